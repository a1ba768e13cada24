package com.gl.v100;

import android.view.View;

import com.zalrara.base.fragment.KcBaseFragment;

/**
 * 标题栏左按钮：关闭所在的 Activity。
 */
public class LeftClickListener implements View.OnClickListener {
	private final KcBaseFragment fragment;

	public LeftClickListener(KcBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.finishActivity();
	}
}
