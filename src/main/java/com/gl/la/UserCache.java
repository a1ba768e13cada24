package com.gl.la;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表的用户（界面销毁时清空）
 */
public class UserCache {
	public static final List<UserInfo> entries = new ArrayList<UserInfo>();
}
