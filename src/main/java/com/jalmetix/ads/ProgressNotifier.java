/*
 * Turns one item's progress callbacks into what=1 messages on the controller's handler. Each
 * message carries the item and the completed size under "size", so DownloadHandler updates the
 * views on the main thread.
 */
package com.jalmetix.ads;

import android.os.Message;

final class ProgressNotifier implements ProgressListener {
	final DownloadController owner;
	final AdItemParams item;
	
	ProgressNotifier(DownloadController owner,AdItemParams item){
		this.owner = owner;
		this.item = item;
	}
	
	/**
	 * 发送进度更新消息
	 */
	@Override
	public void onProgress(int completeSize) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = item;
		msg.getData().putInt("size", completeSize);

		owner.handler.sendMessage(msg);
	}
}
