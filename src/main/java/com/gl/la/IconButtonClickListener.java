package com.gl.la;

import android.view.View;

import com.zalrara.la.base.fragment.LaLoveFragment;

/**
 * 首页标题右边的图标按钮（默认隐藏）：同右边的"筛选"
 */
public class IconButtonClickListener implements View.OnClickListener {
	private final LaLoveFragment fragment;

	public IconButtonClickListener(LaLoveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mBtnNavRight.performClick();
	}
}
