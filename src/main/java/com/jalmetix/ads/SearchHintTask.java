/*
 * Runnable that sets the search page's empty-list text to a fixed message.
 */
package com.jalmetix.ads;

final class SearchHintTask  implements Runnable{

	final AppSearchPage page;

	SearchHintTask(AppSearchPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.emptyText.setText("\u8bf7\u8f93\u5165\u60a8\u8981\u67e5\u627e\u7684\u5185\u5bb9");
	}

}
