/*
 * Shows the user's balance and VIP status and links to related pages. On creation it checks login,
 * then requests the wallet; the reply arrives as a broadcast that handleKcBroadcast parses into
 * the bBundle field and preferences before posting a message. handleBaseMessage then fills the
 * views from bBundle and the stored VIP expiry time. Because the parsed data travels through a
 * shared field and not the message, the views should only be drawn after a success message has
 * been handled.
 */
package com.zalrara.base.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.Logger;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.gl.la.JsonArray;
import com.gl.la.JsonObject;
import com.gl.la.RequestSender;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;

public class KcAccountActivity extends LaBaseActivity implements View.OnClickListener {
	private TextView tv_balance, tv_balance_surplus;
	private TextView kc_account_vipState;
	
	private Button kc_account_vip_layout, kc_account_balance_layout;
	private RelativeLayout rl_icon;// 图片
	private RelativeLayout rl_free_call, rl_free_wifi, rl_vip_net;// 免费通话，免费流量，vip客户、
	/**
	 * Both message IDs are char constants compared against Message.what, so their numeric values
	 * must not clash with other IDs handled by the base class.
	 */
	public final char MSG_ID_CheckBalanceSucceed = 'Z';
	private final char MSG_ID_CheckBalanceFail = '['; // 余额查询失败
	private Bundle bBundle = null;
	private String surplusTime = "0";
	private String exp_time = "";
	/**
	 * True until the details screen has been opened once, so the parsed extras are passed only on
	 * the first open.
	 */
	private boolean balanceData = true;

	@Override
	public void onCreate(Bundle aBundle) {
		super.onCreate(aBundle);

		this.setContentView(R.layout.kc_account_layout);
		initTitleNavBar();
		mTitleTextView.setText(R.string.account_title);
		showLeftNavaBtn(R.drawable.kc_back);
		initView();
		initData();
		KcApplication.getInstance().addActivity(this);
	}

	private void initData() {
		// A logged-in user who needs to log in again gets neither a query nor a toast; only a user
		// who is not logged in is prompted.
		if (AppUtil.isLoggedIn(mContext)) {
			if (!AppUtil.needRelogin(mContext)) {
				loadProgressDialog("查询中...");
				searchBalance();
			}
		} else {
			mToast.show(resource.getString(R.string.login_prompt2));
		}
	}

	private void initView() {
		tv_balance = (TextView) findViewById(R.id.tv_balance); // 显示余额
		tv_balance_surplus = (TextView) findViewById(R.id.tv_balance_surplus);
		kc_account_vipState = (TextView) findViewById(R.id.kc_account_vipState);
		kc_account_vip_layout = (Button) findViewById(R.id.kc_account_vip_layout);
		kc_account_balance_layout = (Button) findViewById(R.id.kc_account_balance_layout);
		rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
		rl_free_call = (RelativeLayout) findViewById(R.id.rl_free_call);// 免费通话
		rl_free_wifi = (RelativeLayout) findViewById(R.id.rl_free_wifi);// 免费流量
		rl_vip_net = (RelativeLayout) findViewById(R.id.rl_vip_net);// vip客户

		findViewById(R.id.rl_vip_show_number).setOnClickListener(this);
		findViewById(R.id.rl_vip_people).setOnClickListener(this);

		kc_account_balance_layout.setOnClickListener(this);
		kc_account_vip_layout.setOnClickListener(this);
		rl_free_call.setOnClickListener(this);
		rl_free_wifi.setOnClickListener(this);
		rl_vip_net.setOnClickListener(this);
	}

