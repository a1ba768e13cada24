package com.dorlevel.me;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dorlevel.fragment.CzRechargeFragment;

/**
 * 充值页（页面编号 2000）：放着 CzRechargeFragment。
 */
public class CzRechargeActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new CzRechargeFragment()).commit();
		}
	}
}
