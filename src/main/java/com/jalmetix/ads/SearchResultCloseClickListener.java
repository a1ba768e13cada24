/*
 * Click handler that closes the search page by finishing its activity.
 */
package com.jalmetix.ads;

import android.view.View;

final class SearchResultCloseClickListener implements View.OnClickListener{

	final AppSearchPage page;

	SearchResultCloseClickListener(AppSearchPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.activity.finish();
	}

}
