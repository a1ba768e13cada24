package com.gl.util;

import android.view.View;

/**
 * 同 ExpandAnimation（通话记录行的 footer）。
 */
public class FooterAnimation extends ExpandAnimation {
	public FooterAnimation(View view) {
		super(view);
	}
}
