/*
 * Submit button listener; each click runs CommentController.submitComment, which validates the
 * input before any upload starts.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：评论页面 提交按钮监听器 */
final class SubmitClickListener2 implements View.OnClickListener {
	final CommentController owner;

	SubmitClickListener2(CommentController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submitComment();
	}
}
