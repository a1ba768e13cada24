package com.dorlevel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.brasanix.wldh.activity.PhoneOperateActivity;
import com.dorlevel.common.CzNetWorkTools;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.http.logic.CzCallBackLogic;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.softphone.ConnectionService;
import com.dorlevel.widgets.CzAdDialog;
import com.quadalor.R;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCoreService;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;

/**
 * 按拨打方式（CzUserConfig.JKEY_CALLBACK_TYPE）拨出：0 回拨，1 直拨（网络电话），2 wifi 下直拨否则回拨，3 每次选择，4 加密（网络电话）。
 */
public class CzCallUtil {

	public static void callNumber(String num, String name, String local, final Context context, String from) {
		String type = CzUserConfig.getDataString(context, CzUserConfig.JKEY_CALLBACK_TYPE, DfineAction.CALL_DEFAULT_TYPE);
		if ("1".equals(type) || "4".equals(type)) {
			networkCall(num, name, local, context);
		} else if ("2".equals(type)) {
			if (CzNetWorkTools.getSelfNetworkType(context) == 1) {
				networkCall(num, name, local, context);
			} else {
				callBack(num, name, local, context);
			}
		} else if ("3".equals(type)) {
			chooseCall(num, name, local, context);
		} else {
			callBack(num, name, local, context);
		}
	}

	/** 存下拨打方式（"0".."4"），callNumber 按它拨出 */
	public static void setCallType(Context context, String type) {
		CzUserConfig.setData(context, CzUserConfig.JKEY_CALLBACK_TYPE, type);
	}

	/** 每次选择：回拨、直拨或手机拨打 */
	private static void chooseCall(final String num, final String name, final String local, final Context context) {
		String[] items = { context.getString(R.string.call_back_title), context.getString(R.string.direct_title),
				context.getString(R.string.call_system_title) };
		new AlertDialog.Builder(context).setTitle(R.string.call_manual_title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							callBack(num, name, local, context);
						} else if (which == 1) {
							networkCall(num, name, local, context);
						} else {
							addCallLog(context, num, name, local, 0);
							context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num)));
						}
					}
				}).show();
	}

	/** 网络电话：启动服务，打开通话界面 */
	private static void networkCall(String num, String name, String local, Context context) {
		addCallLog(context, num, name, local, 0);
		context.startService(new Intent(context, ConnectionService.class));
		String uid = CzUserConfig.getDataString(context, "jkey_user_id");
		String token = CzUserConfig.getDataString(context, "kc_token");
		Intent intent = new Intent(context, PhoneOperateActivity.class).putExtra("accountId", uid)
				.putExtra("accountToken", token).putExtra("clientId", uid).putExtra("clientPwd", token)
				.putExtra("phone", num);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 回拨：服务器呼叫双方；成功时显示等待广告 */
	private static void callBack(String num, String name, String local, final Context context) {
		addCallLog(context, num, name, local, 1);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("callee", num);
		new CzCallBackLogic(context, params, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Toast.makeText(context, msg.getData().getString("reason"), Toast.LENGTH_LONG).show();
				if (msg.what == 51 && context instanceof Activity && !((Activity) context).isFinishing()) {
					ArrayList<CzAdConfigItem> ads = CzAdManager.getInstance()
							.getAdData(CzUserConfig.getDataString(context, "JKEY_DIAL_WAITING_AD"));
					if (ads != null && ads.size() > 0) {
						CzAdDialog dialog = new CzAdDialog((Activity) context, ads.get(0));
						dialog.setDialogColseLister(new CzAdDialog.DialogColseLister() {
							@Override
							public void closeCallBack() {
							}
						});
						dialog.show();
					}
				}
			}
		});
	}

	private static void addCallLog(Context context, String num, String name, String local, int directCall) {
		KcCallLogItem item = new KcCallLogItem();
		item.callNumber = num;
		item.callName = name;
		item.local = local;
		item.ctype = "2";
		item.calltimestamp = System.currentTimeMillis();
		item.directCall = directCall;
		KcCoreService.addCallLog(context, item);
	}

	/** 把回拨专线号码（call_back_list）写成名为 name 的联系人，先删去同名的旧联系人 */
	public static void setCallbackName(Context context, String name) {
		ContentResolver resolver = context.getContentResolver();
		resolver.delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + "=?",
				new String[] { name });
		JSONArray numbers;
		try {
			numbers = new JSONArray(CzUserConfig.getDataString(context, "call_back_list"));
		} catch (Exception e) {
			return;
		}
		long rawId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		for (int i = 0; i < numbers.length(); i++) {
			values = new ContentValues();
			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
			values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, numbers.optString(i));
			values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		}
	}

	/** 通讯录里是否已有名为 name 的联系人 */
	public static boolean isContactName(Context context, String name) {
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
				ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[] { name }, null);
		if (cursor == null) {
			return false;
		}
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}
}
