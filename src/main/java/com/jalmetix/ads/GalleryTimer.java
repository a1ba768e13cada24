/*
 * Drives a banner carousel. Each instance owns one TimerController whose callback, a
 * GalleryCallback, advances or resets the gallery in each registered AdGalleryParams.
 */
package com.jalmetix.ads;

import android.content.Context;

/**图库轮播任务*/
public class GalleryTimer{
	private String tag = "TimeTaskLB";
	private AppShopHelper log = new AppShopHelper();
	private TimerController timer;
	private GalleryCallback callback;
	/**构造*/
	public GalleryTimer(final Context context,final String type) {
		//默认1
		this.timer = new TimerController("--商城横幅的轮播线程--"+type,1);
		log.reportEvent(tag, timer.getName() + "已经启动");
		this.callback = new GalleryCallback(this);
	}
			
	/**
	 * 设置定时执行管理task
	 * @param initDelay 初始化延时时间
	 */
	public String setTimer(Object param,final int initDelay){
		// Passes -1 as the repeat argument, where TaskTimer passes 1. The returned id is written
		// into the params' url and keys DownloadCache.galleryParams, so param must be an
		// AdGalleryParams.
		String id = this.timer.setTimer(initDelay,-1, param, this.callback);
		log.reportEvent(tag, "setTimer[id:"+id+",obj:"+param+",time:"+initDelay+"]");
		//设置任务回调的id
		AdGalleryParams task = (AdGalleryParams)param;
		task.setUrl(id);
		DownloadCache.galleryParams.put(id,task);
		return id;
	}
	
	/**
	 * 停止定时管理task
	 * @param id
	 */
	public void killTimer(String id){
		log.reportEvent(tag, "killTimer[Id:"+id+"]");
		// Cancels only the timer; the galleryParams entry added by setTimer stays.
		this.timer.cancelTimer(id);
	}
}
