package com.jalmetix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalmetix.appshop.views.JZAD30ViewActivity;
import com.jalmetix.appshop.views.JZADDetailActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The shop's helper (callers also name it ResourceHelper and AdResourceUtil): its layouts, views,
 * drawables, strings and animations are looked up by name (prefix jzad_30_), sizes are scaled to
 * the screen, and it knows the network, the storage folders, the installed apps and the download
 * state of a list of apps.
 */
public class AppShopHelper {
	private static final String TAG = "jzad_30";
	/** preference (file "userLogin") set once the installed apps have been reported */
	public static final String USER_SENT_KEY = "useroper_sent";
	/** the image folder is trimmed to this size, oldest files first */
	private static final long IMAGE_DIR_MAX_BYTES = 10L * 1024 * 1024;

	public int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public View inflateLayoutByName(Context context, String name) {
		return LayoutInflater.from(context).inflate(getResourceId(context, name, "layout"), null);
	}

	public View inflateLayout(Context context, String name) {
		return inflateLayoutByName(context, name);
	}

	public View findViewByName(Context context, String name, View parent) {
		return parent.findViewById(getResourceId(context, name, "id"));
	}

	public int getDrawableId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	public String getStringByName(Context context, String name) {
		return context.getString(getResourceId(context, name, "string"));
	}

	public int getAnimIdByName(Context context, String name) {
		return getResourceId(context, name, "anim");
	}

