package com.brasanix;

/**
 * 拨号键对应的字母，'2' 对应第0项
 */
public class KcSearchSql {
	public static final String[] array = { "abcABC", "defDEF", "ghiGHI", "jklJKL", "mnoMNO", "pqrsPQRS", "tuvTUV", "wxyzWXYZ" };
}
