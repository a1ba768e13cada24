package com.gl.la;

import com.zalrara.la.base.fragment.LaHeartFragment;

/**
 * 今日明星的头像：打开该用户的主页（同 HeadClick）
 */
public class HeartIconClick extends HeadClick {

	public HeartIconClick(LaHeartFragment fragment, UserInfo user) {
		super(fragment, user);
	}
}
