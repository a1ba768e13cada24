package com.gl.la;

/**
 * AppConfig2 在系统公告上用的名字：副标题的配置项，及 config.properties 的 needshownotice（"no" 时不显示公告）
 */
public class GlobalConfig extends AppConfig2 {
	public static String subtitleKey = "PREFS_SUB_TITLE";
	public static String needShowNotice = "yes";
}
