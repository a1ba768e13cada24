package com.gl.v100;

import com.gl.la.PrefsUtil;

/**
 * 同 com.gl.la.PrefsUtil。
 */
public class PrefsHelper extends PrefsUtil {
}
