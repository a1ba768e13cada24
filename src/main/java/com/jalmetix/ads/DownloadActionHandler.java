/*
 * Reacts to a tap on an ad item's download control, passed in as an AdItemParams. Unless the
 * progress bar is paused with a label other than 安装 (install) or 打开 (open), the tap only installs
 * or opens the app through the owner and then ends. Otherwise the static maps
 * DownloadCache.lastClickTimes and downloadTasks, both keyed by holder.getText(), decide what
 * happens. A repeat tap within two seconds is dropped, a first tap starts a download through the
 * owner, and a tap on a task already cached under that key binds the new views to it.
 */
package com.jalmetix.ads;

import java.sql.Timestamp;

final class DownloadActionHandler implements MessageHandler {
	final DownloadController owner;
	
	DownloadActionHandler(DownloadController owner){
		this.owner = owner;
	}
	
	
	@Override
	public void handle(Object what){
		// The message object must be an AdItemParams; any other type throws ClassCastException.
		AdItemParams holder = (AdItemParams)what;
		//状态切换
		if (!(holder.getProgressBar().isPause()
				&& !holder.getProgressBar().getText_label().equals(
						"安装")
				&& !holder.getProgressBar().getText_label().equals(
						"打开"))) {
			// Reached when the bar is not paused or shows 安装/打开; with any other label nothing
			// happens and the method returns.
			if (holder.getProgressBar().getText_label().equals(
					"安装")) {
				owner.installApp(holder);
			} else if (holder.getProgressBar().getText_label().equals(
					"打开")) {
				owner.openApp(holder);
			}
			return;
		}

		// 2秒内 点击2次
		if (DownloadCache.lastClickTimes != null
				&& DownloadCache.lastClickTimes.size() > 0) {
			if (DownloadCache.lastClickTimes.containsKey(holder.getText())) {
				// 获得时间
				Timestamp prevTime = (Timestamp) DownloadCache.lastClickTimes
						.get(holder.getText());
				Timestamp curTime = DateUtils.currentTimestamp();
				// A gap over 2000 ms counts as a new tap. For taps at 0 and 1500 ms the second is
				// dropped; for taps at 0 and 2500 ms the time is updated and the code goes on to
				// sync with the cached task. A gap of exactly 2000 ms is dropped.
				if (curTime.getTime() - prevTime.getTime() > 2000L) {
					// 更新
					DownloadCache.lastClickTimes.put(holder.getText(),
							curTime);
				} else {
					// 不下载 ,因为时间间隔太短
					
					return;
				}
			} else {
				DownloadCache.lastClickTimes
						.put(holder.getText(), DateUtils
								.currentTimestamp());
				DownloadCache.downloadTasks.put(holder.getText(), holder);
				owner.startDownload(holder);
				return;
			}
		} else {
			DownloadCache.lastClickTimes.put(holder.getText(),
					DateUtils.currentTimestamp());
			DownloadCache.downloadTasks.put(holder.getText(), holder);
			owner.startDownload(holder);
			return;
		}

		// 先判断是否已经在下载的列表中
		if (DownloadCache.downloadTasks != null
				&& DownloadCache.downloadTasks.size() > 0) {
			if (DownloadCache.downloadTasks.containsKey(holder
					.getText())) {
				AdItemParams _holder = (AdItemParams) DownloadCache.downloadTasks
						.get(holder.getText());

				// The cached holder keeps its own progress state but takes the new context, status
				// and style, while the new bar takes max, file name and package from the cached
				// bar.
				_holder.setContext(holder.getContext());
				_holder.setStatusCode(holder.getStatusCode());
				_holder.setStyleKey(holder.getStyleKey());

				// 如果已经存在，则同步界面 以及 更新点击按钮
				// 1 同步进度条
				holder.getProgressBar().setMax(
						_holder.getProgressBar().getMax());
				holder.getProgressBar().setFileName(
						_holder.getProgressBar().getFileName());
				holder.getProgressBar().setApppackagename(
						_holder.getProgressBar().getApppackagename());
				// A paused cached task labels the new controls 暂停 with button id 4, otherwise 继续
				// with id 3. Afterwards the cached holder refers to the visible bar and, if
				// present, the visible button.
				if (_holder.getProgressBar().isPause()) {
					// 2 变更焦点、button状态
					holder.getProgressBar().setText_label(
							"暂停");
					holder.getProgressBar().setPause(true);
					if (holder.getButton() != null) {
						holder.getButton().setText(
								"暂停");
						holder.getButton()
								.setmId(
										4);
						holder.getButton().setPause(true);
					}
				} else {
					// 2 变更焦点、button状态
					holder.getProgressBar().setText_label(
							"继续");
					holder.getProgressBar().setPause(false);
					if (holder.getButton() != null) {
						holder.getButton()
								.setText(
										"继续");
						holder.getButton()
								.setmId(
										3);
						holder.getButton().setPause(false);
					}
				}
				_holder.setProgressBar(holder.getProgressBar());
				if (holder.getButton() != null) {
					_holder.setButton(holder.getButton());
				}

			} else {
				// 将当前的holder保存到当前缓存里面
				DownloadCache.downloadTasks.put(holder.getText(),
						holder);
				// 开始下载
				owner.startDownload(holder);
				return;
			}
		} else {
			// 将当前的holder保存到当前缓存里面
			DownloadCache.downloadTasks.put(holder.getText(), holder);
			// 开始下载
			owner.startDownload(holder);
			return;
		}
	}
}
