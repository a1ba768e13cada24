package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.me.LaHelpActivity;

/**
 * 帮助页第3个问题：展开或收起它的回答
 */
public class Question3ClickListener implements View.OnClickListener {
	private final LaHelpActivity activity;

	public Question3ClickListener(LaHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaHelpActivity.isExpanded3(activity);
		LaHelpActivity.setExpanded3(activity, expanded);
		ExpandArrow.show(LaHelpActivity.getArrowImage3(activity), expanded, LaHelpActivity.getAnswerText3(activity));
	}
}
