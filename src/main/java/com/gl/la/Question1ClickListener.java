package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.me.LaHelpActivity;

/**
 * 帮助页第1个问题：展开或收起它的回答
 */
public class Question1ClickListener implements View.OnClickListener {
	private final LaHelpActivity activity;

	public Question1ClickListener(LaHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaHelpActivity.isExpanded1(activity);
		LaHelpActivity.setExpanded1(activity, expanded);
		ExpandArrow.show(LaHelpActivity.getArrowImage1(activity), expanded, LaHelpActivity.getAnswerText1(activity));
	}
}
