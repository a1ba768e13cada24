package com.gl.util;

/**
 * 拨号盘查找没有结果时的两行（KcContactItem.mIndex -10）的名字
 */
public class GlobalConstants {
	public static final String ITEM_NEW_CONTACT = "新建联系人";
	public static final String ITEM_ADD_TO_CONTACT = "添加到已有联系人";
}
