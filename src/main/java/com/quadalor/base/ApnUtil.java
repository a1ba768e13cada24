/*
 * Reads the device's APN rows from the telephony carriers provider and reports what kind of
 * network connection is active. Each lookup queries the provider, copies the columns of the first
 * row it accepts into a new ApnNode and returns it, or returns null. setAsCurrentApn writes a
 * preferred APN id and then confirms it by reading the preference back through findCurrentApn. The
 * instance helpers reach ConnectivityManager through the Context given to the constructor, while
 * the static helpers take their own Context. quit ends the whole process.
 */
package com.quadalor.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 中国移动WAP联网方式获取和设置
 */
public class ApnUtil {
	private static final String TAG = "ApnUtil";
	/**
	 * Provider table holding every APN row; loadApnNodes, findCmwapApnNode and findCmnetApnNode
	 * all query it.
	 */
	private static final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");
	/**
	 * Single row for the preferred APN: findCurrentApn reads it and setAsCurrentApn writes apn_id
	 * into it.
	 */
	private static final Uri DEFAULT_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	ConnectivityManager conManager;
	private Context context;
	NetworkInfo info;
	private String oldAPN;
	int m_oldNetWorkType = -1;
	/**
	 * The stored context is what getConnectManager and getNetWorkInfo use; the static helpers
	 * never touch it.
	 */
	public ApnUtil(Context context) {
		this.context = context;
	}

    public static void quit()
    {
        // Kills this process at once, so no activity or application callbacks get a chance to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

	/**
	 * Walks every APN row and logs its main columns; a null context or a null cursor makes the
	 * method return without reading anything.
	 */
	public void loadApnNodes(Context context1) {
		if (context1 != null) {

			Cursor mCursor = context1.getContentResolver()
					.query(APN_TABLE_URI, null, null, null, null);
			if (mCursor != null) {
				while (mCursor != null && mCursor.moveToNext()) {
					String id = mCursor
							.getString(mCursor.getColumnIndex("_id"));
					String name = mCursor.getString(mCursor
							.getColumnIndex("name"));
					String apn = mCursor.getString(mCursor.getColumnIndex("apn"))
							.toLowerCase();
					String proxy = mCursor.getString(mCursor
							.getColumnIndex("proxy"));
					String port = mCursor.getString(mCursor
							.getColumnIndex("port"));
					String mcc = mCursor.getString(mCursor.getColumnIndex("mcc"));
					String mnc = mCursor.getString(mCursor.getColumnIndex("mnc"));
					String numeric = mCursor.getString(mCursor
							.getColumnIndex("numeric"));
					String mmsport = mCursor.getString(mCursor
							.getColumnIndex("mmsport"));
					String type = mCursor.getString(mCursor
							.getColumnIndex("type"));
					int authtype = mCursor.getInt(mCursor
							.getColumnIndex("authtype"));
					int current = mCursor.getInt(mCursor
							.getColumnIndex("current"));

					
					CustomLog.i("loadApnNodes", "default Apn info:" + id + "_" + name + "_" + apn
							+ "_" + proxy + "_" + mmsport + "_" + type + "_" + authtype + "_"
							+ current);
					ApnNode apnNode = new ApnNode();

					try {
						// An id that does not parse is ignored, leaving the node's id unset rather
						// than failing the row.
						apnNode.setId(Integer.parseInt(id));
					} catch (Exception e) {

					}

					try {
						apnNode.setPort(Integer.parseInt(port));
					} catch (NumberFormatException e) {

					}
					apnNode.setName(name);
					apnNode.setApn(apn);
					apnNode.setProxy(proxy);
					apnNode.setMcc(mcc);
					apnNode.setMnc(mnc);
					apnNode.setNumeric(numeric);
					apnNode.setCurrent(current);
				}
			}
			
		}
	}

	public static boolean isWifi(Context mcontext) {

		ConnectivityManager connMng = (ConnectivityManager) mcontext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInf = connMng.getActiveNetworkInfo();
		// Compares the type name case-sensitively, unlike getSelfNetworkType, which ignores case.
		if (netInf != null && "WIFI".equals(netInf.getTypeName())) {
			return true;
		}
		return false;
	}

	// wifi连接
	public final static int WIFI_NETWORK = 1;
	// 移动3g连接
	public final static int G3_NETWORK = 2;
	// 移动2g连接
	public final static int EDGE_NETWORK = 3;
	// 没有网络
	public final static int NO_NETWORK = 0;

	/**
	 * A connected Wi-Fi network returns WIFI_NETWORK. A connected mobile network returns
	 * G3_NETWORK for the six listed subtypes and EDGE_NETWORK for any other subtype. No active or
	 * connected network, or a connected type that is neither, returns NO_NETWORK. Example: mobile
	 * with subtype HSPA gives 2, and mobile with subtype GPRS gives 3.
	 */
	public static final int getSelfNetworkType(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Stays -1 when there is no active network, but it is only compared once the network is
		// known to be connected mobile.
		int netSubtype = -1;
		if (activeNetInfo != null) {
			netSubtype = activeNetInfo.getSubtype();
		}
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			if ("WIFI".equalsIgnoreCase(activeNetInfo.getTypeName())) {
				// wifi连接
				return WIFI_NETWORK;

			} else {
				if ("MOBILE".equalsIgnoreCase(activeNetInfo.getTypeName())) {
					if (netSubtype == TelephonyManager.NETWORK_TYPE_UMTS
							|| netSubtype == TelephonyManager.NETWORK_TYPE_EVDO_0
							|| netSubtype == TelephonyManager.NETWORK_TYPE_EVDO_A
							|| netSubtype == TelephonyManager.NETWORK_TYPE_HSDPA
							|| netSubtype == TelephonyManager.NETWORK_TYPE_HSUPA
							|| netSubtype == TelephonyManager.NETWORK_TYPE_HSPA) {
						// 3G连接
						return G3_NETWORK;

					} else {
						// 2G连接
						return EDGE_NETWORK;
					}
				}
			}

		}

		// 没有网络
		return NO_NETWORK;
	}
	
	
	/**
	 * Returns the first APN row whose proxy, port and current flag equal the fixed values in the
	 * query. It returns null when the context or cursor is null or when no row passes.
	 */
	public static ApnNode findCmwapApnNode(Context context) {
		if (context == null) {
			return null;
		}

		Cursor mCursor = context.getContentResolver()
				.query(APN_TABLE_URI,
						null,
						"proxy = ? and port =? and current =?",
						new String[] { "10.0.0.172", "80","1" },
						null);
		if (mCursor != null) {
			while (mCursor != null && mCursor.moveToNext()) {
				String id = mCursor.getString(mCursor.getColumnIndex("_id"));
				String name = mCursor.getString(mCursor.getColumnIndex("name"));
				String apn = mCursor.getString(mCursor.getColumnIndex("apn"))
						.toLowerCase();
				String proxy = mCursor
						.getString(mCursor.getColumnIndex("proxy"));
				String port = mCursor.getString(mCursor.getColumnIndex("port"));
				String mcc = mCursor.getString(mCursor.getColumnIndex("mcc"));
				String mnc = mCursor.getString(mCursor.getColumnIndex("mnc"));
				String numeric = mCursor.getString(mCursor
						.getColumnIndex("numeric"));

				int current = mCursor.getInt(mCursor
						.getColumnIndex("current"));
				
				// Rows with no proxy or no port are skipped here, because the trim below would
				// throw on null.
				if (proxy == null || port == null) {
					continue;
				}
				
				// The trimmed values are checked against the same constants again, so a row is
				// returned only if its trimmed proxy and port still match.
				proxy = proxy.trim();
				port = port.trim();
				
				if (proxy.equals("10.0.0.172") && port.equals("80") && current == 1) {
					ApnNode apnNode = new ApnNode();

					
					try {
						apnNode.setId(Integer.parseInt(id));
					} catch (Exception e) {

					}
					
					try {
						apnNode.setPort(Integer.parseInt(port));
					} catch (NumberFormatException e) {

					}
					apnNode.setName(name);
					apnNode.setApn(apn);
					apnNode.setProxy(proxy);
					apnNode.setMcc(mcc);
					apnNode.setMnc(mnc);
					apnNode.setNumeric(numeric);
					apnNode.setCurrent(current);
					CustomLog.i("findCmwapApnNode", apnNode.toString());
					return apnNode;
				}
			}
		}

		return null;

	}

	

