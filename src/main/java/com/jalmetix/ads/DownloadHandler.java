/*
 * Applies download progress and error messages to an ad item's progress bar and layouts on the
 * main thread. Each message carries the AdItemParams in obj, the completed size under "size" and
 * an error text under "error". A what of 1 is progress, and -1 to -4 are failure or reset cases.
 * On completion or on -1 the item's DownloadCache entries are removed, and completion or -4 hands
 * the item to the owner's installApp.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**下载线程句柄*/
final class DownloadHandler extends Handler {
	final DownloadController owner;
	
	DownloadHandler(DownloadController owner){
		// the views it updates belong to the main thread, whichever thread makes the controller
		super(Looper.getMainLooper());
		this.owner = owner;
	}
	
	/**
	 * 消息通知更新界面
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages handled on an interrupted thread are ignored.
		if(!Thread.currentThread().isInterrupted()){
			AdItemParams holder = (AdItemParams)msg.obj;
			int completeSize = msg.getData().getInt("size");
			String exception = msg.getData().getString("error");
			switch (msg.what) {
				case 1:
					//设置进度更新
					if (holder != null && holder.getProgressBar() != null) {
						//标签不是“下载中”时才更新进度
						if (!holder.getProgressBar().getText_label().equals("下载中")) {
							holder.getProgressBar().setProgress(completeSize);
						}
					}
					if (holder == null || holder.getProgressBar() == null) {
						break;
					}
					// Completion needs completeSize at least max and nonzero, for example 1024 of
					// max 1024. A size of 0 with max 0 or less is treated as a failed download and
					// only shows a toast.
					if(completeSize >= holder.getProgressBar().getMax() && completeSize != 0)
					{
						//下载完成
						holder.getProgressBar().setText_label("安装");
						holder.getProgressBar().setProgress(0);
						holder.getProgressBar().setText_percent("");
						holder.getProgressBar().setText_percentSize("");
						holder.getProgressBar().setShowImg(false);
						
						// Both caches are cleared under the listener's key, so the item no longer
						// counts as a tracked task or a recent tap.
						DownloadCache.downloadTasks.remove(holder.getListener().getKey());
						DownloadCache.lastClickTimes.remove(holder.getListener().getKey());
						
						if(holder.getContentLayout()!=null)
						{
							holder.getContentLayout().setVisibility(View.VISIBLE);
						}
						if(holder.getActionLayout()!=null)
						{
							holder.getActionLayout().setVisibility(View.GONE);
						}						
						 
						owner.installApp(holder);
					}
					else if(completeSize >= holder.getProgressBar().getMax() && completeSize == 0)
					{
						Toast.makeText(holder.getContext(), "文件下载失败[文件不存在或者网络不稳定]", Toast.LENGTH_LONG).show();
						
					}
					break;
				// Cases -1 to -4 require a non-null holder with a progress bar.
				case -1:
					Toast.makeText(holder.getContext(), exception, Toast.LENGTH_LONG).show();
					//清理2个列表的缓存id
					//清理点击状态 标志
					DownloadCache.downloadTasks.remove(holder.getListener().getKey());
					DownloadCache.lastClickTimes.remove(holder.getListener().getKey());
					break;
				case -2:
					holder.getProgressBar().setProgress(completeSize);
					Toast.makeText(holder.getContext(), exception, Toast.LENGTH_LONG).show();
					break;
				// -3 resets the bar to the label 下载 (download) with max 0, while -4 keeps the
				// label and goes straight to installApp.
				case -3:
					holder.getProgressBar().setText_label("下载");
					holder.getProgressBar().setMax(0);
					holder.getProgressBar().setProgress(0);
					holder.getProgressBar().setText_percent("");
					holder.getProgressBar().setText_percentSize("");
					holder.getProgressBar().setShowImg(false);
					Toast.makeText(holder.getContext(), exception, Toast.LENGTH_LONG).show();
					break;
				case -4:
					//还原默认状态
					holder.getProgressBar().setMax(0);
					holder.getProgressBar().setProgress(0);
					holder.getProgressBar().setText_percent("");
					holder.getProgressBar().setText_percentSize("");
					holder.getProgressBar().setShowImg(false);
					
					owner.installApp(holder);
					break;
			}
		}
	}
}
