package com.brasanix.recharge;

import android.os.Bundle;

import com.brasanix.KcBaseActivity;
import com.brasanix.wldh.R;

/**
 * 支付宝充值：extras mmDescName、mmPayType、mmPayKind、mmGoodsInfo
 */
public class KcRechargeAlipay extends KcBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kccharge_other);
		initTitleNavBar();
		mTitleTextView.setText(getIntent().getStringExtra("mmDescName"));
		showLeftNavaBtn();
	}
}
