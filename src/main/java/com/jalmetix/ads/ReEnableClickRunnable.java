/*
 * Makes the search button clickable again; DebouncedClickListener posts it 1000 ms after a tap.
 */
package com.jalmetix.ads;

/** 配套内部类：恢复搜索按钮点击 */
final class ReEnableClickRunnable implements Runnable {
	final DebouncedClickListener owner;

	ReEnableClickRunnable(DebouncedClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.s_keyword_btn.setClickable(true);
	}
}
