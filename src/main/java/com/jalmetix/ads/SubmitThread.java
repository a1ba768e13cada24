/*
 * Runs CommentController.uploadComment off the UI thread; the result returns through the
 * controller's handler.
 */
package com.jalmetix.ads;

import android.os.Looper;

/** 配套内部类：提交评论线程 */
final class SubmitThread extends Thread {
	final CommentController owner;

	SubmitThread(CommentController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Looper.prepare();
		owner.uploadComment();
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
