package com.gl.v100;

/**
 * 同 com.gl.la.Logger。
 */
public class Logger extends com.gl.la.Logger {
}
