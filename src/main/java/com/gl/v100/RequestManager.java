package com.gl.v100;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorlevel.http.HttpRequest;
import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.inter.IHttpRequsetBack;
import com.quadalor.R;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值套餐和通讯录备份的请求（HttpRequest 发到服务器）：结果以消息交给 handler，what 1 带 flag 和 reason，
 * 2 带 reason；回复里要保存的先存下。
 */
public class RequestManager {
	private final Context context;

	private RequestManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static RequestManager getInstance(Context context) {
		return new RequestManager(context);
	}

	/** 充值套餐（存于 RechargeGoodsInfo），结果 action.goodsconfig */
	public void loadGoodsConfig(Handler handler) {
		request("/config/goods", "auto", null, "action.goodsconfig", handler);
	}

	/** 查本机和服务器上的联系人数（ContactLocalNum、ContactServerNum），结果 com.kc.logic.check_contacts */
	public ContactSyncHelper getContactSyncHelper(Handler handler) {
		request("/contacts/info", "uid", null, "com.kc.logic.check_contacts", handler);
		return new ContactSyncHelper(context);
	}

	/** 备份手机联系人（ContactServerNum、ContactBakTime），结果 action.backup_contact */
	public void backupContacts(Handler handler) {
		KcCoreService.loadContacts(context);
		JSONArray contacts = new JSONArray();
		try {
			for (KcContactItem item : new ArrayList<KcContactItem>(KcCoreService.CONTACTLIST)) {
				contacts.put(new JSONObject().put("name", item.mContactName).put("phones", new JSONArray(item.phoneNumList)));
			}
		} catch (Exception e) {
			LogUtil.log("RequestManager", String.valueOf(e));
		}
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("contacts", contacts.toString());
		request("/contacts/backup", "uid", params, "action.backup_contact", handler);
	}

	/** 把服务器上的联系人写回通讯录（ContactRenewBakTime），结果 action.renew_contact */
	public void renewContacts(Hashtable<String, String> params, Handler handler) {
		request("/contacts/renew", "uid", params, "action.renew_contact", handler);
	}

	void request(final String path, final String authType, Hashtable<String, String> params, final String flag,
			final Handler handler) {
		HttpRequest.getInstance().execHttp(context, new BaseInfo(context, params, new IHttpRequsetBack() {
			@Override
			public boolean requsetResult(JSONObject root, Context c) {
				Bundle bundle = new Bundle();
				bundle.putString("flag", flag);
				int what = 2;
				if (root == null) {
					bundle.putString("reason", c.getString(R.string.login_errer_promt3));
				} else {
					bundle.putString("reason", root.optString("reason"));
					try {
						if ("0".equals(root.optString("result"))) {
							store(flag, root);
							what = 1;
						}
					} catch (Exception e) {
						LogUtil.log("RequestManager", String.valueOf(e));
					}
				}
				if (handler != null) {
					Message msg = handler.obtainMessage(what);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				return root != null;
			}
		}) {
			@Override
			public String getTarget() {
				return path;
			}

			@Override
			public String getAuthType() {
				return authType;
			}
		});
	}

	private void store(String flag, JSONObject root) throws Exception {
		String now = new SimpleDateFormat("yyyy年MM月dd日 ").format(new Date());
		if ("action.goodsconfig".equals(flag)) {
			JSONArray goods = root.optJSONArray("goods");
			PreferenceUtil.setData(context, "RechargeGoodsInfo", goods == null ? "" : goods.toString());
		} else if ("com.kc.logic.check_contacts".equals(flag)) {
			PreferenceUtil.putInt(context, "ContactLocalNum", ContactUtil.getContactCount(context));
			PreferenceUtil.putInt(context, "ContactServerNum", root.getInt("count"));
		} else if ("action.backup_contact".equals(flag)) {
			PreferenceUtil.putInt(context, "ContactServerNum", root.getInt("count"));
			PreferenceUtil.setData(context, "ContactBakTime", now);
		} else if ("action.renew_contact".equals(flag)) {
			KcCoreService.writeContacts(context, root.getJSONArray("contacts"));
			PreferenceUtil.setData(context, "ContactRenewBakTime", now);
		}
	}
}
