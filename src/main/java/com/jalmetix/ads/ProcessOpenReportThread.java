/*
 * Worker thread that sends the open-action reports through the timer's AppShopHelper.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.os.Looper;

import java.util.List;

/**自动上报-进程正常打开*/
final class ProcessOpenReportThread extends Thread {
	final ProcessCheckTask owner;
	final Context context;
	final List reports;
	
	ProcessOpenReportThread(ProcessCheckTask owner,Context context,List reports){
		this.owner = owner;
		this.context = context;
		this.reports = reports;
	}
	
	/**
	 * 开始执行
	 */
	@Override
	public void run() {
		//需要使用自定义handler需要加入此类
		Looper.prepare();
		//执行
		this.owner.timer.log.fetchPushInfo(this.context, this.reports);
		//开启
		Looper.myLooper().quitSafely();
		// After quitSafely, loop delivers only the messages already due and then returns, which
		// ends the thread.
		Looper.loop();
	}
}
