/*
 * An activity screen that lets a member find, use and leave a free Wi‑Fi hotspot and shows how
 * many package minutes remain. On creation it registers broadcast receivers, sends the package
 * query and shows a progress dialog. Server replies arrive as broadcasts, and the receivers turn
 * them into handler messages. handleBaseMessage then runs the UI states: scanning, found, not
 * found and connected. The button's current label records which state was reached, and onClick
 * reads it back, while the isvip flag set by the membership reply decides whether clicks do
 * anything beyond showing the call dialog.
 */
package com.zalrara.base.activity.me;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.JsonArray;
import com.gl.la.JsonObject;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.gl.la.RequestSender;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.widgets.WifiAdmin;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.base.activity.LaBaseActivity.KcBroadcastReceiver;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;

import java.util.Hashtable;

public class KcFreeWifiActivity extends LaBaseActivity implements View.OnClickListener{
	private RelativeLayout course_tariff_layout,course_opinion_tickling_layout;
	private ImageView iv_wifi_anim;
	private TextView tv_wifi_type,tv_minutes_remaining;
	private Button btn_wifi;
	private AnimationDrawable anim;
	private static final int MSG_CTWIFIAPI_LOGINSTATUS = 100;
	
	private static final int MSG_CTWIFIAPI_LOGINRESULT = 101;
	private static final int MSG_ISHAVE_CHINANET = 110;
	private static final int MSG_HAVE_CHINANET = 111;
	private static final int MSG_NOT_HAVE_CHINANET = 112;
	private static final int MSG_NOT = 113;
	private static final int MSG_UPDATE_TIMER = 201;
	/**
	 * Counts scan ticks for MSG_ISHAVE_CHINANET; the scan gives up when a tick sees it at 10.
	 */
	private int how_s = 0;
	
	/**
	 * These char ids are compared against the int msg.what after widening, so they act as the
	 * numbers 300, 400 and 91 in the same switch as the int constants.
	 */
	public final char MSG_ID_CheckWifiBalanceSucceed = 300;
	public final char MSG_ID_CheckIsVip=400;// 获取是否是会员
	private final char MSG_ID_CheckBalanceFail = 91;
	
