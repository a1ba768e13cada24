/*
 * Maps worker result codes to owner page callbacks: ±11 show search results, ±22 finish loading
 * more, ±33 show keys, and ±44 finish loading more keys. Positive codes pass "succ" and negative
 * codes pass "fail".
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

/** 配套内部类：UI消息 Handler */
final class PageHandler extends Handler {
	final AppSearchPage owner;

	PageHandler(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 11) {
			owner.showSearchResult("succ");
		} else if (msg.what == -11) {
			owner.showSearchResult("fail");
		} else if (msg.what == 22) {
			owner.onMoreLoaded("succ");
		} else if (msg.what == -22) {
			owner.onMoreLoaded("fail");
		} else if (msg.what == 33) {
			owner.showKeysResult("succ", "100");
		} else if (msg.what == -33) {
			// A key failure passes arg1 through as its code, while success always reports "100".
			owner.showKeysResult("fail", "" + msg.arg1);
		} else if (msg.what == 44) {
			owner.onMoreKeysLoaded("succ");
		} else if (msg.what == -44) {
			owner.onMoreKeysLoaded("fail");
		}
	}
}
