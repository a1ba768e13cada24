package com.gl.util;

/**
 * 同 com.gl.la.AppConfig。
 */
public class AppConfig extends com.gl.la.AppConfig {
}
