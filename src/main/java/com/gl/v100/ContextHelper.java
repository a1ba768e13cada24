package com.gl.v100;

import android.content.Context;

import com.zalrara.base.widgets.CustomToast;

/**
 * 通用 Toast，同 CustomToast。
 */
public class ContextHelper extends CustomToast {
	public ContextHelper(Context context) {
		super(context);
	}
}
