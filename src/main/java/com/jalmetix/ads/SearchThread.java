/*
 * Background thread that prepares a Looper, posts a loading hint through the page's handler, then
 * searches with the text in the keyword field.
 */
package com.jalmetix.ads;

import android.os.Looper;

final class SearchThread extends Thread {

	final AppSearchPage page;

	SearchThread(AppSearchPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		// 为子线程调用Looper.prepare()方法
		Looper.prepare();
		page.mHandler.postDelayed(new LoadingHintTask(this), 1);
		String keyword = String.valueOf(page.sKeywords.getText());
		page.searchByKeyword(keyword);
		// 开启消息循环队列
		Looper.myLooper().quitSafely();
		Looper.loop();

	}

}
