package com.gl.la;

import android.view.View;
import android.widget.ImageView;

import com.brasanix.wldh.R;

/**
 * 可展开的行：箭头朝上为展开，朝下为收起；展开时显示 views，收起时隐藏
 */
class ExpandArrow {
	static void show(ImageView arrow, boolean expanded, View... views) {
		if (arrow != null) {
			arrow.setBackgroundResource(expanded ? R.drawable.la_me_arrow_up : R.drawable.la_me_arrow_down);
		}
		for (View view : views) {
			view.setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
	}
}
