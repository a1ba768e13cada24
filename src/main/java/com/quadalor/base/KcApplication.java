/*
 * Application subclass that on startup stores the application context in a static field, read
 * through getContext, and installs CrashHandler. It also keeps a list of registered activities,
 * which exit() finishes.
 */
package com.quadalor.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brasanix.wldh.util.CrashHandler;

import java.util.LinkedList;
import java.util.List;

public class KcApplication extends Application {

	private static KcApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();
	public static Context mContext = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		CrashHandler.getInstance().initException(this);

	}

	public KcApplication() {
	}

	/**
	 * instance is assigned only here, so the first call builds a plain KcApplication through the
	 * constructor, with its own empty activity list.
	 */
	public static KcApplication getInstance() {
		if (null == instance) {
			instance = new KcApplication();
		}
		return instance;

	}

	public static Context getContext() {
		return mContext;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

}
