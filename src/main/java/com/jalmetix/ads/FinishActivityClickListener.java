/*
 * Grid item handler that finishes the adapter's activity on any click, whatever the position.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

public class FinishActivityClickListener implements AdapterView.OnItemClickListener {
	final ImageGridAdapter owner;

	public FinishActivityClickListener(ImageGridAdapter owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		owner.activity.finish();
	}
}
