package com.dorlevel.common;

import com.quadalor.base.KcMd5;

/**
 * MD5摘要，同 KcMd5。
 */
public class CzMd5 extends KcMd5 {
}
