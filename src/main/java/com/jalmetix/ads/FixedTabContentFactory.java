/*
 * Tab content factory returning the same prebuilt layout for every tag, so showStatusTab's
 * placeholder tab shows the view made by buildTabContent.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

final class FixedTabContentFactory implements TabHost.TabContentFactory {

	final AdTabController controller;
	final LinearLayout content;

	FixedTabContentFactory(AdTabController controller,LinearLayout content) {
		this.controller = controller;
		this.content = content;
	}

	@Override
	public View createTabContent(String tag) {
		return content;
	}

}
