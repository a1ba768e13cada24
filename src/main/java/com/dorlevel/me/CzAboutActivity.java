package com.dorlevel.me;

import android.os.Bundle;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.util.CzUtil;
import com.quadalor.BuildConfig;
import com.quadalor.R;

/**
 * 关于：应用名、版本和客服电话。
 */
public class CzAboutActivity extends CzBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_me_page);
		mTitleTextView.setText(R.string.cz_about_title);
		showLeftNavaBtn(R.drawable.title_back_selecter);
		((TextView) findViewById(R.id.cz_page_text)).setText(getString(R.string.cz_about, CzUtil.getAppName(mContext),
				BuildConfig.VERSION_NAME, CzUserConfig.getDataString(mContext, "service_phone")));
	}
}
