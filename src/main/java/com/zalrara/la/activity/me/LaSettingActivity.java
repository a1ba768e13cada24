/*
 * Settings screen with a switch for a call flag and rows that open the account, help, feedback and
 * about screens. The flag is stored in preferences as "la_action_callflag", where 0 means on and 1
 * means off. Tapping the switch flips the state and its drawable at once and sends an update
 * request under the action "action_la_update_user_setting". Result messages then go to
 * handleBaseMessage: what 1 saves the new value, and what 2 reverts the switch. A receiver is
 * registered for that action in onCreate and unregistered in onDestroy. The static helpers give
 * outside callers this activity's handler, toast and progress-dialog dismissal.
 */
package com.zalrara.la.activity.me;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.SettingReceiver;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.zalrara.base.widgets.CustomToast;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.util.Hashtable;

public class LaSettingActivity extends LaBaseActivity implements View.OnClickListener {

	private ImageButton acceptButton;
	private boolean callFlagEnabled = false;
	private RelativeLayout accountLayout, helpLayout, opinionLayout,
			aboutLayout;
	/**
	 * The receiver is built with a reference to this activity.
	 */
	private SettingReceiver updateReceiver = new SettingReceiver(this);

	public static Handler getBaseHandler(LaSettingActivity activity) {
		return activity.mBaseHandler;
	}

	public static void dismissProgress(LaSettingActivity activity) {
		activity.dismissProgressDialog();
	}

	public static CustomToast getToast(LaSettingActivity activity) {
		return activity.mToast;
	}

	@Override
	public void HandleLeftNavBtn() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_setting_layout);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la_setting);
		showLeftNavaBtn(R.drawable.la_back);

		// The default of -1 stands for a missing stored value, which closes the screen.
		int callflag = PrefsUtil.getInt(mContext, "la_action_callflag", -1);
		if (callflag == -1) {
			mToast.show("用户信息不存在！");
			finish();
		}
		Logger.debug("LaSettingActivity", "接听私聊-->"+callflag);
		// A stored 0 means on, so 0 gives true and any other stored value gives false.
		callFlagEnabled = callflag == 0 ? true : false;

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_la_update_user_setting");
		registerReceiver(updateReceiver, filter);
		
		initViews();
	}

	private void initViews() {
		acceptButton = (ImageButton) findViewById(R.id.la_setting_ib_accept);
		accountLayout = (RelativeLayout) findViewById(R.id.la_setting_account_rl);
		helpLayout = (RelativeLayout) findViewById(R.id.la_setting_help);
		opinionLayout = (RelativeLayout) findViewById(R.id.la_setting_opinion);
		aboutLayout = (RelativeLayout) findViewById(R.id.la_rl_about);

		if (callFlagEnabled) {
			acceptButton.setBackgroundResource(R.drawable.la_switch_open);
		}else {
			acceptButton.setBackgroundResource(R.drawable.la_switch_close);
		}
		
		acceptButton.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		opinionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps that AppUtil counts as too quick are dropped.
		if (AppUtil.isFastClick()) {
			return;
		}
		
		Intent intent = null;
		switch (v.getId()) {
		case R.id.la_setting_ib_accept:
			// Both branches flip the flag, show the drawable for the new state and send the
			// request, so the switch changes before the server replies.
			if (callFlagEnabled) {
				callFlagEnabled = callFlagEnabled?false:true;
				acceptButton.setBackgroundResource(R.drawable.la_switch_close);
				requestSettingUpdate();
			}else {
				callFlagEnabled = callFlagEnabled?false:true;
				acceptButton.setBackgroundResource(R.drawable.la_switch_open);
				requestSettingUpdate();
			}
			break;
		case R.id.la_setting_account_rl:
			intent = new Intent(mContext, LaAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.la_setting_help:
			intent = new Intent(mContext, LaHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.la_setting_opinion:
			intent = new Intent(mContext, LaFeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.la_rl_about:
			intent = new Intent(mContext, LaAboutActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void requestSettingUpdate() {
		loadProgressDialog("修改中，请稍候……");
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// Sends the same encoding as the stored preference: on goes out as "0" and off as "1".
		params.put("callflag", callFlagEnabled?"0":"1");
		MessageService.getInstance().request(mContext, params, "action_la_update_user_setting");
	}
	
	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
			case 1: {
				// Only a successful reply writes the new flag to preferences, so the stored value
				// keeps the last confirmed state.
				dismissProgressDialog();
				mToast.show("修改成功", Toast.LENGTH_SHORT);
				PrefsUtil.putInt(mContext, "la_action_callflag", callFlagEnabled?0:1);
				break;
			}
			case 2: {
				// the update failed, so the switch goes back to its previous state
				callFlagEnabled = callFlagEnabled?false:true;
				if (callFlagEnabled) {
					acceptButton.setBackgroundResource(R.drawable.la_switch_open);
				}else {
					acceptButton.setBackgroundResource(R.drawable.la_switch_close);
				}
				dismissProgressDialog();
				// On failure, the text shown comes from the "msg" entry of the message's bundle.
				mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero means a held back key closes the screen only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateReceiver != null) {
			// Pairs with the registration in onCreate.
			unregisterReceiver(updateReceiver);
		}
	}

}
