/*
 * Item click handler for an AppGridAdapter grid that looks up the tapped AppInfo by position and
 * hands it to a ListItemOpenAltThread, which opens and reports it on a new thread.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

public class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppGridAdapter owner;
	
	public AppItemClickListener(AppGridAdapter owner) {
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		int currpos = pos;
		AppInfo item = (AppInfo)owner.items.get(currpos);
		(new ListItemOpenAltThread(this, item)).start();
	}
}
