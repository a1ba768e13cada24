package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：列表刷新按钮监听器; on a CommentView, despite its name, a tap opens the comment editor */
final class RefreshClickListener implements View.OnClickListener {
	final AppSearchPage owner;
	final CommentView commentView;

	RefreshClickListener(AppSearchPage owner) {
		this.owner = owner;
		this.commentView = null;
	}

	RefreshClickListener(CommentView commentView) {
		this.owner = null;
		this.commentView = commentView;
	}

	@Override
	public void onClick(View view) {
		if (commentView != null) {
			commentView.openCommentEditor();
		} else if (owner.sort_sType == 0) {
			owner.loadDefaultKeys();
		}
	}
}
