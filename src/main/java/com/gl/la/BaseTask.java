package com.gl.la;

/**
 * 放到 AppConfig2.executor 上跑的后台任务
 */
public abstract class BaseTask implements Runnable {
	public abstract void run();
}