	public int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** a width of the 480 x 800 design, on this screen */
	public int scaleWidth(Context context, float width) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (width * dm.widthPixels / 480f);
	}

	/** a height of the 480 x 800 design, on this screen */
	public int scaleHeight(Context context, int height) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (height * (float) dm.heightPixels / 800f);
	}

	private StateListDrawable createStateDrawable(Drawable normal, Drawable other, int[]... states) {
		StateListDrawable drawable = new StateListDrawable();
		for (int[] state : states) {
			drawable.addState(state, other);
		}
		drawable.addState(new int[] {}, normal);
		return drawable;
	}

	/** normal image, and the other one while pressed */
	public StateListDrawable createPressedSelectorDrawable(Context context, int normalId, int pressedId) {
		return createStateDrawable(context.getResources().getDrawable(normalId), context.getResources().getDrawable(pressedId),
				new int[] { android.R.attr.state_pressed });
	}

	/** normal image, and the other one while selected (a tab) or pressed */
	public StateListDrawable createSelectorDrawable(Context context, int normalId, int selectedId) {
		return createSelectorFromDrawables(context.getResources().getDrawable(normalId), context.getResources().getDrawable(selectedId));
	}

	/** normal image, and the other one while a group of a list is expanded */
	public StateListDrawable createExpandedSelectorDrawable(Context context, int normalId, int expandedId) {
		return createStateDrawable(context.getResources().getDrawable(normalId), context.getResources().getDrawable(expandedId),
				new int[] { android.R.attr.state_expanded });
	}

	public StateListDrawable createSelectorFromDrawables(Drawable normal, Drawable selected) {
		return createStateDrawable(normal, selected, new int[] { android.R.attr.state_selected },
				new int[] { android.R.attr.state_pressed });
	}

	public LinearLayout.LayoutParams createFullWidthParams(int height) {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
	}

	/** After a shortage of memory: the views show the placeholder drawable, the bitmaps are freed. */
	public void recycleImageViews(Context context, List views, List bitmaps, String drawableName) {
		int placeholder = getDrawableId(context, drawableName);
		for (Iterator it = views.iterator(); it.hasNext();) {
			((ImageView) it.next()).setImageResource(placeholder);
		}
		for (Iterator it = bitmaps.iterator(); it.hasNext();) {
			android.graphics.Bitmap bitmap = (android.graphics.Bitmap) it.next();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		views.clear();
		bitmaps.clear();
	}

	/** "_NO_NETWORK", "_WIFI_NETWORK", "_3G_NETWORK", "_2G_NETWORK" or "_CONN_NETWORK" (another link) */
	public String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "_NO_NETWORK";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "_WIFI_NETWORK";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "_2G_NETWORK";
			default:
				return "_3G_NETWORK";
			}
		}
		return "_CONN_NETWORK";
	}

	/** the SDK level of the system, e.g. "7" */
	public String getOsvsdk(Context context) {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/** the shop's id that the host handed in (JZADBase) */
	public String getAppId(Context context) {
		return DownloadCache.appid;
	}

	private String getShopDir(String name) {
		return Environment.getExternalStorageDirectory().getPath() + "/jzad_30/" + name + "/";
	}

	public String getImageDir() {
		return getShopDir("image");
	}

	public String getDownloadDir() {
		return getShopDir("download");
	}

	/** free space of the external storage, in MB */
	public long getSdCardFreeMb() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes() / (1024 * 1024);
	}

	/** the last part of a url's path, e.g. "a.apk" of "http://host/files/a.apk?x=1" */
	public String getFileNameFromPath(String url) {
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** the package of an APK file, or null if it is none */
	public String getApkPackageName(Context context, String apkPath) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		return info == null ? null : info.packageName;
	}

	/** Trims the folder to its size limit: the oldest files go first, the file keepName stays. */
	public void cleanOldFiles(String dir, String keepName) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		Arrays.sort(files, new FileTimeComparator(this));
		for (int i = 0; i < files.length && total > IMAGE_DIR_MAX_BYTES; i++) {
			if (!files[i].getName().equals(keepName)) {
				total -= files[i].length();
				files[i].delete();
			}
		}
	}

	public List<String> getInstalledPackageNames(Context context) {
		List<String> names = new ArrayList<String>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			names.add(info.packageName);
		}
		return names;
	}

	/** the apps the user installed (no system app) */
	public List<AdEntry> getUserInstalledApps(Context context) {
		PackageManager pm = context.getPackageManager();
		List<AdEntry> apps = new ArrayList<AdEntry>();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			AdEntry entry = new AdEntry();
			entry.position = apps.size();
			entry.packageName = info.packageName;
			entry.name = info.applicationInfo == null ? info.packageName : String.valueOf(info.applicationInfo.loadLabel(pm));
			entry.version = info.versionName;
			entry.time = info.firstInstallTime;
			apps.add(entry);
		}
		return apps;
	}

	public String getUserSentFlag(Context context) {
		return context.getSharedPreferences("userLogin", 0).getString(USER_SENT_KEY, "");
	}

	public String randomNumber() {
		return String.valueOf(1000 + new Random().nextInt(9000));
	}

	/** a download count as shown, e.g. "856次", "1.2万次" */
	public String formatCount(String count) {
		try {
			long n = Long.parseLong(count.trim());
			if (n < 10000) {
				return n + "次";
			}
			return String.format("%.1f万次", n / 10000.0);
		} catch (Exception e) {
			return count == null ? "" : count;
		}
	}

	/** a size in bytes as shown, e.g. "512KB", "2.35MB"; any other text stays as it is */
	public String formatFileSize(String size) {
		try {
			long bytes = Long.parseLong(size.trim());
			if (bytes < 1024 * 1024) {
				return (bytes / 1024) + "KB";
			}
			return String.format("%.2fMB", bytes / (1024.0 * 1024.0));
		} catch (Exception e) {
			return size == null ? "" : size;
		}
	}

	/** a rating out of 5, 0 when there is none */
	public float parseRating(String rating) {
		try {
			return Float.parseFloat(rating.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	/**
	 * The state the download button of each app shows: from its download record (key: its link),
	 * else 22 (open) or 3 (upgrade) for an installed package, else 0 (download). An app without a
	 * menu gets the one of the list.
	 */
	public List<AppInfo> mergeRecordStatus(Context context, List<AppInfo> items, String menuId) {
		if (items == null) {
			return new ArrayList<AppInfo>();
		}
		Map<String, AppInfo> records = new HashMap<String, AppInfo>();
		for (Object group : new DataRepository(context).loadDownloads().values()) {
			for (Object record : (List) group) {
				records.put(((AppInfo) record).getDownPath(), (AppInfo) record);
			}
		}
		for (AppInfo item : items) {
			if (!StringUtils.isPresent(item.getMenuId())) {
				item.setMenuId(menuId);
			}
			fillStatus(context, item, records.get(item.getAppLink()));
		}
		return items;
	}

	public AppInfo fillRecordFromCache(Context context, AppInfo item) {
		List<AppInfo> items = new ArrayList<AppInfo>();
		items.add(item);
		return mergeRecordStatus(context, items, item.getMenuId()).get(0);
	}

	private void fillStatus(Context context, AppInfo item, AppInfo record) {
		if (record != null) {
			item.setDownloadSize(record.getDownloadSize());
			item.setFileSize(record.getFileSize());
			item.setSetupStatus(record.getSetupStatus());
			return;
		}
		item.setDownloadSize(0);
		item.setFileSize(0);
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(item.getAppPackageName(), 0);
			item.setSetupStatus(info.versionCode < item.getAppCode() ? 3 : 22);
		} catch (Exception e) {
			item.setSetupStatus(0);
		}
	}

	/* Reports to the shop server; each is sent on the caller's thread. */

	/** clicks on apps */
	public AdResponse fetchPushInfo(Context context, List records) {
		final ApiClient api = ApiFactory.createProvider(context);
		return new AdDataParser().postClickAd(context, ApiClient.body(() -> api.loadSendClickAD(context, records)));
	}

	/** apps shown */
	public AdResponse requestRecords(Context context, List records) {
		final ApiClient api = ApiFactory.createProvider(context);
		return new AdDataParser().postShowAd(context, ApiClient.body(() -> api.loadShowAD(context, records)));
	}

	/** the installed apps; once they are taken, getUserSentFlag is set */
	public AdResponse requestList(Context context, List records) {
		final ApiClient api = ApiFactory.createProvider(context);
		AdResponse response = new AdDataParser().postUserOper(context, ApiClient.body(() -> api.loadTermUserOper(context, records)));
		if ("100".equals(response.getCode())) {
			context.getSharedPreferences("userLogin", 0).edit().putString(USER_SENT_KEY, "1").commit();
		}
		return response;
	}

	/** a favourite added or removed */
	public AdResponse reportAppList(Context context, List records) {
		final ApiClient api = ApiFactory.createProvider(context);
		return new AdDataParser().postStoreAd(context, ApiClient.body(() -> api.loadStoreAD(context, records)));
	}

	/** the user's feedback */
	public AdResponse reportPushList(Context context, List records) {
		final ApiClient api = ApiFactory.createProvider(context);
		return new AdDataParser().postFeedback(context, ApiClient.body(() -> api.loadFeedback(context, records)));
	}

	/** an app shared */
	public AdResponse requestPushList(Context context, List records) {
		final ApiClient api = ApiFactory.createProvider(context);
		return new AdDataParser().postShareAd(context, ApiClient.body(() -> api.loadShareAD(context, records)));
	}

	public void logDebug(String tag, String msg) {
		Log.d(TAG, tag + ": " + msg);
	}

	public void logInfo(String tag, String msg) {
		Log.i(TAG, tag + ": " + msg);
	}

	public void reportEvent(String tag, String msg) {
		Log.i(TAG, tag + ": " + msg);
	}

	/** Opens the detail of an app; state tells the detail which list opened it ("55" a row of a menu's list). */
	public void openDetailActivity(Activity activity, AppInfo item, String state) {
		AdState.getInstance().appInfo = item;
		AdState.getInstance().adType = state;
		AdState.getInstance().currentState = state;
		activity.startActivity(new Intent(activity, JZADDetailActivity.class));
	}

	/** Opens a page of JZAD30ViewActivity: "24" categories, "25" manage, "26" downloads, "27" favourites, "28" feedback, "29" search, "comment", "reComment", "bigimg". */
	public void openView30ActivityByType(Activity activity, String type) {
		openView30Activity(activity, type, null, null);
	}

	/** Opens page "30", the apps of one category. */
	public void openView30Activity(Activity activity, String type, String keyId, String keyWords) {
		Intent intent = new Intent(activity, JZAD30ViewActivity.class);
		intent.putExtra("fromView", type);
		intent.putExtra("keyid", keyId);
		intent.putExtra("keywords", keyWords);
		activity.startActivity(intent);
	}

	/** Shows the screenshots full size, from the one at position. */
	public void openBigImageView(Activity activity, int position, List items) {
		AdState.getInstance().items = items;
		AdState.getInstance().position = position;
		openView30ActivityByType(activity, "bigimg");
	}

	/** Drops the cached images when the shop closes. */
	public void clearCache(Activity activity) {
		AdCache.logoIconCache.clear();
		AdCache.bigImgCache.clear();
		AdCache.pushIconCache.clear();
	}

	/** Lets the screenshots that are not among urls ("§" between them) go; a screen below may still show one, so none is recycled by hand. */
	public void recycleUnusedBitmaps(String urls) {
		List<String> keep = Arrays.asList(urls.split("§"));
		for (Iterator<Map.Entry<String, WeakReference<Bitmap>>> it = AdCache.bigImgCache.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, WeakReference<Bitmap>> entry = it.next();
			if (!keep.contains(entry.getKey())) {
				it.remove();
			}
		}
	}
}
