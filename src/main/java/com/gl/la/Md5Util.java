package com.gl.la;

import com.quadalor.base.KcMd5;

/**
 * MD5，同 KcMd5（md5(String)）。
 */
public class Md5Util extends KcMd5 {
}
