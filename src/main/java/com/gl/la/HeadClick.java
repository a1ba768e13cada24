package com.gl.la;

import android.content.Intent;
import android.view.View;

import com.zalrara.la.activity.me.LaOthersHomePageActivity;
import com.zalrara.la.base.fragment.LaHeartFragment;

/**
 * 心动页的头像（大头像、对我心动的人）：打开该用户的主页
 */
public class HeadClick implements View.OnClickListener {
	/** 从心动页打开他人主页 */
	private static final String REQUEST_SOURCE = "12003";
	private final LaHeartFragment fragment;
	private final UserInfo user;

	public HeadClick(LaHeartFragment fragment, UserInfo user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.mContext, LaOthersHomePageActivity.class);
		intent.putExtra("toUid", user.getUid() == null ? -1 : user.getUid().longValue());
		intent.putExtra("requestsource", REQUEST_SOURCE);
		fragment.mContext.startActivity(intent);
	}
}
