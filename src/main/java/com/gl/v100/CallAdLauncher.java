package com.gl.v100;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gl.la.AppUtil;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;

/**
 * 同 com.gl.la.AppUtil；广告的三种去处：wap 为应用内网页，in 为页面代码，web 为浏览器。
 */
public class CallAdLauncher extends AppUtil {
	public static void openWapPage(String url, String title, Context context) {
		Intent intent = new Intent(context, WeiboShareWebViewActivity.class);
		intent.putExtra("AboutBusiness", new String[] { title, "", url });
		context.startActivity(intent);
	}

	public static void openInnerPage(String code, Context context, int flag, Bundle extras) {
		openPage(code, context);
	}

	public static void openBrowser(String url, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static boolean isNetworkAvailable(Context context) {
		return !isNetworkUnavailable(context);
	}

	/** 打开广告的目标：wap 应用内网页，in 页面代码，web 浏览器 */
	public static void openAd(com.zalrara.base.item.KcAdConfigItem ad, Context context) {
		if ("wap".equals(ad.getAdtype())) {
			openWapPage(ad.getUrl(), ad.getName(), context);
		} else if ("in".equals(ad.getAdtype())) {
			openInnerPage(ad.getUrl(), context, 0, null);
		} else if ("web".equals(ad.getAdtype())) {
			openBrowser(ad.getUrl(), context);
		}
	}

	/** 记下屏幕的宽、高和密度（AppState） */
	public static void initScreenInfo(android.app.Activity activity) {
		android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		AppState.screenWidth = dm.widthPixels;
		AppState.screenHeight = dm.heightPixels;
		AppState.density = dm.density;
	}

	/** 微信分享，同 shareToWeixin */
	public static void weixinShare(Activity activity, String text, byte[] image, String type) {
		shareToWeixin(activity, text, image, type);
	}

	/** 本地图片的内容，同 loadShareImage */
	public static byte[] urlToByte(String url) {
		return loadShareImage(url);
	}

	/** 保存了账号和密码，同 isLoggedIn */
	public static boolean hasLoginInfo(Context context) {
		return isLoggedIn(context);
	}

	/** 网络类型（"wifi"、"3g" 等，请求的 netmode），同 CzNetWorkTools.getNetTypeString */
	public static String getNetMode() {
		return com.dorlevel.common.CzNetWorkTools.getNetTypeString();
	}

	/** 按钮（布局加文字）：可点或不可点，换上文字 */
	public static void setButtonState(android.widget.RelativeLayout layout, android.widget.TextView text, boolean enabled,
			String label, Context context) {
		layout.setEnabled(enabled);
		text.setEnabled(enabled);
		if (label != null) {
			text.setText(label);
		}
	}

	/** 加载中：图标不停地转 */
	public static void startLoadingAnimation(android.widget.ImageView icon) {
		android.view.animation.RotateAnimation rotate = new android.view.animation.RotateAnimation(0, 360,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(android.view.animation.Animation.INFINITE);
		rotate.setInterpolator(new android.view.animation.LinearInterpolator());
		icon.startAnimation(rotate);
	}

	/** 加载中，同 startLoadingAnimation */
	public static void showLoading(android.widget.ImageView icon) {
		startLoadingAnimation(icon);
	}

	/** 11 位手机号，同 isMobileNumber */
	public static boolean isValidPhone(String number) {
		return isMobileNumber(number);
	}

	/** 认得出运营商的手机号 */
	public static boolean isRightPhone(String number) {
		return getNumberType(number) != null;
	}

	/** 绑定的手机号；没有时为本机号码（读不到为 null） */
	public static String getSavedPhone(Context context) {
		String phone = PrefsHelper.getString(context, "PREFS_PHONE_NUMBER");
		return phone.length() > 0 ? phone : getLocalPhoneNumber(context);
	}

	/** 11 位手机号排成 3-4-4（"138-1234-5678"），其他原样 */
	public static String formatPhone(String phone) {
		return phone.matches("\\d{11}") ? phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7) : phone;
	}
}