	/**
	 * Instance method that scans all rows and returns the first whose proxy and port are both null
	 * or empty, that is an APN with no proxy configured; it returns null if none exists.
	 */
	public ApnNode findCmnetApnNode(Context context) {
		if (context == null) {
			return null;
		}

		Cursor mCursor = context.getContentResolver()
				.query(APN_TABLE_URI, null, null, null, null);
		if (mCursor != null) {
			while (mCursor != null && mCursor.moveToNext()) {
				String id = mCursor.getString(mCursor.getColumnIndex("_id"));
				String name = mCursor.getString(mCursor.getColumnIndex("name"));
				String apn = mCursor.getString(mCursor.getColumnIndex("apn"))
						.toLowerCase();
				String proxy = mCursor
						.getString(mCursor.getColumnIndex("proxy"));
				String port = mCursor.getString(mCursor.getColumnIndex("port"));
				String mcc = mCursor.getString(mCursor.getColumnIndex("mcc"));
				String mnc = mCursor.getString(mCursor.getColumnIndex("mnc"));
				String numeric = mCursor.getString(mCursor
						.getColumnIndex("numeric"));

				int current = mCursor.getInt(mCursor.getColumnIndex("current"));
				if (proxy == null || proxy.length() == 0) {
					if (port == null || port.length() == 0) {
						ApnNode apnNode = new ApnNode();

						try {
							apnNode.setId(Integer.parseInt(id));
						} catch (Exception e) {

						}
						
						// Port is null or empty on this path, so parseInt always throws
						// NumberFormatException and the node's port stays unset.
						try {
							apnNode.setPort(Integer.parseInt(port));
						} catch (NumberFormatException e) {

						}
						apnNode.setName(name);
						apnNode.setApn(apn);
						apnNode.setProxy(proxy);
						apnNode.setMcc(mcc);
						apnNode.setMnc(mnc);
						apnNode.setNumeric(numeric);
						apnNode.setCurrent(current);

						CustomLog.i("findCmnetApnNode", apnNode.toString());
						return apnNode;
					}
				}
			}
		}

		return null;

	}

