/*
 * Runs the host's startInit on a new thread with its own Looper, then handles messages already due
 * on it and lets the thread end.
 */
package com.jalmetix.ads;

import android.os.Looper;

final class LaunchInitThread  extends Thread{

	final LaunchRunnable init; 

	LaunchInitThread(LaunchRunnable init) {
		this.init = init;
	}

	@Override
	public void run() {
		// 调用Looper.prepare()方法，为本线程创建Looper对象，并创建与之关联的MessageQueue      
		Looper.prepare();
		init.host.startInit(); 
		// 启动消息循环
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}
