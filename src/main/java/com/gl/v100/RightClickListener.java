package com.gl.v100;

import android.view.View;

import com.zalrara.base.fragment.KcBaseFragment;

/**
 * 标题栏右按钮：KcBaseFragment 没有右按钮的处理，什么也不做。
 */
public class RightClickListener implements View.OnClickListener {
	public RightClickListener(KcBaseFragment fragment) {
	}

	@Override
	public void onClick(View v) {
	}
}
