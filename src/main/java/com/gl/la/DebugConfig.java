package com.gl.la;

/**
 * 调试开关
 */
public class DebugConfig {
	/** 为真时把崩溃等详细日志写到 logcat */
	public static boolean isDebug = false;
}
