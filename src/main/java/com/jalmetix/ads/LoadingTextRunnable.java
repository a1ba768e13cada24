/*
 * Shows the loading text in the owner's empty view. For page type "29" it also puts the tapped key
 * in the keyword box and hides tipData.
 */
package com.jalmetix.ads;

import android.view.View;

/** 配套内部类：设置加载提示文字 */
final class LoadingTextRunnable implements Runnable {
	final ItemLoadThread task;

	LoadingTextRunnable(ItemLoadThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.parent.owner.emptyText.setText("正在加载数据. . .");
		task.parent.owner.emptyText.setVisibility(View.VISIBLE);
		if (task.parent.owner.pageType.equals("29")) {
			task.parent.owner.sKeywords.setText(task.item.getKey());
			task.parent.owner.tipData.setVisibility(View.GONE);
		}
	}
}
