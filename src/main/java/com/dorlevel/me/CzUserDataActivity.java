package com.dorlevel.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevel.application.CzApplication;
import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.common.CzDialogManager;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.start.CzLoginActivity;
import com.quadalor.R;

/**
 * 个人资料：账号和绑定的手机号；退出登录（确认的文字为服务器下发的 JKEY_CANCEL_MSG_ONE、TWO）后打开登录页。
 */
public class CzUserDataActivity extends CzBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_me_page);
		mTitleTextView.setText(R.string.cz_user_data_title);
		showLeftNavaBtn(R.drawable.title_back_selecter);
		((TextView) findViewById(R.id.cz_page_text)).setText(getString(R.string.cz_user_data,
				CzUserConfig.getDataString(mContext, "jkey_user_id"), CzUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER")));
		Button logout = (Button) findViewById(R.id.cz_page_btn);
		logout.setText(R.string.cz_logout);
		logout.setVisibility(View.VISIBLE);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmLogout();
			}
		});
	}

	private void confirmLogout() {
		String one = CzUserConfig.getDataString(mContext, "JKEY_CANCEL_MSG_ONE");
		String two = CzUserConfig.getDataString(mContext, "JKEY_CANCEL_MSG_TWO");
		String message = TextUtils.isEmpty(one + two) ? getString(R.string.cz_logout_msg)
				: TextUtils.isEmpty(one) || TextUtils.isEmpty(two) ? one + two : one + "\n" + two;
		CzDialogManager.getInstance().showDialog(this, getString(R.string.prompt), message, getString(R.string.cz_ok),
				getString(R.string.cz_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CzUserConfig.setData(mContext, CzUserConfig.JKEY_ISLOGOUTBUTTON, true);
						goActivity(mContext, CzLoginActivity.class);
						CzApplication.getInstance().exit();
						finish();
					}
				}, null);
	}
}
