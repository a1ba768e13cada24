/*
 * Returns a gallery banner to its first item and sets the stored position to 0. GalleryCallback
 * posts it once the position reaches the task's start index.
 */
package com.jalmetix.ads;

import com.jalmetix.common.component.JZADGallery;

final class GalleryResetRunnable implements Runnable {
	final GalleryCallback owner;
	final JZADGallery gallery;
	final AdGalleryParams task;
	
	GalleryResetRunnable(GalleryCallback owner,JZADGallery gallery,AdGalleryParams task){
		this.owner = owner;
		this.gallery = gallery;
		this.task = task;
	}
	
	
	@Override
	public void run() {
		//更新
		gallery.setSelection(0);
		//重设
		task.setPosition(0);;
	}
}
