/*
 * Advances a gallery banner one step and stores the new position in its AdGalleryParams.
 */
package com.jalmetix.ads;

import com.jalmetix.common.component.JZADGallery;

final class GalleryNextRunnable implements Runnable {
	final GalleryCallback owner;
	final int index,count;
	final JZADGallery gallery;
	final AdGalleryParams task;
	
	GalleryNextRunnable(GalleryCallback owner,int index,int count,JZADGallery gallery,AdGalleryParams task){
		this.owner = owner;
		this.index = index;
		this.count = count;
		this.gallery = gallery;
		this.task = task;
	}
	
	
	@Override
	public void run() {
		// The stored position is index+1 even when the selection wraps. With count 5 and index 4,
		// the gallery shows item 0 but the position becomes 5, so the next tick takes
		// GalleryCallback's reset path.
		int nextIndex = this.index + 1;
		//设置
		if(nextIndex == this.count){
			gallery.setSelection(0);
		}
		else{
			gallery.setSelection(nextIndex);
		}
		//写入
		task.setPosition(nextIndex);
	}
}
