package com.gl.la;

import android.view.View;

import com.zalrara.la.activity.me.LaHelpActivity;

/**
 * 帮助页第5个问题：展开或收起它的回答
 */
public class Question5ClickListener implements View.OnClickListener {
	private final LaHelpActivity activity;

	public Question5ClickListener(LaHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean expanded = !LaHelpActivity.isExpanded5(activity);
		LaHelpActivity.setExpanded5(activity, expanded);
		ExpandArrow.show(LaHelpActivity.getArrowImage5(activity), expanded, LaHelpActivity.getAnswerText5(activity));
	}
}
