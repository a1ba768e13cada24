package com.gl.la;

import android.view.View;
import android.widget.RadioGroup;

import com.brasanix.wldh.R;
import com.zalrara.la.base.fragment.LaMsgFragment;

/**
 * 消息页的两个页签：消息中心（私信列表）与两性消息（富媒体消息）
 */
public class MsgTabChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final LaMsgFragment fragment;

	public MsgTabChangeListener(LaMsgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_sex_msg) {
			LaMsgFragment.showSexTab(fragment);
		} else {
			LaMsgFragment.getCenterRadioButton(fragment).setBackgroundColor(android.R.color.transparent);
			LaMsgFragment.getSexRadioButton(fragment).setBackgroundDrawable(
					fragment.getResources().getDrawable(R.drawable.la_titlebar_right_btn_selecter));
			LaMsgFragment.getMsgLayout(fragment).setVisibility(View.VISIBLE);
			LaMsgFragment.getPullDownView(fragment).setVisibility(View.GONE);
		}
	}
}
