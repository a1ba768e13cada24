package com.gl.v100;

import com.gl.la.AppConfig2;

import java.util.concurrent.Executor;

/**
 * 同 com.gl.la.AppConfig2（屏幕尺寸、密度）；threadPool 为其 executor。
 */
public class AppState extends AppConfig2 {
	public static Executor threadPool = executor;
	/** 机型（两种叫法） */
	public static String deviceModel = phoneModel;
	public static String model = phoneModel;
}
