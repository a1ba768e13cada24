package com.jalmetix.ads;

import android.content.Context;

/**
 * Runs ProcessCheckTask on a TimerController with a repeat argument of 1, for checking whether an
 * installed app's process is running.
 */
public class TaskTimer{	
	AppShopHelper log = new AppShopHelper();
	private String tag = "TimeTask";
	private TimerController timer = new TimerController("--监控apk打开线程--",1);
	private ProcessCheckTask callback;
	/**构造*/
	public TaskTimer(final Context context) {
		log.reportEvent(tag, timer.getName2() + "已经启动");
		callback = new ProcessCheckTask(this);
	}
	
	/**
	 * 设置定时执行管理task
	 * @param initDelay 初始化延时时间
	 */
	public String setTimer(Object param,final int initDelay){
		// Returns the id needed later by killTimer.
		String id = this.timer.setTimer(initDelay,1, param, this.callback);
		log.reportEvent(tag, "setTimer[obj:"+param+",time:"+initDelay+",id:"+id+"]");
		return id;
	}
	
	/**
	 * 停止定时管理task
	 * @param id
	 */
	public void killTimer(String id){
		log.reportEvent(tag, "killTimer[Id:"+id+"]");
		this.timer.cancelTimer(id);
	}
}
