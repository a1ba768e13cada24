/*
 * Finishes the owning controller's activity when the comment editor's back button is tapped.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：评论页面 后退按钮监听器 */
final class CommentEditorBackClickListener implements View.OnClickListener {
	final CommentController owner;

	CommentEditorBackClickListener(CommentController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.finish();
	}
}
