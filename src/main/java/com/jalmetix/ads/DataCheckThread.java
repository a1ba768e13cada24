/*
 * On a worker thread, calls loadDefaultKeys if the saved flag for this page type is present, and
 * loadDfKeys otherwise.
 */
package com.jalmetix.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

/** 配套内部类：检查数据是否需要拉取 */
final class DataCheckThread extends Thread {
	final AppSearchPage owner;

	DataCheckThread(AppSearchPage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Looper.prepare();
		SharedPreferences preferences = owner.activity.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
		String flag;
		if (owner.pageType.equals("29")) {
			flag = preferences.getString("isGetDFkeys", "");
		} else {
			flag = preferences.getString("isGetDFkeys_sort", "");
		}
		if (StringUtils.isPresent(flag)) {
			owner.loadDefaultKeys();
		} else {
			owner.loadDfKeys();
		}
		// Quitting before loop lets loop return after any already-due messages, so the thread
		// ends.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
