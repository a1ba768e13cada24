package com.gl.la;

import android.view.View;

import com.zalrara.la.base.fragment.LaLoveFragment;

/**
 * 首页标题左边的图标按钮：同左边按钮，问是否退出猎爱
 */
public class LeftIconClickListener implements View.OnClickListener {
	private final LaLoveFragment fragment;

	public LeftIconClickListener(LaLoveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.HandleLeftNavBtn();
	}
}
