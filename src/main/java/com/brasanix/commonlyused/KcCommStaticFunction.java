package com.brasanix.commonlyused;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.KcHtmlActivity;
import com.brasanix.phone.KcCallScreenActivity;
import com.gl.softphone.IncallActivity;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;

import it.sauronsoftware.base64.Base64;

/**
 * 各界面共用的拨号、话单和显示方法
 */
public class KcCommStaticFunction {

	/**
	 * 拨打电话：设置 userDialValue 为真(默认)时回拨，否则直拨
	 */
	public static void callNumber(String name, String number, String local, Context context) {
		Intent intent = new Intent();
		if (KcUserConfig.getDataBoolean(context, "userDialValue", true)) {
			intent.setClass(context, KcCallScreenActivity.class);
		} else {
			intent.setClass(context, IncallActivity.class);
		}
		intent.putExtra("called_num", number);
		intent.putExtra("called_name", name);
		intent.putExtra("local_name", local);
		context.startActivity(intent);
	}

	/**
	 * 话单查询：以自动登录地址打开话单页面
	 */
	public static void QueyAllCallLog(Context context) {
		String userName = KcUserConfig.getDataString(context, "PREFS_ID_OF_KC");
		String md5pwd = KcMd5.md5(KcUserConfig.getDataString(context, "PREFS_PASSWORD_OF_KC"));
		String jumpEncodeUrl = Base64.encode("index.php?calllog", "UTF-8");
		String key = KcMd5.md5(userName + md5pwd + jumpEncodeUrl);
		String url = "http://wap.service.example/index.php?autoLogin/index/userId/" + userName + "/pwd/" + md5pwd
				+ "/targetUrl/" + jumpEncodeUrl + "/key/" + key;
		Intent intent = new Intent(context, KcHtmlActivity.class);
		intent.putExtra("flag", "false");
		intent.putExtra("url", url);
		intent.putExtra("title", "话单查询");
		context.startActivity(intent);
	}

	/**
	 * 按各行高度设置 ListView 的高度(放在 ScrollView 中时)
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 显示充值优惠：第一行为标题，其余为内容；没有优惠时都不显示
	 */
	public static void setTextContent(TextView title, TextView content, String payInfo, Context context) {
		if (payInfo == null || payInfo.trim().length() == 0) {
			title.setVisibility(View.GONE);
			content.setVisibility(View.GONE);
			return;
		}
		int i = payInfo.indexOf('\n');
		title.setText(i < 0 ? payInfo : payInfo.substring(0, i));
		title.setVisibility(View.VISIBLE);
		if (i < 0 || i == payInfo.length() - 1) {
			content.setVisibility(View.GONE);
		} else {
			content.setText(Html.fromHtml(payInfo.substring(i + 1)));
			content.setVisibility(View.VISIBLE);
		}
	}
}
