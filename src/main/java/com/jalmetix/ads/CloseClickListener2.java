/*
 * Click handler that closes the search page by finishing the AppSearchPage's activity.
 */
package com.jalmetix.ads;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener{

	final AppSearchPage page;

	CloseClickListener2(AppSearchPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.activity.finish();
	}

}
