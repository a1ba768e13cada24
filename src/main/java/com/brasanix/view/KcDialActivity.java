package com.brasanix.view;

import android.os.Bundle;
import android.view.View;

import com.brasanix.KcBaseActivity;
import com.brasanix.wldh.R;

/**
 * 拨号标签
 */
public class KcDialActivity extends KcBaseActivity implements IKcOnTabReselectListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_dial_layout);
	}

	@Override
	public void onTabReselect(View v) {
	}
}
