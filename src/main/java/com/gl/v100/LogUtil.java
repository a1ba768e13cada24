package com.gl.v100;

/**
 * 同 com.gl.la.LogUtil。
 */
public class LogUtil extends com.gl.la.LogUtil {
}
