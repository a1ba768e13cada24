package com.gl.la;

/**
 * Logger 在个人主页上用的名字
 */
public class LaLog extends Logger {
}
