package com.jalmetix.ads;

import com.jalmetix.appshop.views.JZADTabItemActivity;
import com.jalmetix.common.views.BaseActivity;
import java.util.HashMap;
import java.util.Map;

/**
 * The shop's static state between its screens: the user the host handed in (JZADBase), the list
 * screen to refresh when a detail closes, the running downloads and the banner timers.
 */
public class DownloadCache {
	/** "0" or "" while the host has not set up the shop (JZADBase). */
	public static String appid = "";
	public static String m = "";
	public static String username = "";
	public static String homeExitFlag = "";

	public static BaseActivity currentActivity;
	/** the list whose row opened a detail (state "55"): it reloads its rows when the detail closes */
	public static JZADTabItemActivity pendingTask;

	/** download url -> its running task (AdItemParams), one map under both names */
	public static Map downloadTasks = new HashMap();
	public static Map tasks = downloadTasks;
	public static Map downloadProgress = new HashMap();
	/** download url -> time of the last click on its button */
	public static Map lastClickTimes = new HashMap();
	public static Map downloads = new HashMap();
	public static Map positions = new HashMap();
	public static Map comments = new HashMap();
	public static Map items = new HashMap();
	public static Map pendingMap = new HashMap();
	public static Map taskMap = new HashMap();
	public static Map positionMap = new HashMap();
	/** timer id -> the banner it turns (AdGalleryParams) */
	public static HashMap<String, Object> galleryParams = new HashMap<String, Object>();
	public static Map<String, Object> activeRequests = galleryParams;
	/** the download queue: its controller runs 3 downloads at a time */
	public static DownloadController queue = new DownloadController(3);
	public static DownloadController bitmapCache = queue;
}
