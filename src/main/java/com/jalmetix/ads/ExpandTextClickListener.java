/*
 * Toggles a description between two and ten lines: text laid out over more than two lines
 * collapses to two, and any other text opens to ten, so a collapsed view expands again on the next
 * click.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.TextView;

final class ExpandTextClickListener implements View.OnClickListener {
	final AppListAdapter owner;

	ExpandTextClickListener(AppListAdapter owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		TextView textView = (TextView) v;
		if (textView.getLineCount() > 2)
			textView.setMaxLines(2);
		else
			textView.setMaxLines(10);
	}
}
