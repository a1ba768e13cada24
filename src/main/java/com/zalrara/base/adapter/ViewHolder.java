package com.zalrara.base.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行的控件：富媒体消息的四种样式（KcInformationAdapter）和通知的时间、标题（KcNoticeMsgAdapter）。
 */
class ViewHolder {
	LinearLayout ll_information_single_text, ll_information_text, ll_information_singleicon_item, ll_information_multiicon_item,
			ll_information_icons4;
	TextView tv_information_time1, tv_information_content1;
	TextView tv_information_time2, tv_information_content2, tv_information_title2, tv_jumpbtn_title2;
	TextView tv_information_time3, tv_information_content3, tv_information_title3, tv_information_time_now3, tv_jumpbtn_title3;
	ImageView tv_information_image3;
	TextView tv_information_time4, tv_information_title4;
	ImageView tv_information_image4;
	TextView time, title;
}
