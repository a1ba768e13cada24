package com.gl.la;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐列表的行（每行三人）（界面销毁时清空）
 */
public class LoveItemCache {
	public static final List<UserInfo[]> items = new ArrayList<UserInfo[]>();
}
