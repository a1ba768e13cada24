/*
 * Each run starts a new LaunchInitThread, moving init work off the calling thread.
 */
package com.jalmetix.ads;

/** 配套内部类：启动初始化线程 */
final class LaunchRunnable implements Runnable {
	final CommentView host;

	LaunchRunnable(CommentView host) {
		this.host = host;
	}

	@Override
	public void run() {
		new LaunchInitThread(this).start();
	}
}
