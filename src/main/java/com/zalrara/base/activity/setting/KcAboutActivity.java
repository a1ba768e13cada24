/*
 * Shows an about screen with the app version, app name, a service phone number and a feedback
 * entry, and offers a bottom sheet for calling that number. onCreate sets the layout and title
 * bar, then init binds the views, fills their text and makes this activity the click listener for
 * the feedback and call rows. onClick opens the feedback activity or passes the number resolved in
 * init to showDialogCallSetting, so init must run before any click. The dialog offers a soft-phone
 * call, a callback request or cancel.
 */
package com.zalrara.base.activity.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.zalrara.base.activity.me.KcFeedBackActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * 关于我们页面
 */
public class KcAboutActivity extends LaBaseActivity implements View.OnClickListener{
	private TextView kc_about_server_phone,kc_about_server_qq,kc_vesion,kc_name;
	private RelativeLayout course_opinion_tickling_layout;
	private RelativeLayout rl_call;
	private String callNumber; 
	
	private void init() {	
		
		kc_about_server_phone=(TextView) findViewById(R.id.kc_about_server_phone);
		kc_about_server_qq=(TextView) findViewById(R.id.kc_about_server_qq);
		kc_vesion=(TextView) findViewById(R.id.kc_vesion);
		kc_name=(TextView) findViewById(R.id.kc_name);
		
		course_opinion_tickling_layout=(RelativeLayout) findViewById(R.id.course_opinion_tickling_layout);
		rl_call=(RelativeLayout)findViewById(R.id.rl_call);
		kc_vesion.setText(getVersion());
		kc_name.setText(R.string.app_name);
		// callNumber is kept in a field because the call dialog uses it later. The dialog receives
		// this stored value, or the fallback number shown below when none is stored.
		callNumber = PrefsUtil.getString(mContext, "service_phone");
		kc_about_server_qq.setText("800000000");
		// An empty stored value falls back to the fixed number, so the label and the dialog always
		// show the same number.
		if (callNumber.length() > 0) {
			kc_about_server_phone.setText(callNumber);
		}else {
			callNumber = "010-12345678";
			kc_about_server_phone.setText(callNumber);
		}
		
		
		course_opinion_tickling_layout.setOnClickListener(this);
		rl_call.setOnClickListener(this);
	}
	
	/**
	 * Prefixes the installed versionName with "V": versionName 2.1 gives "V2.1". Any failure
	 * during the lookup returns the localized unknown-version string instead of throwing.
	 */
	public String getVersion() {
		String version;
		try {
			version = "V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = getString(R.string.version_unkown);
		} 
		return version;
	}
	
	
    /**
     * Delegates the login check to AppUtil with the activity's context.
     */
    protected boolean isLogin(){
    	return AppUtil.isLoggedIn(mContext);
    }

	@Override
	public void onClick(View view) { 
		// Only the two rows registered in init use this activity as their listener; any other id
		// does nothing.
		switch(view.getId()){
		case R.id.course_opinion_tickling_layout: 
			startActivity(this, KcFeedBackActivity.class);
			break;
		case R.id.rl_call:
			showDialogCallSetting(mContext,callNumber);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_seting_about_layout);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.seting_software_about);
		init();
		KcApplication.getInstance().addActivity(this);
	}
	 /**
	  * Builds a dialog with top gravity whose width is the full screen width and whose height is
	  * the content's measured height, then offsets it so it sits at the screen bottom and slides
	  * it up into place.
	  */
	 public void showDialogCallSetting(final Context context,final String phoneNumber) {
			final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
			View view = View.inflate(context, R.layout.dlog_select_call, null);
			TextView tv_content=(TextView) view.findViewById(R.id.tv_content);
			Button btn_soft_phone = (Button)view.findViewById(R.id.btn_soft_phone);
			Button btn_call_back = (Button)view.findViewById(R.id.btn_call_back);
			Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
			tv_content.setText("拨打客服电话："+phoneNumber);
			btn_soft_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					// A rapid repeat tap returns here without dismissing, so one double tap cannot
					// start two calls.
					if(AppUtil.isFastDoubleClick()){
						return;
					}
					AppUtil.softPhoneCall(context, phoneNumber);
					dialog.dismiss();
				}
			});
			btn_call_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AppUtil.isFastDoubleClick()){
						return;
					}
					// Requests a callback to phoneNumber, passing fixed label and region strings
					// and an empty final argument.
					AppUtil.startCallBack("客服电话", phoneNumber, "深圳", context, "");
					dialog.dismiss();
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(AppUtil.isFastDoubleClick()){
						return;
					}
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);

			dialog.setCancelable(true);

			Window dialogWindow = dialog.getWindow();

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	
			dialogWindow.setGravity(Gravity.TOP);
			lp.x = 0; // 新位置X坐标
			
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Measuring with UNSPECIFIED specs gives the content's natural height before the
			// dialog is shown, which lp.y and lp.height below need.
			view.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			// With top gravity, this offset puts the dialog's bottom edge at the screen bottom: a
			// screen height of 1920 and a content height of 400 give y = 1520.
			lp.y = AppConfig2.screenHeight - view.getMeasuredHeight(); // 新位置Y坐标
			lp.width = AppConfig2.screenWidth; // 宽度
			lp.height =  view.getMeasuredHeight(); // 高度
			lp.alpha = 1f; // 透明度
			dialogWindow.setAttributes(lp);

			// The content starts one screen height below its final position and moves up to it
			// over 500 ms.
			TranslateAnimation animation = new TranslateAnimation(0, 0,
					AppConfig2.screenHeight, 0);
			animation.setDuration(500);
		
			view.startAnimation(animation);
			
			dialog.show(); 
			// Both outside touch and back are enabled above, and each of them ends up in this
			// listener.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				 
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dialog.dismiss();
					dialog.cancel();
				}
			});
		} 
}
