package com.gl.la;

import android.view.View;
import android.widget.RadioGroup;

import com.brasanix.wldh.R;
import com.zalrara.la.base.fragment.LaHeartFragment;

/**
 * 心动页的两个标签："对我心动"显示对我心动的人，"心动中心"显示今日明星和大头像（两个标签的背景互换）
 */
public class CheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final LaHeartFragment fragment;

	public CheckedListener(LaHeartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		LaHeartFragment.setTomeMode(fragment, checkedId == R.id.rb_heart_tome);
		if (checkedId == R.id.rb_heart_tome) {
			LaHeartFragment.showTomeView(fragment);
			return;
		}
		LaHeartFragment.getCenterTab(fragment).setBackgroundColor(android.R.color.transparent);
		LaHeartFragment.getTomeTab(fragment).setBackgroundDrawable(fragment.resource.getDrawable(R.drawable.la_titlebar_right_btn_selecter));
		LaHeartFragment.getTomeLayout(fragment).setVisibility(View.GONE);
		LaHeartFragment.getHeartScrollView(fragment).setVisibility(View.VISIBLE);
		LaHeartFragment.showBigHeartImage(fragment);
	}
}
