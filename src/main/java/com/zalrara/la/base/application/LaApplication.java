/*
 * Sets up the application process: installs a crash handler tagged with the device brand and
 * model, keeps the application context in a static field and configures the universal image
 * loader. It also tracks added activities so that exit can finish all of them together.
 * getInstance returns the static instance, creating one with new when the field is null.
 */
package com.zalrara.la.base.application;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.gl.la.AppConfig2;
import com.zalrara.base.application.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.LinkedList;

public class LaApplication extends com.quadalor.base.KcApplication {

	private LinkedList activityList = new LinkedList();

	private static LaApplication instance;

	public static Context mContext;

	public static Context getContext() {
		return mContext;
	}

	public static LaApplication getInstance() {
		if (null == instance) {
			instance = new LaApplication();
		}
		return instance;
	}

	public static void initImageLoader(Context context) {
		int screenWidth = 0;
		int screenHeight = 0;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// The memory cache is bounded by the screen size and the disk cache holds 40 * 1024 * 1024
		// = 41,943,040 bytes under MD5 file names. LIFO order loads the newest request first, and
		// loader threads run two below normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).memoryCacheExtraOptions(screenWidth, screenHeight)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheSize(40 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		if (activityList == null) {
			activityList = new LinkedList();
		}
		activityList.add(activity);
	}

	/**
	 * Resets appState to 0, finishes every non-null tracked activity, then nulls the list;
	 * getActivitySize then reports 0 until addActivity recreates the list.
	 */
	public void exit() {
		AppConfig2.appState = 0;
		if (activityList != null) {
			for (Object activity : activityList) {
				if (activity != null)
					((Activity) activity).finish();
			}
			activityList.clear();
			activityList = null;
		}
	}

	public int getActivitySize() {
		return activityList == null ? 0 : activityList.size();
	}

	@Override
	public void onCreate() {
		// The crash handler is set up before super.onCreate, so it is in place for the base
		// class's startup too.
		CrashHandler.getInstance().init(this,
				Build.BRAND + ":" + Build.MODEL);
		super.onCreate();
		// mContext must be set before initImageLoader, which reads display metrics through it.
		mContext = getApplicationContext();
		initImageLoader(mContext);
	}

}
