/*
 * Stores and reads the earn-money app list in the more_app table through the content provider at
 * AppConfig.AUTHORITY. insertMoreApp replaces the whole table with the apps of every group, and
 * selectMoreApp reads the rows back and regroups them three per group, so group boundaries come
 * from row order rather than from the groups that were stored. updateMoreApp and
 * updateInformationMoreApp set the show-image flag of one target to n or y on the AppConfig2
 * executor, and getUserTarget copies the n rows into the shared userTargetList cache. Inserts and
 * flag updates send the action.makemoney broadcast so listeners can reload.
 */
package com.zalrara.base.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.gl.la.AppConfig;
import com.gl.la.AppConfig2;
import com.gl.la.BaseTask;
import com.gl.la.Logger;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.item.KcMakeMoenyItemList;
import com.zalrara.base.item.KcMakeMoneyAppItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class KcMakeMoneyApp {
	public static final String TABLE_NAME_MORE = "more_app";
	public static final String MIME_DIR_PREFIX = "vnd.android.cursor.dir";
	public static final String MIME_ITEM_PREFIX = "vnd.android.cursor.item";
	public static final String MIME_ITEM = "vnd.skype.more_app";
	/**
	 * Full single-row type: the item prefix joined to MIME_ITEM with a slash.
	 */
	public static final String MIME_TYPE_SINGLE = "vnd.android.cursor.item/vnd.skype.more_app";
	public static final String MEME_TYPE_MULTIPLE = "MIME_DIR_PREFIX/vnd.skype.more_app";
	public static final String PATH_MULTIPLE = TABLE_NAME_MORE;
	/**
	 * The # segment matches a numeric row id in UriMatcher patterns.
	 */
	public static final String PATH_SINGLE = "more_app/#";

	public static final String MORE_APP_TARGET = "moreapptarget";
	public static final String MORE_APP_NAME = "moreappname";
	public static final String MORE_APP_DOWN_URL = "moreappdownurl";
	public static final String MORE_APP_ICON = "moreappicon";
	public static final String MORE_APP_PKG_VERSION = "moreapppkgversion";
	public static final String MORE_APP_TIPS = "moreapptips";
	public static final String MORE_APP_DES = "moreappdes";
	public static final String MORE_APP_TYPE = "moreapptype";
	public static final String MORE_APP_IS_SHOWIMG = "moreappisshowimg";
	public static final String MORE_APP_SHOWIMG_TYPE = "moreappshowimgtype";
	public static final String MORE_APP_DESCRIPTION = "moreappshowdescription";
	public static final String ID = "_id";
	/**
	 * 缓存isshowimg为n的target及其包版本
	 */
	public static final HashMap<String, String> userTargetList = new HashMap<String, String>(
			6);

	/**
	 * 插入赚钱列表
	 * 
	 * @param v
	 * @param context
	 */
	public static void insertMoreApp(ArrayList<KcMakeMoenyItemList> v,
			Context context) {
		// Clears the table first, so each call replaces the list instead of appending; the
		// deletion happens even when v is null.
		deleteMoreApp(context);
		if (null == v || null == context) {
			return;
		}
		try {
			Uri uri = Uri.parse("content://" + AppConfig.AUTHORITY + "/"
					+ PATH_MULTIPLE);
			// One ContentValues is reused for every row; each iteration puts all eleven columns
			// again, so no value carries over from the previous item.
			ContentValues values = new ContentValues();
			int i = 0;
			Iterator<KcMakeMoenyItemList> it = v.iterator();
			while (it.hasNext()) {
				KcMakeMoenyItemList list = it.next();
				ArrayList<KcMakeMoneyAppItem> appItemList = list.getApp_list();
				for (KcMakeMoneyAppItem item : appItemList) {
					values.put(MORE_APP_NAME, item.getTitle());
					values.put(MORE_APP_DOWN_URL, item.getDown_url());
					values.put(MORE_APP_ICON, item.getImgurl());
					values.put(MORE_APP_PKG_VERSION, item.getPkg_version());
					values.put(MORE_APP_TIPS, item.getTips());
					values.put(MORE_APP_DES, item.getDes());
					values.put(MORE_APP_TYPE, item.getApp_type());
					values.put(MORE_APP_TARGET, item.getTarget());
					values.put(MORE_APP_IS_SHOWIMG, item.getTipsImage());
					values.put(MORE_APP_SHOWIMG_TYPE, item.getTipsImageType());
					values.put(MORE_APP_DESCRIPTION, item.getDescription());
					context.getContentResolver().insert(uri, values);
					i++;
				}
			}

		} catch (Exception e) {
			// A failure stops inserting the remaining items; rows already inserted stay, and the
			// broadcast below still goes out.
			Logger.error("GDK", e.toString());
		}
		KcApplication.getContext().sendBroadcast(
				new Intent("action.makemoney"));
	}

	// 返回id匹配且app列表不为空的子列表，不存在返回null
	public static KcMakeMoenyItemList isInMyMakeMoneyList(int appid,
			ArrayList<KcMakeMoenyItemList> list) {
		// Linear search that returns the first group whose id matches and whose app list is
		// non-null; a group with a null list is skipped even when its id matches.
		Iterator<KcMakeMoenyItemList> it = list.iterator();
		while (it.hasNext()) {
			KcMakeMoenyItemList subList = it.next();
			if (null != subList.getApp_list() && subList.getId() == appid) {
				return subList;
			}
		}
		return null;
	}

	public static void deleteMoreApp(Context context) {
		Uri uri = Uri.parse("content://" + AppConfig.AUTHORITY + "/"
				+ PATH_MULTIPLE);
		// A null selection deletes every row of the table.
		context.getContentResolver().delete(uri, null, null);
	}

	public static void updateMoreApp(final Context context, final String appTarget) {
		// The update runs on the shared executor, so the method returns before the row changes; a
		// caller reading the table right after may still see the old flag.
		AppConfig2.executor.execute(new BaseTask() {
			@Override
			public void run() {
				Uri uri = Uri.parse("content://" + AppConfig.AUTHORITY + "/"
						+ PATH_MULTIPLE);
				if (null != context) {
					ContentValues values = new ContentValues();
					// Marks the target's rows with n, which is exactly the set getUserTarget later
					// collects; every row with this target is updated, not just one.
					values.put(MORE_APP_IS_SHOWIMG, "n");
					context.getContentResolver().update(uri, values,
							MORE_APP_TARGET + "=?", new String[] { appTarget });
					KcApplication.getContext().sendBroadcast(
							new Intent("action.makemoney"));
				}
			}
		});
	}

	public static void updateInformationMoreApp(final Context context, final String appTarget) {
		AppConfig2.executor.execute(new BaseTask() {
			@Override
			public void run() {
				Uri uri = Uri.parse("content://" + AppConfig.AUTHORITY + "/"
						+ PATH_MULTIPLE);
				if (null != context) {
					ContentValues values = new ContentValues();
					// Sets the flag back to y for all rows of this target, so getUserTarget no
					// longer picks them up.
					values.put(MORE_APP_IS_SHOWIMG, "y");
					context.getContentResolver().update(uri, values,
							MORE_APP_TARGET + "=?", new String[] { appTarget });

					KcApplication.getContext().sendBroadcast(
							new Intent("action.makemoney"));
				}
			}
		});
	}

	public static void getUserTarget(Context context) {

		Uri uri = Uri.parse("content://" + AppConfig.AUTHORITY + "/"
				+ PATH_MULTIPLE);

		Cursor cursor = context.getContentResolver().query(uri, null,
				MORE_APP_IS_SHOWIMG + "=?", new String[] { "n" }, null);
		if (null != cursor) {

			// Clearing happens only when the query returned a cursor; on a null cursor the
			// previous cache entries remain.
			userTargetList.clear();

			String target = "";

			String appPkgVersion = "";

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				target = cursor.getString(cursor
						.getColumnIndex(MORE_APP_TARGET));

				appPkgVersion = cursor.getString(cursor
						.getColumnIndex(MORE_APP_PKG_VERSION));

				// Keyed by target, so when several rows share a target the last row read wins.
				userTargetList.put(target, appPkgVersion);
				cursor.moveToNext();
			}
			cursor.close();
		}
	}

	public static void selectMoreApp(Context context,
			ArrayList<KcMakeMoenyItemList> list) {
		Uri uri = Uri.parse("content://" + AppConfig.AUTHORITY + "/"
				+ PATH_MULTIPLE);

		Cursor cursorMoreApp = context.getContentResolver().query(uri, null,
				null, null, null);
		if (null != cursorMoreApp) {
			// The caller's list is emptied and refilled in place.
			list.clear();
			KcMakeMoneyAppItem appItem = null;
			KcMakeMoenyItemList moreList = null;
			int i = 0;
			try {
				cursorMoreApp.moveToFirst();
				while (!cursorMoreApp.isAfterLast()) {
					moreList = new KcMakeMoenyItemList();
					appItem = new KcMakeMoneyAppItem();
					// i is the 1-based position of the current row, incremented before the group
					// id is computed.
					i++;

					appItem.setTitle(cursorMoreApp.getString(cursorMoreApp
							.getColumnIndex(MORE_APP_NAME)));
					appItem.setApp_type(cursorMoreApp.getString(cursorMoreApp
							.getColumnIndex(MORE_APP_TYPE)));
					appItem.setDes(cursorMoreApp.getString(cursorMoreApp
							.getColumnIndex(MORE_APP_DES)));
					appItem.setDown_url(cursorMoreApp.getString(cursorMoreApp
							.getColumnIndex(MORE_APP_DOWN_URL)));
					appItem.setImgurl(cursorMoreApp.getString(cursorMoreApp
							.getColumnIndex(MORE_APP_ICON)));
					appItem.setTarget(cursorMoreApp.getString(cursorMoreApp
							.getColumnIndex(MORE_APP_TARGET)));
					appItem.setPkg_version(cursorMoreApp
							.getString(cursorMoreApp
									.getColumnIndex(MORE_APP_PKG_VERSION)));
					appItem.setTips(cursorMoreApp.getString(cursorMoreApp
							.getColumnIndex(MORE_APP_TIPS)));
					appItem.setTipsImage(cursorMoreApp.getString(cursorMoreApp
							.getColumnIndex(MORE_APP_IS_SHOWIMG)));
					appItem.setTipsImageType(cursorMoreApp
							.getString(cursorMoreApp
									.getColumnIndex(MORE_APP_SHOWIMG_TYPE)));
					appItem.setDescription(cursorMoreApp
							.getString(cursorMoreApp
									.getColumnIndex(MORE_APP_DESCRIPTION)));
					// 每3个app分为一组
					if (i % 3 == 0) {
						// The group id is i divided by 3, rounded up: rows 1 to 3 get id 1, row 4
						// gets 4/3+1 = 2, and row 6 gets 6/3 = 2.
						moreList.setId(i / 3);
					} else {
						moreList.setId(i / 3 + 1);
					}
					// A fresh moreList is built for each row but is added only when no group with
					// that id exists yet; otherwise the item joins the existing group's list and
					// moreList is dropped.
					KcMakeMoenyItemList myIndex = isInMyMakeMoneyList(
							moreList.getId(), list);
					if (null != myIndex) {
						myIndex.getApp_list().add(appItem);
					} else {
						moreList.getApp_list().add(appItem);
						list.add(moreList);
					}
					cursorMoreApp.moveToNext();
				}
			} catch (Exception e) {
				// On an exception the list keeps the groups built so far, and the finally block
				// still closes the cursor.
				e.printStackTrace();
			} finally {
				if (null != cursorMoreApp) {
					cursorMoreApp.close();
				}
			}
		}
	}

	public static boolean selectMsgId(String target,Context context){
		boolean isSuc = false;
		if (null != target  && null != context) {
			Uri uri = Uri.parse("content://" + AppConfig.AUTHORITY + "/"
					+ PATH_MULTIPLE);
			
			Cursor cursor = context.getContentResolver().query(uri, null, MORE_APP_TARGET + "=?", new String[] { target }, null);
			
			if (null != cursor) {
				// True when at least one row has this target; a null target or context skips the
				// query and yields false.
				if (cursor.getCount() > 0) {
					isSuc = true;
				}
				cursor.close();
			}
		}
		return isSuc;
	}
}
