package com.zalrara.base.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 拨号盘 T9 结果一行的视图（kc_dia_contact_search）
 */
class CacheViewHolder {
	LinearLayout callViewLayout;
	RelativeLayout footer;
	TextView nameTextView;
	TextView namePyTextView;
	Button btn_calllog_tel;
	Button btn_calllog_message;
	Button btn_calllog_more;
	Button btn_calllog_information;
	ImageView button;
	View v_dia_line1;
	View v_dia_line2;
}
