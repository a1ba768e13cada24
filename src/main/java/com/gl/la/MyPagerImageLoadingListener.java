package com.gl.la;

import android.widget.ProgressBar;

import com.zalrara.la.adapter.LaMyImageViewPagerAdapter;

/**
 * 查看我的照片：同 PagerImageLoadingListener，加载时显示转圈，加载完成或失败后隐藏
 */
public class MyPagerImageLoadingListener extends PagerImageLoadingListener {

	public MyPagerImageLoadingListener(LaMyImageViewPagerAdapter adapter, ProgressBar spinner) {
		super(spinner);
	}
}
