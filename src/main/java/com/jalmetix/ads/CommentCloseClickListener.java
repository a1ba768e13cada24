/*
 * Click handler that closes the comment view by finishing the activity it holds.
 */
package com.jalmetix.ads;

import android.view.View;

final class CommentCloseClickListener implements View.OnClickListener {
	final CommentView owner;
	
	CommentCloseClickListener(CommentView owner) {
		this.owner = owner;
	}
	
	public void onClick(View view) {
		owner.activity.finish();
	}
}
