package com.brasanix.view;

import android.view.View;

/**
 * 再次点击当前标签
 */
public interface IKcOnTabReselectListener {
	void onTabReselect(View v);
}
