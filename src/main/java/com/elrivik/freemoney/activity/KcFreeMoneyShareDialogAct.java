/*
 * Hosts a share sheet inside an otherwise invisible activity: onCreate reads the "freeMoney" text
 * extra, builds a full-width dialog pinned to the bottom of the screen and shows it sliding up.
 * Each path out goes through finish(), which is overridden to dismiss the dialog first: tapping
 * SMS, tapping WeChat, tapping cancel, tapping outside the dialog or pressing back. initAnimation
 * must run before showDialogNow(true), because it creates the dialog, the root view and the
 * animation that showDialogNow uses without null checks.
 */
package com.elrivik.freemoney.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.AppState;
import com.gl.v100.PrefsHelper;
import com.zalrara.base.application.KcApplication;

public class KcFreeMoneyShareDialogAct extends Activity implements OnClickListener {

	private Context mContext;
	private Dialog dialog_share;
	private Animation mTranslateAnimation;
	private String freeMoney;
	private View view = null;
	private View initAnimation() {
		dialog_share = new Dialog(mContext, R.style.CommonDialogStyle);
		view = View.inflate(mContext, R.layout.freemoney_invite_dlog, null);
		view.findViewById(R.id.freemoney_message).setOnClickListener(this);
		view.findViewById(R.id.freemoney_weixin).setOnClickListener(this);
		view.findViewById(R.id.freemoney_cancel).setOnClickListener(this);
		dialog_share.setContentView(view);
		dialog_share.setCanceledOnTouchOutside(true);
		dialog_share.setCancelable(true);
		dialog_share.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		Window mDialogWindow = dialog_share.getWindow();
		WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
		mDialogWindow.setGravity(Gravity.TOP);
		lp.x = 0;
		lp.width =  AppState.screenWidth;
		lp.height =  (int) (AppState.density*189);
		// With gravity TOP, y is measured from the top edge, so this puts the dialog's bottom on
		// the screen's bottom. For example, with a 1920 px screen and density 3, height = 567 and
		// y = 1353.
		lp.y = AppState.screenHeight - lp.height; 
		lp.alpha = 1.0f;
		mDialogWindow.setAttributes(lp);
		// Starts the content one full screen height below its place and moves it to offset 0 over
		// 500 ms, so the sheet slides up from below.
		mTranslateAnimation = new TranslateAnimation(0, 0, AppState.screenHeight ,0 );
		mTranslateAnimation.setDuration(500);
		return view;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity's own content is a single invisible TextView, set after the dialog is
		// shown, so only the dialog is seen.
		mContext = this;
		freeMoney = getIntent().getStringExtra("freeMoney");
		view = initAnimation();
		showDialogNow(true);
		TextView textView = new TextView(this);
		textView.setVisibility(View.INVISIBLE);
		setContentView(textView);
	}
	/**
	 * 调用发送短信的窗口
	 */
	private void sendSMS(String smsBody) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		startActivity(intent);
	}
	public void showDialogNow(boolean isShow) {
		if (isShow) {
			// The animation is attached to the content view before the dialog is shown, so it
			// plays as the view first appears.
			view.startAnimation(mTranslateAnimation);
			dialog_share.show();
		} else if (dialog_share != null && dialog_share.isShowing()) {
			dialog_share.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		// Drops a click that comes too soon after the previous one, so one tap cannot start two
		// shares.
		if(CallAdLauncher.isFastDoubleClick()){
			return ;
		}
		switch (v.getId()) {
		case R.id.freemoney_message://短信分享
			try {
				sendSMS(freeMoney);
			} catch (Exception e) {
			} finally {
				// Any exception from building or starting the share is discarded, and the activity
				// closes either way.
				finish();
			}
			break;
		case R.id.freemoney_weixin://微信分享
			try {
				// The image comes from a locally stored URL kept in preferences under
				// WEIXIN_SHARE_IMAGE_LOCAL_URL and is converted to bytes before it is passed to
				// the share call.
				CallAdLauncher.weixinShare(KcFreeMoneyShareDialogAct.this,freeMoney,CallAdLauncher.urlToByte(
						PrefsHelper.getString(KcApplication.getContext(), "WEIXIN_SHARE_IMAGE_LOCAL_URL")),"");
			} catch (Exception e) {
			} finally {
				finish();
			}
			break;
		case R.id.freemoney_cancel:// 取消
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void finish() {
		// The dialog is dismissed before the activity finishes, so its window does not outlive the
		// activity that owns it.
		showDialogNow(false);
		super.finish();
	}

}
