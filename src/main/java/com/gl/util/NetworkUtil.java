package com.gl.util;

/**
 * 同 com.gl.la.NetworkUtil（KcNetWorkTools）。
 */
public class NetworkUtil extends com.gl.la.NetworkUtil {
}
