/*
 * Passes a submit-button tap to the owning CommentController, whose submitComment() does the
 * actual submission.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：评论页面 提交按钮监听器 */
final class CommentEditorSubmitClickListener implements View.OnClickListener {
	final CommentController owner;

	CommentEditorSubmitClickListener(CommentController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submitComment();
	}
}
