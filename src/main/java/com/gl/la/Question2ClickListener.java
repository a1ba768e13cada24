package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.me.LaHelpActivity;

/**
 * 帮助页第2个问题：展开或收起它的回答
 */
public class Question2ClickListener implements View.OnClickListener {
	private final LaHelpActivity activity;

	public Question2ClickListener(LaHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaHelpActivity.isExpanded2(activity);
		LaHelpActivity.setExpanded2(activity, expanded);
		ExpandArrow.show(LaHelpActivity.getArrowImage2(activity), expanded, LaHelpActivity.getAnswerText2(activity));
	}
}
