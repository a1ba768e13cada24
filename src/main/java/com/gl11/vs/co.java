package com.gl11.vs;

import com.gl.la.AppConfig2;

/**
 * com.gl.la.AppConfig2：l 为上报次数，E、F 为屏幕宽、高。
 */
public class co extends AppConfig2 {
	public static int l;
	public static int E = screenWidth;
	public static int F = screenHeight;
}
