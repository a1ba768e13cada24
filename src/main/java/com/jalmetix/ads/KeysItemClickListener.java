/*
 * Loads a tapped list entry's AppInfo on a new ItemLoadThread, off the UI thread.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

/** 配套内部类：列表条目点击监听器 */
final class KeysItemClickListener implements AdapterView.OnItemClickListener {
	final AppSearchPage owner;

	KeysItemClickListener(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Looks the item up by row id l, not position i.
		AppInfo item = (AppInfo) owner.keysResult.getItems().get((int) l);
		Thread thread = new ItemLoadThread(this, item);
		thread.start();
	}
}
