package com.gl.v100;

import android.content.Intent;
import android.view.View;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.fragment.CzRechargeFragment;
import com.dorlevel.html.CzWebViewActivity;
import com.quadalor.R;

/**
 * 充值页的充值卡入口：在应用内网页打开配置的充值页（JKEY_URL_CHARGE）。
 */
public class CardLayoutClickListener implements View.OnClickListener {
	private final CzRechargeFragment fragment;

	public CardLayoutClickListener(CzRechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String url = UrlUtil.fillParams(CzUserConfig.getDataString(v.getContext(), CzUserConfig.JKEY_URL_CHARGE), v.getContext());
		String[] aboutBusiness = { v.getContext().getString(R.string.recharge_card), "", url };
		fragment.startActivity(new Intent(v.getContext(), CzWebViewActivity.class).putExtra("AboutBusiness", aboutBusiness));
	}
}
