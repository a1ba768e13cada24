package com.gl.la;

import android.content.Intent;
import android.view.View;

import com.zalrara.la.activity.me.LaOthersHomePageActivity;
import com.zalrara.la.base.fragment.LaMeFragment;

/**
 * “我”页的访客头像：打开该访客的主页
 */
public class VisitorClickListener implements View.OnClickListener {
	/** 从“我”页的访客打开他人主页 */
	private static final String REQUEST_SOURCE = "12006";
	final LaMeFragment fragment;
	final UserInfo visitor;

	public VisitorClickListener(LaMeFragment fragment, UserInfo visitor) {
		this.fragment = fragment;
		this.visitor = visitor;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.mContext, LaOthersHomePageActivity.class);
		intent.putExtra("toUid", visitor.getUid() == null ? -1 : visitor.getUid().longValue());
		intent.putExtra("requestsource", REQUEST_SOURCE);
		fragment.mContext.startActivity(intent);
	}
}
