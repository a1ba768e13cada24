package com.gl.v100;

import com.gl.la.NetworkUtil;

/**
 * 网络状态，同 com.gl.la.NetworkUtil（isNetworkAvailable）。
 */
public class NetworkUtils extends NetworkUtil {
}
