/*
 * Timer callback that checks whether the app whose package name is held in the holder's tag has a
 * running process. When the process is found, it cancels the stored ad notification, clears the
 * stored record and reports an open action on a separate thread, and the timer stays alive. When
 * it is not found, the callback spends one retry, schedules a fresh TaskTimer check 5000 ms later
 * while retries remain, and kills the current timer.
 */
package com.jalmetix.ads;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ProcessCheckTask implements TimerHandler {
	final TaskTimer timer;
	
	/**构造*/
	ProcessCheckTask(TaskTimer timer){
		this.timer = timer;
	}
	/**
	 * 开始执行
	 * @param id 定时任务id
	 * @param param 任务参数
	 */
	@Override
	public void onTimer(String id, Object param) {
		AdItemParams holder = (AdItemParams)param;
		if(holder!=null){
			Context context = holder.getContext();
			String pkgName = holder.getTag();
			int maxRetry = holder.getMaxRetry();
			
			//参数校验
			boolean flag = true;
			
			//进程管理
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			//获取系统正在运行中得应用
			List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
			if (appProcessInfoList != null && appProcessInfoList.size() > 0){
				//遍历
				for(ActivityManager.RunningAppProcessInfo appInfo:appProcessInfoList){
					//是否是该包名
					if(pkgName.equalsIgnoreCase(appInfo.processName)){
						//初始化
						DataRepository repo = new DataRepository(context);
						HashMap<String, String> holderParam = repo.queryDownloadByPackage(pkgName);
						List<ActionRecord> listParam = new ArrayList<ActionRecord>();
						//参数
						if(holderParam!=null){
							//清空上次消息
							NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
							String notificationId = holderParam.get("adid");//adId
							if(StringUtils.isPresent(notificationId)){
								// The stored adid is used as the notification id, so it must parse
								// as an int.
								manager.cancel(Integer.parseInt(notificationId));
							}
							//清空上次数据
							repo.clearAdNotification(notificationId);
							
							//参数
							ActionRecord item = new ActionRecord();
							item.setStyleKey(holder.getStyleKey());
							item.setActionType("3");

							item.setRequestId((String)holderParam.get("reqid"));
							item.setAdId((String)holderParam.get("adid"));
							item.setMenuId((String)holderParam.get("menuid"));
							listParam.add(item);														
						}
						//找到该进程，不做截止处理
						flag = false;
						//上报数据
						if(listParam!=null && listParam.size()>0){
							new ProcessOpenReportThread(ProcessCheckTask.this,context,listParam).start();
						}
						break;
					}
				}
			}
			else
			{
				//没有任何进程

				flag = true;
			}
			//未找到该进程则做截止处理
			if(flag){
				//是否继续复读
				holder.setMaxRetry(--maxRetry);
				if(holder.getMaxRetry()!=0){
					//继续启动定时
					TaskTimer timerTask = new TaskTimer(context);
					timerTask.setTimer(holder, 5000);
				}
				//结束
				this.timer.killTimer(id);
			}
		}
	}
}
