package com.gl.la;

import com.zalrara.la.activity.loading.LaMainActivity;

/**
 * 主界面关闭后：清掉各页的列表缓存
 */
public class MainBackgroundTask implements Runnable {
	final LaMainActivity activity;

	public MainBackgroundTask(LaMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (LoveItemCache.items) {
			LoveItemCache.items.clear();
		}
		synchronized (UserCache.entries) {
			UserCache.entries.clear();
		}
		synchronized (ChatCache.cache) {
			ChatCache.cache.clear();
		}
		synchronized (LetterCache.items) {
			LetterCache.items.clear();
		}
		synchronized (SysMessageCache.items) {
			SysMessageCache.items.clear();
		}
	}
}
