package com.gl.la;

import com.brasanix.DfineAction;

/**
 * 配置常量
 */
public class AppConfig {
	/** 数据提供者的 authority（同 DfineAction.projectAUTHORITY） */
	public static final String AUTHORITY = "com.brasanix.wldh.provider.customprovider";
	/** 邀请短信里的链接前缀 */
	public static final String DEFAULT_INVITE_URL = DfineAction.WAPURI;
	public static final String NO_NETWORK_MSG = "网络连接失败，请检查网络设置";
	/** 插件等下载文件的目录，未设置时为 null */
	public static String downloadDir;
}