	/**
	 * Text shown in tv_minutes_remaining; it keeps this default until a package reply marks a
	 * package as in use.
	 */
	private String wifiSurplusTime = "无";
	/**
	 * Remaining package time in milliseconds, parsed from left_time; Long.MAX_VALUE stands for an
	 * unlimited package.
	 */
	private Long lefttime =0L;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_activity_free_wifi);
		initTitleNavBar();
		mTitleTextView.setText(R.string.my_tv3);
		showLeftNavaBtn(R.drawable.kc_back);
		initView();
		searchBalance();
		// Listens for the membership reply, which is handled by is_VIP; the progress dialog opened
		// next is dismissed when that reply, or a failure message, reaches the handler.
		registerReceiver(is_VIP, new IntentFilter("action.isvip"));
		loadProgressDialog("加载中");
		KcApplication.getInstance().addActivity(this);
	}
	
	private void initAnim(){
		// The first connectivity check runs one second after the animation starts, and each check
		// reschedules itself.
		mBaseHandler.sendEmptyMessageDelayed(MSG_ISHAVE_CHINANET, 1000);
		iv_wifi_anim.setBackgroundResource(R.drawable.free_wifi_animation);
		anim = (AnimationDrawable) iv_wifi_anim.getBackground();
		anim.start();
	}
	
	private void initView(){
		course_tariff_layout = (RelativeLayout) findViewById(R.id.course_tariff_layout);
		course_opinion_tickling_layout  = (RelativeLayout) findViewById(R.id.course_opinion_tickling_layout);
		iv_wifi_anim = (ImageView) findViewById(R.id.iv_wifi_anim);
		tv_wifi_type = (TextView) findViewById(R.id.tv_wifi_type);
		// 剩余时间
		tv_minutes_remaining = (TextView) findViewById(R.id.tv_minutes_remaining);
		btn_wifi = (Button) findViewById(R.id.btn_wifi);
		
		course_tariff_layout.setOnClickListener(this);
		course_opinion_tickling_layout.setOnClickListener(this);
		btn_wifi.setOnClickListener(this);
	}
	
	//账户余额
	private void searchBalance() {
		// Removes any earlier receiver before creating a new one, so repeated calls never leave
		// two receivers listening for the same reply.
		unregisterKcBroadcast();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action_wifi_query_pkg");
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		// 注册广播
		this.registerReceiver(kcBroadcastReceiver, myIntentFilter);
		Hashtable parms = new Hashtable();
		parms.put("zip_pkg", "true");
		RequestSender.getInstance().sendRequest(mContext,"/wifi/query_pkg",
				"uid", parms, "action_wifi_query_pkg");
		MessageService.getInstance().queryStatus(mContext);

	}
	
	@Override
	public void handleBaseMessage(Message msg) {
		switch (msg.what) {
		case MSG_CTWIFIAPI_LOGINSTATUS:
			mBaseHandler.removeMessages(MSG_ISHAVE_CHINANET);
			iv_wifi_anim.setBackgroundResource(R.drawable.wifi_four);
			String ssid= (new WifiAdmin(mContext)).getSSID();
			tv_wifi_type.setVisibility(View.INVISIBLE);
			// The "disconnect" label and the usage report are used only when the current SSID
			// matches the free hotspot name; any other network just shows its name.
			if(ssid.equals(resource.getString(R.string.free_wifi3))){
				btn_wifi.setText(R.string.free_wifi2);
				mBaseHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
			}else {
				btn_wifi.setText("  已连接 "+ssid+"  ");
			}
			btn_wifi.setEnabled(true);
			break;
		
		case MSG_ISHAVE_CHINANET:
			tv_wifi_type.setText(R.string.free_wifi);
			btn_wifi.setText(R.string.free_wifi1);
			btn_wifi.setTextColor(resource.getColor(R.color.transparent_white));
			btn_wifi.setEnabled(false);
			// Polls once a second while Wi‑Fi is not connected. Starting from 0, ten ticks
			// reschedule and the eleventh, which sees 10, gives up, for about eleven seconds in
			// all.
			if (AppUtil.isWifiConnected(mContext)) {
				Logger.log("beibei", "已连接到wifi");
				btn_wifi.setTextColor(resource.getColor(R.color.White));
				mBaseHandler.sendEmptyMessage(MSG_CTWIFIAPI_LOGINSTATUS);
			}else {
				if (how_s==10) {
					// The counter is reset here, but the increment after the if still runs, so it
					// ends at 1.
					how_s = 0;
					mBaseHandler.removeMessages(MSG_ISHAVE_CHINANET);
					mBaseHandler.sendEmptyMessage(MSG_NOT_HAVE_CHINANET);
				}else {
					mBaseHandler.sendEmptyMessageDelayed(MSG_ISHAVE_CHINANET, 1000);
				}
			}
			how_s++;
			break;
		case MSG_HAVE_CHINANET:
			// 一键登录
			tv_wifi_type.setText(R.string.free_wifi_yes);
			iv_wifi_anim.setBackgroundResource(R.drawable.wifi_not);
			btn_wifi.setBackgroundResource(R.drawable.btn_wifi_selecter);
			btn_wifi.setTextColor(resource.getColor(R.color.White));
			btn_wifi.setText(R.string.free_wifi1);
			btn_wifi.setEnabled(true);
			break;
		case MSG_NOT_HAVE_CHINANET:
			// 重新扫描
			tv_wifi_type.setText(R.string.free_wifi_no);
			iv_wifi_anim.setBackgroundResource(R.drawable.wifi_not);
			btn_wifi.setTextColor(resource.getColor(R.color.White));
			btn_wifi.setBackgroundResource(R.drawable.free_internet_down);
			btn_wifi.setText(R.string.free_wifi_again);
			btn_wifi.setEnabled(true);
			break;
		case MSG_NOT:
			mToast.show(msg.obj.toString());
			break;
		case MSG_UPDATE_TIMER:
			sendWifiReport("");
			break;
		// 请求账户数据成功
		case MSG_ID_CheckWifiBalanceSucceed:
			tv_minutes_remaining.setText(wifiSurplusTime);
			// Example: left_time "240000" gives 240000 / 1000 = 240 seconds, which is under 300,
			// so a disconnect is posted 240000 ms later and the label reads 4分钟. The unlimited
			// value Long.MAX_VALUE never passes this test.
			if(lefttime/1000<(5*60)){
				mBaseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MessageService.getInstance().disconnect(mContext, "");
					}
				}, lefttime);
			}
			break;
			case MSG_ID_CheckIsVip:
				dismissProgressDialog();
				// isvip was just set by is_VIP before it sent this message, so the check sees the
				// fresh reply.
				if(isvip){
					startScan();
				}else {
					btn_wifi.setText("立即搜索");
					showDialogCallSetting(mContext);
				}
				break;
		case MSG_ID_CheckBalanceFail:// 请求账户失败
			dismissProgressDialog();
			break;

		default:
			break;
		}
		// Every message, handled here or not, is also passed to the base class.
		super.handleBaseMessage(msg);
	}
	
	@Override
	public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String jStr = intent.getStringExtra("msg");
		Logger.log("beibei", " jStr" + jStr);
		String action = intent.getAction();
		JsonObject jsonObject;
		// Starts with no id; each branch below that reads a reply sets one, and the Bundle carries
		// the failure text for the fail case.
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			jsonObject = new JsonObject(jStr);
			if (jsonObject.getString("result")
					.equals("0")) {
				// 账户信息
				if (action.equals("action_wifi_query_pkg")) {
					try {
						JsonArray  package_list = jsonObject.getJsonArray("package_list");
						int pkclisize = package_list.length();
						// Only packages whose using field is "true" set the time. If several are
						// in use, the last one wins, and a null entry stops the loop early.
						for(int i = 0 ;i<pkclisize;i++){
							JsonObject pic = (JsonObject) package_list.get(i);
							if(pic==null){
								break;
							}
							String left_time = pic.getString("left_time");
							String using = pic.getString("using");
							if(!AppUtil.isEmpty(using) && using.equals("true")){
								// "-1" means the package has no time limit.
								if(!left_time.equals("-1")){
									lefttime = Long.parseLong(left_time);
									wifiSurplusTime = (Long.parseLong(left_time)/1000/60)+"分钟";
								}else {
									lefttime = Long.MAX_VALUE;
									wifiSurplusTime = "不限时免费使用";
								}
							}
						}

						// 更新数字
						msg.what = MSG_ID_CheckWifiBalanceSucceed;
					} catch (Exception e) {
						e.printStackTrace();
						bundle.putString("msg", getResources()
								.getString(R.string.servicer_busying));
						msg.what = MSG_ID_CheckBalanceFail;
					}
				} 
			} else {
				bundle.putString("msg",
						jsonObject.getString("reason"));
				msg.what = MSG_ID_CheckBalanceFail;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", getResources().getString(
					R.string.servicer_busying));
			msg.what = MSG_ID_CheckBalanceFail;
		}

		// Sent in every case. A parse error or a non‑"0" result becomes MSG_ID_CheckBalanceFail,
		// which only dismisses the progress dialog.
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}
	/**
	 * 上报wifi使用情况
	 */
	private void sendWifiReport(String jsonStr) {
		// The process‑wide counter is raised before use, so the first report of the process sends
		// order "1".
		AppConfig2.reportCount++;
		Hashtable parms = new Hashtable();
		if (AppUtil.isEmpty(jsonStr)) {
			parms.put("pid", jsonStr);
		}
		// sessionid
		if (AppConfig2.reportCount == 1) {
			PrefsUtil.putString(mContext,
					"com.kc.wifi.sessionid",
					new StringBuilder(String.valueOf(System.currentTimeMillis()))
							.toString());
		}
		parms.put("order", new StringBuilder(String.valueOf(AppConfig2.reportCount))
				.toString());
		parms.put("upload_time", String.valueOf(System.currentTimeMillis()));
		// Errors while reading the session id or the IMSI/IMEI are only printed, and the report is
		// still sent without those fields.
		try {
			parms.put("sessionid",
					PrefsUtil.getString(mContext, "com.kc.wifi.sessionid"));
			String[] imsi_imei = AppUtil.getImsiImei(mContext);
			// Only the first element of the returned array is sent, as imsi.
			if (imsi_imei != null && imsi_imei.length > 0) {
				parms.put("imsi", imsi_imei[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestSender.getInstance().sendRequest(mContext,
				"/wifi/report", "uid", parms,
				"action_wifi_report");
	}
	
	@Override
	public void onClick(View v) {
		// Ignores rapid repeated taps on every clickable view.
		if (AppUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.course_tariff_layout:// 资费
			AppUtil.callNumber("2000", mContext);
			break;
		case R.id.btn_wifi:// 上网
			// Non‑members always get the call dialog; the label checks below apply only to
			// members.
			if (!isvip) {//不是会员
				showDialogCallSetting(mContext);
			}else {
				// The label was set by handleBaseMessage: free_wifi_again after a failed scan,
				// free_wifi1 while scanning or after a hotspot is found, and free_wifi2 when
				// connected to the free hotspot. A label that matches none of these makes a click
				// do nothing.
				if (btn_wifi.getText().toString()
						.equals(resource.getString(R.string.free_wifi_again))) {
					startScan();
					mToast.show("重新扫描");
					
				} else if (btn_wifi.getText().toString()
						.equals(resource.getString(R.string.free_wifi1))) {
					// “一键登录”
					loadProgressDialog("连接免费wifi中");
					mToast.show("登录热点");
				} else if (btn_wifi.getText().toString()
						.equals(resource.getString(R.string.free_wifi2))) {
					mToast.show("断开WIFI");
					MessageService.getInstance().disconnect(mContext, "");// 断开
				}
			}

			break;
		case R.id.course_opinion_tickling_layout:
			Intent intent5 = new Intent();
			String URL = PrefsUtil.getString(mContext, PrefsUtil.KEY_ABOUT_BUSINESS_URL);
			// The web view activity takes its title, an empty second field and the URL from this
			// array under the "AboutBusiness" key.
			String[] datas3 = { mContext.getString(R.string.my_tv3), "", URL };
			intent5.putExtra("AboutBusiness", datas3);
			intent5.setClass(mContext,
					WeiboShareWebViewActivity.class);
			startActivity(mContext,intent5);
			break;

		default:
			break;
		}
	}
	/**
	 * 开始搜索wifi
	 */
	private void startScan(){
		WifiAdmin wifiAdmin = new WifiAdmin(mContext);
		// Wi‑Fi is switched on before the connection check. If it is already connected, the
		// animated scan is skipped and the connected state is shown at once.
		wifiAdmin.openWifi();//打开wifi
		if (!AppUtil.isWifiConnected(mContext)) {// 没有连接wifi
			// 图片动
			initAnim();
			
		} else {
			// 已连接wifi
			btn_wifi.setTextColor(resource.getColor(R.color.White));
			mBaseHandler.sendEmptyMessage(MSG_CTWIFIAPI_LOGINSTATUS);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws for a receiver that is not registered, so both calls are
		// wrapped and a failure on the first skips the second.
		try {
			if (kcBroadcastReceiver != null) {
				unregisterReceiver(kcBroadcastReceiver);
			}
			if(is_VIP !=null){
				unregisterReceiver(is_VIP);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Starts false and changes only on a successful membership reply, so a failed reply leaves the
	 * user treated as a non‑member.
	 */
	boolean isvip = false;
	/**
	 * 判断是否是会员
	 */
	private BroadcastReceiver is_VIP = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String jStr = intent.getStringExtra("msg");
			Message msg = mBaseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				JsonObject jsonObject = new JsonObject(jStr);
				if (jsonObject.getString("result")
						.equals("0")) {
					//判断是否是会员
					isvip = jsonObject.getString("is_vip")
								.equals("y");
					msg.what = MSG_ID_CheckIsVip;
				} else {
					bundle.putString("msg",
							jsonObject.getString("reason"));
					msg.what = MSG_ID_CheckBalanceFail;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("msg", getResources().getString(
						R.string.servicer_busying));
				msg.what = MSG_ID_CheckBalanceFail;
			}
			msg.setData(bundle);
			mBaseHandler.sendMessage(msg);

		}
	};
	
	/**
	 * Builds a bottom‑sheet style dialog with one call button that dials 2000 and one cancel
	 * button; the callback button is hidden.
	 */
	public void showDialogCallSetting(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
		View view = View.inflate(context, R.layout.dlog_select_call, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		Button btn_soft_phone = (Button) view.findViewById(R.id.btn_soft_phone);
		Button btn_call_back = (Button) view.findViewById(R.id.btn_call_back);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		tv_content.setText(R.string.free_wifi_dialog_msg);
		btn_soft_phone.setText(R.string.free_wifi_dialog_msg1);
		btn_call_back.setVisibility(View.GONE);
		btn_soft_phone.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtil.isFastClick()) {
					AppUtil.callNumber("2000", context);
				}
			}
		});
		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtil.isFastClick()) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The window is anchored to the top, and lp.y pushes it down by the screen height less the
		// measured view size.
		dialogWindow.setGravity(Gravity.TOP);
		lp.x = 0; // 新位置X坐标
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Both specs are UNSPECIFIED with size 0, so measure gives the layout's natural size,
		// which is used for the window's height.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int dialogHeight = view.getMeasuredWidth();
		int dialogWidth = AppConfig2.screenWidth;
		lp.y = AppConfig2.screenHeight - dialogHeight; // 新位置Y坐标
		lp.width = dialogWidth; // 宽度
		lp.height = view.getMeasuredHeight(); // 高度
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
		// 开始动画
		TranslateAnimation translateAnimation = new TranslateAnimation(0f,
				0f, AppConfig2.screenHeight, 0f);
		translateAnimation.setDuration(500);
		view.startAnimation(translateAnimation);
		dialog.show();
		// Cancelling by back press or by tapping outside, both allowed above, dismisses the dialog
		// through this listener.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog2) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

	}
}