	/*
	 * 获取余额
	 */
	private void searchBalance() {
		// Any earlier receiver is dropped before a new one is registered, so repeated queries
		// never leave two receivers listening for the same action.
		unregisterKcBroadcast();
		IntentFilter aFilter = new IntentFilter();
		aFilter.addAction("action_search_balance");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, aFilter);
		Hashtable<String, String> aHashtable = new Hashtable<String, String>();
		aHashtable.put("zip_pkg", "true");
		// The action name passed here matches the one in the filter above, which is how the wallet
		// reply reaches handleKcBroadcast.
		RequestSender.getInstance().sendRequest(mContext,
				"/user/wallet",
				"uid", aHashtable,
				"action_search_balance");
	}

	@Override
	public void handleBaseMessage(Message aMsg) {
		super.handleBaseMessage(aMsg);

		switch (aMsg.what) {
		case MSG_ID_CheckBalanceSucceed:

			dismissProgressDialog();
			// On success the message bundle is empty; all values come from the bBundle field
			// filled by handleKcBroadcast.
			if (bBundle != null) {
				String balanceData, balance;
				// 解析数据
				String vipValidTime = PrefsUtil.getString(mContext, "VipValidtime");
				balance = bBundle.getString("balance");
				balanceData = String.format(
						resource.getString(R.string.my_bill_text8), balance);
				String current_time = bBundle.getString("current_time");
				if (AppUtil.isEmpty(current_time)) {
					current_time = "0";
				}
				Logger.debug("debugtag", "  balance===" + balanceData);
				tv_balance.setText(balanceData);
				// 是否是vip客户,
				if (!AppUtil.isEmpty(vipValidTime)) {
					// 判断是否过期
					if (AppUtil.isNotExpired(vipValidTime)) {
						tv_balance.setText(R.string.my_bill_text14);
						tv_balance.setTextColor(resource
								.getColor(R.color.tv_balance_color));
						kc_account_vipState
								.setTextColor(resource
										.getColor(R.color.gree_btn_select_color));
						tv_balance_surplus.setVisibility(View.VISIBLE);
						tv_balance_surplus.setText(String.format(
								resource.getString(R.string.my_bill_surplus_time),
										vipValidTime.substring(0, 10)));
						rl_icon.setBackgroundDrawable(resource
								.getDrawable(R.drawable.yes_vip));
						kc_account_vip_layout
								.setText(R.string.my_bill_text15);
					}
				}
				// Runs after the VIP branch and replaces its text: with balance "0.00" and a
				// package in use whose call_time is "120", the label shows my_bill_text19
				// formatted with "120"; with no package in use current_time is "0" and the plain
				// balance text returns.
				if (bBundle.getString("balance").equals("0.00")) {
					tv_balance
							.setText(current_time.equals("0") ? balanceData
									: String.format(
											resource.getString(R.string.my_bill_text19),
											current_time));
				}
			}
			break;

		case MSG_ID_CheckBalanceFail:
			dismissProgressDialog();
			mToast.show(aMsg.getData().getString("msg"),
					Toast.LENGTH_SHORT);
			break;
		}
	}

	@Override
	public void handleKcBroadcast(Context aContext, Intent aIntent) {
		super.handleKcBroadcast(aContext, aIntent);

		String action = aIntent.getStringExtra("msg");
		Message aMsg = mBaseHandler.obtainMessage();
		// A fresh bBundle is created on every broadcast, so any earlier result is discarded before
		// this one is parsed.
		bBundle = new Bundle();
		Bundle aBundle = new Bundle();
		// 添加购买套餐返回数据
		try {
			JsonObject jObject = new JsonObject(action);
			String t_pay_type = jObject
					.getString("result");
			// Result "0" means success; any other value is treated as a failure whose reason is
			// shown in a toast.
			if (t_pay_type.equals("0")) {

				String basicBalance = jObject
						.getString("basicbalance");// 余额
				bBundle.putString("basicbalance", basicBalance);
				String balance = jObject
						.getString("balance");// 余额
				bBundle.putString("balance", balance);
				String valid_date = jObject
						.getString("valid_date");// 过期时间
				// Values other than the recharge prompt are cut to their first ten characters, so
				// a date-time becomes only its date part.
				if (!valid_date.startsWith("请尽快充值")) {
					valid_date = valid_date.substring(0, 10);
				}
				bBundle.putString("valid_date", valid_date);
				String vip_validtime = jObject
						.getString("vip_validtime");// vip过期时间
				String giftBalance = jObject
						.getString("giftbalance");// 赠送余额
				bBundle.putString("giftbalance", giftBalance);
				String callTime = jObject
						.getString("calltime");// 剩余时间
				bBundle.putString("callTime", callTime);
				String balance_info = jObject
						.getString("balance_info");// 余额说明
				bBundle.putString("balance_info", balance_info);

				PrefsUtil.putString(mContext, "total_balance", balance);
				PrefsUtil.putString(mContext, "BASICBALANCE", basicBalance);
				PrefsUtil.putString(mContext, "GIFTBALANCE", giftBalance);
				// An empty vip_validtime leaves the stored VIP time unchanged; an expired one
				// clears it to an empty string.
				if (vip_validtime != null
						&& !"".equals(vip_validtime)) {
					if (AppUtil.isNotExpired(vip_validtime)) {
						PrefsUtil.putString(mContext, "VipValidtime", vip_validtime);
					} else {
						PrefsUtil.putString(mContext, "VipValidtime", "");
					}
				}
				JsonArray app_array = jObject
						.getJsonArray("packagelist");
				int leng = app_array.length();
				ArrayList<String> c = new ArrayList<String>();
				// Each package appends six strings in a fixed order: name, call time, effective
				// time, expiry time, count and the using flag. A null element ends the loop early.
				for (int i = 0; i < leng; i++) {
					JsonObject ao = (JsonObject) app_array
							.get(i);
					if (ao == null)
						break;
					String app_call_back = ao
							.getString("packagename");
					if ("".equals(app_call_back)) {
						app_call_back.replace(
								getResources().getString(
										R.string.call_back), "");
					}
					c.add(app_call_back);
					String call_time = ao.getString("call_time");
					c.add(call_time);
					c.add(ao.getString("eff_time"));
					// Overwritten on every pass, so exp_time ends up holding the last package's
					// expiry time.
					exp_time = ao
							.getString("exp_time");
					c.add(exp_time);
					c.add(ao.getString("count"));
					app_call_back = ao.getString("using");
					c.add(app_call_back);
					// If several packages are marked "true", the last one sets surplusTime and
					// current_time.
					if (!AppUtil.isEmpty(app_call_back)
							&& app_call_back.equals("true")) {
						surplusTime = String.format(resource.getString(R.string.my_bill_surplus), call_time);
						bBundle.putString("current_time",
								call_time);
					}
				}
				bBundle.putStringArrayList("taocan", c);
				aMsg.what = MSG_ID_CheckBalanceSucceed;
			} else {
				// When result is "-99" and a relogin is needed, the method returns without posting
				// any message, so the progress dialog is closed here first.
				if (t_pay_type.equals("-99")) {
					dismissProgressDialog();
					if (AppUtil.needRelogin(mContext)) {
						return;
					}
				}
				aBundle.putString("msg", jObject
						.getString("reason"));
				aMsg.what = MSG_ID_CheckBalanceFail;
			}
		} catch (Exception e) {
			e.printStackTrace();
			aBundle.putString("msg", getResources().getString(
					R.string.servicer_busying));
			aMsg.what = MSG_ID_CheckBalanceFail;
		}
		aMsg.setData(aBundle);
		mBaseHandler.sendMessage(aMsg);
	}

	@Override
	public void onClick(View v) {
		// Taps in quick succession are ignored.
		if (AppUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.kc_account_vip_layout:// 充值，成为VIP会员
			AppUtil.openPage("2000", mContext);
			break;
		case R.id.kc_account_balance_layout:// 查看详情
			// The analytics event below is logged even when the login check fails.
			if (AppUtil.checkLogin("请先登录", mContext)) {
				Intent intent = new Intent(mContext, KcBalanceActivity.class);
				if (balanceData) {
					// Later opens start the details screen without these extras, because
					// balanceData is cleared here.
					intent.putExtra("balance_data", bBundle);
					intent.putExtra("surplusTime", surplusTime);
					intent.putExtra("exp_time", exp_time);
					balanceData = false;
				}
				startActivity(intent);
			}
			MobclickAgent.onEvent(mContext, "Acc_Balance");
			break;
		case R.id.rl_free_call:// 免费通话
			AppUtil.openPage("4008", mContext);
			break;
		case R.id.rl_free_wifi:// 免费流量
			AppUtil.openPage("4008", mContext);
			break;
		case R.id.rl_vip_net:// vip客户
			AppUtil.openPage("4008", mContext);
			break;
		case R.id.rl_vip_show_number:// 显示主叫号码
			AppUtil.openPage("4008", mContext);
			break;
		case R.id.rl_vip_people:// VIP客服
			AppUtil.openPage("4008", mContext);
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Exceptions from unregistering a receiver that is already gone are caught and printed, so
		// teardown still finishes.
		unregisterKcBroadcast();
		try {
			if (kcBroadcastReceiver != null)
				unregisterReceiver(kcBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
