/*
 * Passes a cancel-button tap to the owning CommentController's cancel(), keeping no state of its
 * own.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：评论页面 取消按钮监听器 */
final class CommentEditorCancelClickListener implements View.OnClickListener {
	final CommentController owner;

	CommentEditorCancelClickListener(CommentController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.cancel();
	}
}
