package com.dorlevel.dataprovider;

/**
 * Cz 版本的常量，与 com.quadalor.base.Resource 共用。
 */
public class Resource extends com.quadalor.base.Resource {
	/** 系统消息的副标题 */
	public static final String PREFS_SUB_TITLE = "PREFS_SUB_TITLE";
}
