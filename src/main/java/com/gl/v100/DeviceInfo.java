package com.gl.v100;

import android.os.Build;

/**
 * 设备信息。
 */
public class DeviceInfo {
	public static int sdkVersion = Build.VERSION.SDK_INT;
}
