package com.gl.la;

/**
 * AppConfig2 在个人主页上用的名字，及使用记录的日志码
 */
public class LaGlobalVariables extends AppConfig2 {
	/** 打开他人主页 */
	public static final String logCodeHomePage = "13001";
	/** 邀请开通电话聊天 */
	public static final String logCodeChat = "13002";
	/** 打招呼 */
	public static final String logCodeSayHi = "13003";
	/** 请助理牵线 */
	public static final String logCodeAssistant = "13004";
}
