package com.brasanix.contacts;

import android.os.Bundle;

import com.brasanix.KcBaseActivity;
import com.brasanix.wldh.R;

/**
 * 联系人详情：extras NAME，号码 NUMS/NUM，归属地 LOCALS/LOCAL
 */
public class KcContactDetailsActivity extends KcBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contact_details_list);
		initTitleNavBar();
		mTitleTextView.setText(getIntent().getStringExtra("NAME"));
		showLeftNavaBtn();
	}
}
