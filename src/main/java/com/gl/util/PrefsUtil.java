package com.gl.util;

/**
 * 同 com.gl.la.PrefsUtil。
 */
public class PrefsUtil extends com.gl.la.PrefsUtil {
}
