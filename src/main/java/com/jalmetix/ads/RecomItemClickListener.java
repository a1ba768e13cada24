/*
 * Item click handler for an AppGridAdapter grid that fetches the tapped AppInfo by position and
 * passes it to a ListItemOpenThread to open and report.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

public class RecomItemClickListener implements AdapterView.OnItemClickListener {
	final AppGridAdapter owner;
	
	public RecomItemClickListener(AppGridAdapter owner) {
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		int currpos = pos;
		AppInfo item = (AppInfo)owner.items.get(currpos);
		(new ListItemOpenThread(this, item)).start();
	}
}
