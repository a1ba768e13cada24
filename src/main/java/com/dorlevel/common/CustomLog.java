package com.dorlevel.common;

/**
 * 日志输出，同 com.quadalor.base.CustomLog。
 */
public class CustomLog extends com.quadalor.base.CustomLog {
}
