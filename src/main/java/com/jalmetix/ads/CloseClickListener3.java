/*
 * Click listener that finishes the activity held by its CommentView owner, closing that screen.
 */
package com.jalmetix.ads;

import android.view.View;

final class CloseClickListener3 implements View.OnClickListener {
	final CommentView owner;
	
	CloseClickListener3(CommentView owner) {
		this.owner = owner;
	}
	
	public void onClick(View view) {
		owner.activity.finish();
	}
}
