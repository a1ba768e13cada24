package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.me.LaHelpActivity;

/**
 * 帮助页第4个问题：展开或收起它的回答
 */
public class Question4ClickListener implements View.OnClickListener {
	private final LaHelpActivity activity;

	public Question4ClickListener(LaHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaHelpActivity.isExpanded4(activity);
		LaHelpActivity.setExpanded4(activity, expanded);
		ExpandArrow.show(LaHelpActivity.getArrowImage4(activity), expanded, LaHelpActivity.getAnswerText4(activity));
	}
}
