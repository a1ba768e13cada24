/*
 * Thread that gives itself a Looper, reruns the controller's fetchMenuData, then handles any
 * messages already due on that Looper and exits.
 */
package com.jalmetix.ads;

import android.os.Looper;

final class TabRetryThread extends Thread {

	final TabRetryClickListener listener;

	TabRetryThread(TabRetryClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 提取菜单及应用推荐信息
	 */
	@Override
	public void run() {
		// 调用Looper.prepare()方法，为本线程创建Looper对象，并创建与之关联的MessageQueue      
		Looper.prepare();
		listener.controller.fetchMenuData();
		// 启动消息循环
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}
