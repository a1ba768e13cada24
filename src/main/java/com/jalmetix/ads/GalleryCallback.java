package com.jalmetix.ads;

import android.os.Handler;

import com.jalmetix.common.component.JZADGallery;

/**
 * Timer callback that advances the gallery, posting the change to the task's handler because the
 * timer runs on another thread.
 */
final class GalleryCallback implements TimerHandler {
	final GalleryTimer owner;
	
	/**构造*/
	GalleryCallback(GalleryTimer owner){
		this.owner = owner;
	}
	
	/**
	 * 开始执行
	 * @param id 定时任务id
	 * @param param 广告条参数
	 */
	@Override
	public void onTimer(String id, Object param) {
		//另外校验
		AdGalleryParams task = (AdGalleryParams)param;
		if(task!=null){
			JZADGallery gallery = task.getGallery();
			// startIndex is used as the item count here.
			int count = task.getStartIndex();
			int currentIndex = task.getPosition();
			//执行化
			Handler handler = task.getHandler();
			//条件0 当前索引 < 文件长度
			if(currentIndex < count){
				//新建
				handler.post(new GalleryNextRunnable(this,currentIndex,count,gallery,task));
			}
			//条件1 当前索引 >= 文件长度
			else if(currentIndex >= count){
				//新建
				handler.post(new GalleryResetRunnable(this,gallery,task));
			}
		}
	}
}
