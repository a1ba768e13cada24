package com.dorlevel.me;

import android.os.Bundle;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.dataprovider.CzUserConfig;
import com.quadalor.R;

/**
 * 个人资料：账号和绑定的手机号。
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
	}
}
