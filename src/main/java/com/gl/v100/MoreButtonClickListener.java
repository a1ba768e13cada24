package com.gl.v100;

import android.view.View;

import com.dorlevel.fragment.CzRechargeFragment;

/**
 * 充值页的"更多"：显示全部套餐，按钮隐去。
 */
public class MoreButtonClickListener implements View.OnClickListener {
	private final CzRechargeFragment fragment;

	public MoreButtonClickListener(CzRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CzRechargeFragment.getPackageAdapter(fragment).showAll();
		CzRechargeFragment.getMoreButton(fragment).setVisibility(View.GONE);
	}
}
