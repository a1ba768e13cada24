package com.gl.la;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话聊天列表的用户（界面销毁时清空）
 */
public class ChatCache {
	public static final List<UserInfo> cache = new ArrayList<UserInfo>();
}