	/**
	 * Returns the first row of the preferred-APN query as an ApnNode, or null if the cursor is
	 * null or empty; context must not be null.
	 */
	public static ApnNode findCurrentApn(Context context) {
		Cursor mCursor = context.getContentResolver().query(DEFAULT_APN_URI,
				null, null, null, null);
		if (mCursor != null) {
			while (mCursor != null && mCursor.moveToNext()) {

				String id = mCursor.getString(mCursor.getColumnIndex("_id"));
				String name = mCursor.getString(mCursor.getColumnIndex("name"));
				String apn = mCursor.getString(mCursor.getColumnIndex("apn"))
						.toLowerCase();
				String proxy = mCursor
						.getString(mCursor.getColumnIndex("proxy"));
				String port = mCursor.getString(mCursor.getColumnIndex("port"));
				String mcc = mCursor.getString(mCursor.getColumnIndex("mcc"));
				String mnc = mCursor.getString(mCursor.getColumnIndex("mnc"));
				String numeric = mCursor.getString(mCursor
						.getColumnIndex("numeric"));

				int current = mCursor.getInt(mCursor.getColumnIndex("current"));

				ApnNode apnNode = new ApnNode();

				try {
					apnNode.setId(Integer.parseInt(id));
				} catch (Exception e) {

				}
				
				try {
					apnNode.setPort(Integer.parseInt(port));
				} catch (NumberFormatException e) {

				}
				apnNode.setName(name);
				apnNode.setApn(apn);
				apnNode.setProxy(proxy);
				apnNode.setMcc(mcc);
				apnNode.setMnc(mnc);
				apnNode.setNumeric(numeric);
				apnNode.setCurrent(current);

				CustomLog.i("findCurrentApn", apnNode.toString());
				return apnNode;
			}
		}

		return null;
	}
	
	/**
	 * Writes apnId as the preferred APN, then reads the preference back. The result depends only
	 * on that read-back, so an update that is refused or fails is reported as false instead of
	 * being thrown. Example: apnId 7 with findCurrentApn returning id 7 gives true.
	 */
	public static boolean setAsCurrentApn(Context context, int apnId) {
		CustomLog.i("setAsCurrentApn", "start set apnId = " + apnId + " as current");
		// -1 means no APN and is rejected before the provider is touched.
		if (apnId == -1) {
			return false;
		}
		try {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("apn_id", apnId);
			resolver.update(DEFAULT_APN_URI, values, null, null);
			
		} catch (Exception e) {
			// The exception is printed and not rethrown; the read-back below still decides what is
			// returned.
			e.printStackTrace();
		}
		
		ApnNode apnNode = findCurrentApn(context);
		if (apnNode != null && apnNode.getId() == apnId) {
			CustomLog.i("setAsCurrentApn", "end set apnId = " + apnId + " as current true");
			return true;
		}
		CustomLog.i("setAsCurrentApn", "end set apnId = " + apnId + " as current false");
		// Returns false when the read-back id differs, so callers learn that the switch failed.
		return false;
	}


	/**
	 * Uses the context that the constructor was given.
	 */
	private ConnectivityManager getConnectManager() {
		ConnectivityManager m_ConnectivityManager;
		m_ConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return m_ConnectivityManager;
	}

	/**
	 * Counts CONNECTING as having GPRS as well as CONNECTED; every other mobile state returns
	 * false.
	 */
	public static boolean hasGPRS(Context context) {
		Log.e("APN", "获取GPRS状态");
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo(TYPE_MOBILE) returns null on devices with no mobile radio, so there is no GPRS.
		NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo == null) {
			return false;
		}
		NetworkInfo.State state = mobileInfo.getState(); // 移动网络
		System.out.println(state);
		if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {
			return true;
		} else return false;
	}

	/**
	 * Returns the ConnectivityManager type constant of the active network, such as TYPE_MOBILE or
	 * TYPE_WIFI, or -1 when there is none.
	 */
	public int getNetWorkType() {
		int type = -1;
		if (getConnectManager() != null) {
			NetworkInfo info = getConnectManager().getActiveNetworkInfo();
			if (info != null) {
				type = info.getType();
			}
		}
		return type;
	}

	/**
	 * Returns the mobile NetworkInfo whether or not that network is active or connected.
	 */
	public NetworkInfo getNetWorkInfo() {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMan
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo(TYPE_MOBILE) returns null on devices with no mobile radio.
		if (netInfo != null) {
			netInfo.getExtraInfo();
		}
		return netInfo;
	}

}
