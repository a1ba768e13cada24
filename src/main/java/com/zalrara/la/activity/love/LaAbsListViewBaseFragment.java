package com.zalrara.la.activity.love;

import android.os.Bundle;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalrara.la.base.fragment.LaBaseFragment;

/**
 * LaAbsListViewBaseActivity 的 Fragment 形式：子类在 onResume 之前给 listView 赋值，滚动时按设置暂停加载图片
 */
public class LaAbsListViewBaseFragment extends LaBaseFragment {

	protected AbsListView listView;

	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;

	private void applyScrollListener() {
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}

	@Override
	public void onViewStateRestored(Bundle state) {
		super.onViewStateRestored(state);
		if (state != null) {
			pauseOnScroll = state.getBoolean("STATE_PAUSE_ON_SCROLL", false);
			pauseOnFling = state.getBoolean("STATE_PAUSE_ON_FLING", true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		applyScrollListener();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}
}
