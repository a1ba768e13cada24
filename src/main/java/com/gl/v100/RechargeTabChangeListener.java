package com.gl.v100;

import android.content.res.Resources;
import android.view.View;
import android.widget.RadioGroup;

import com.dorlevel.fragment.CzRechargeFragment;
import com.quadalor.R;

/**
 * 充值页标题栏的两个页签：商城页签打开商城网页，充值页签回到套餐列表。
 */
public class RechargeTabChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final CzRechargeFragment fragment;

	public RechargeTabChangeListener(CzRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_recharge_shop) {
			CzRechargeFragment.showShopTab(fragment);
			return;
		}
		Resources resources = CzRechargeFragment.getFragmentResources(fragment);
		group.setBackgroundResource(R.drawable.cz_left_checked);
		CzRechargeFragment.getCenterRadio(fragment).setTextColor(resources.getColor(R.color.white));
		CzRechargeFragment.getShopRadio(fragment).setTextColor(resources.getColor(R.color.blue));
		CzRechargeFragment.getWebView(fragment).setVisibility(View.GONE);
		CzRechargeFragment.rechargeScrollView.setVisibility(View.VISIBLE);
	}
}
