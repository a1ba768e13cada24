/*
 * Opens the detail screen for a tapped offer, with code "1010" on page type "29" and "1313"
 * otherwise, then reports the click on an OfferSubmitThread.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/** 配套内部类：Offer 列表条目点击监听器 */
final class OfferItemClickListener implements AdapterView.OnItemClickListener {
	final AppSearchPage owner;
	final List keysList;

	OfferItemClickListener(AppSearchPage owner, List keysList) {
		this.owner = owner;
		this.keysList = keysList;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The item is looked up by row id l, not position i, so the adapter's ids must be indexes
		// into keysList.
		AppInfo item = (AppInfo) keysList.get((int) l);
		if (owner.pageType.equals("29")) {
			owner.adResource.openDetailActivity(owner.activity, item, "1010");
		} else {
			owner.adResource.openDetailActivity(owner.activity, item, "1313");
		}
		Thread thread = new OfferSubmitThread(this, item);
		thread.start();
	}
}
