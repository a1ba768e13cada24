/*
 * Routes upload results from SubmitThread back to the controller: what 11 calls onCommentSuccess,
 * -11 calls onCommentFailed, and any other value is ignored.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

/** 配套内部类：评论 Handler */
final class CommentHandler extends Handler {
	final CommentController owner;

	CommentHandler(CommentController owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 11) {
			owner.onCommentSuccess();
		} else if (msg.what == -11) {
			owner.onCommentFailed();
		}
	}
}
