/*
 * Shows the logged-in user's balance, validity date, VIP state, call package minutes and Wi-Fi
 * package minutes on one screen. Balance data comes from a bundle in the starting intent. If that
 * bundle is missing or too small, a /user/wallet request is sent instead, and handleKcBroadcast
 * parses its reply into a bundle. Wi-Fi data comes from a /wifi/query_pkg request answered through
 * the wifi_report receiver. Both reply paths only build a Message and post it to mBaseHandler, and
 * handleBaseMessage updates the views. The parsed bundle, surplusTime and exp_time are kept in
 * fields so a tap on the tariff row can forward them to KcMyBillActivity.
 */
package com.zalrara.base.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.JsonArray;
import com.gl.la.JsonObject;
import com.gl.la.Logger;
import com.gl.la.PrefsUtil;
import com.gl.la.RequestSender;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;

public class KcBalanceActivity extends LaBaseActivity implements
		OnClickListener {

	/**
	 * 'd' has the char value 100, the same number the Wi-Fi success case in handleBaseMessage
	 * switches on.
	 */
	public final char MSG_ID_CheckWifiBalanceSucceed = 'd';// wifi查询成功
	private Button btn_up_vip;// 升级vip
	/**
	 * 'Z' (90) and '[' (91) are the what codes handleKcBroadcast posts for a parsed wallet reply
	 * and for a parse failure.
	 */
	public final char MSG_ID_CheckBalanceSucceed = 'Z';
	private final char MSG_ID_CheckBalanceFail = '[';
	private TextView balance_money, balance_time, tv_surplus_time;
	public TextView tv_balance;
	private Button balance_search_ticket;
	private ImageView iv_right;
	/**
	 * surplusTime starts as "0", which initData treats as the no-minutes case; handleKcBroadcast
	 * overwrites it with the formatted minutes of the in-use call package, and exp_time with the
	 * expiry of the last package in the list.
	 */
	private String uid = "", surplusTime = "0", exp_time = "";// surplusTime语音剩余时间
	/**
	 * Holds the current balance data, from the intent or from the last successful wallet reply,
	 * and is what the tariff row forwards.
	 */
	private Bundle bbundle = null;
	public TextView tv_is_vip;// 是否是vip用户
	private TextView tv_all_surplus_time;
	public RelativeLayout course_tariff_layout;
	private TextView tv_wifi_surplus_time, tv_surplus_time_all;
	/**
	 * Written by wifi_report and read by the case 100 branch; the total is reset to zero before
	 * each reply is summed, so a repeated reply is not added twice.
	 */
	String wifiSurplusTime = "无";
	Long wifiSurplusAllTime = (long) 0;
	String wifi_time = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_activity_balance);

		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.balance_money_text);

		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
		KcApplication.getInstance().addActivity(this);
	}

	private void initView() {
		balance_money = (TextView) findViewById(R.id.balance_money);
		balance_time = (TextView) findViewById(R.id.balance_time);
		tv_all_surplus_time = (TextView) findViewById(R.id.tv_all_surplus_time);
		tv_wifi_surplus_time = (TextView) findViewById(R.id.tv_wifi_surplus_time);
		tv_surplus_time_all = (TextView) findViewById(R.id.tv_surplus_time_all);
		balance_search_ticket = (Button) findViewById(R.id.balance_search_ticket);
		btn_up_vip = (Button) findViewById(R.id.btn_up_vip);
		tv_surplus_time = (TextView) findViewById(R.id.tv_surplus_time);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_is_vip = (TextView) findViewById(R.id.tv_is_vip);
		course_tariff_layout = (RelativeLayout) findViewById(R.id.course_tariff_layout);
		iv_right = (ImageView) findViewById(R.id.iv_right);

		balance_search_ticket.setOnClickListener(this);
		btn_up_vip.setOnClickListener(this);
		course_tariff_layout.setOnClickListener(this);
	}

	private void initData() {
		// The stored id is shown as the account label even when the user is not logged in.
		uid = PrefsUtil.getString(mContext, "PREFS_ID_OF_KC");
		tv_balance.setText(uid);

		if (!AppUtil.isNotLoggedIn(mContext)) {
			Intent intent = getIntent();
			bbundle = new Bundle();
			bbundle = intent.getBundleExtra("balance_data");
			// A bundle built by handleKcBroadcast carries eight keys, so size > 5 separates a full
			// balance bundle from an absent or partial one; anything else triggers a fresh query.
			if (bbundle != null && bbundle.size() > 5) {
				balance_money.setText(bbundle.getString("balance") + "元");
				balance_time.setText(String.format(
						resource.getString(R.string.my_bill_surplus_time),
						bbundle.getString("valid_date")));

				surplusTime = intent.getStringExtra("surplusTime");
				exp_time = intent.getStringExtra("exp_time");

				// taocan holds six strings per package (name, call minutes, start, expiry, count,
				// in-use flag), so more than five entries means at least one package; one package
				// gives six entries.
				if (bbundle.getStringArrayList("taocan").size() > 5) {
					// A value other than "0" is already a formatted string and is shown as is; "0"
					// is wrapped in the minutes template.
					if (!surplusTime.equals("0")) {
						tv_surplus_time.setText(surplusTime);
					} else {
						tv_surplus_time.setText(String.format(
								resource.getString(R.string.my_bill_surplus),
								surplusTime));
					}
					iv_right.setVisibility(View.VISIBLE);
				} else {
					tv_surplus_time.setText("无");
					iv_right.setVisibility(View.GONE);
				}
				Logger.debug("beibei", " uid ===" + uid);
				String vipValidtime = PrefsUtil.getString(mContext,
						"VipValidtime");
				// VIP status is read from preferences, which handleKcBroadcast keeps in step with
				// the server's vip_validtime.
				if (AppUtil.isValidVipTime(vipValidtime)) {
					tv_is_vip.setText(resource.getString(R.string.my_bill_text7));
					try {
						// Shows the range from today to the first ten characters of the stored VIP
						// expiry.
						tv_all_surplus_time.setText(String.format(resource
								.getString(R.string.my_bill_text6), AppUtil
								.getCurrentDate(), vipValidtime.substring(0, 10)));
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}
				}
			} else {
				balance_money.setText("查询中");
				balance_time.setText("");
				searchBalance();
			}
			// Registered before the request is sent so the reply broadcast is not missed;
			// onDestroy unregisters it.
			registerReceiver(wifi_report, new IntentFilter(
					"action_wifi_query_pkg"));
			Hashtable hashtable = new Hashtable();
			hashtable.put("zip_pkg", "true");
			RequestSender.getInstance().sendRequest(mContext, "/wifi/query_pkg", "uid",
					hashtable, "action_wifi_query_pkg");
		} else {
			// Logged-out users get a zero balance, no requests and no Wi-Fi receiver.
			balance_money.setText("0元");
			balance_time.setText("");
		}

	}

	private void searchBalance() {
		// Drops any earlier receiver before creating a new one, so repeated calls do not stack
		// receivers for the same action.
		unregisterKcBroadcast();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_search_balance");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, intentFilter);

		Hashtable hashtable = new Hashtable();
		hashtable.put("zip_pkg", "true");
		// The last argument names the broadcast action for the reply, matching the filters
		// registered here and in initData.
		RequestSender.getInstance().sendRequest(mContext, "/user/wallet", "uid", hashtable,
				"action_search_balance");
		RequestSender.getInstance().sendRequest(mContext, "/wifi/query_pkg", "uid",
				hashtable, "action_wifi_query_pkg");
	}

	/**
	 * Parses the Wi-Fi package reply from the raw JSON string in the msg extra. On success it
	 * posts 100 with the totals kept in fields; on failure it posts 101 with an error text in the
	 * bundle.
	 */
	private BroadcastReceiver wifi_report = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("msg");
			Message message = mBaseHandler.obtainMessage();
			Bundle data = new Bundle();
			try {
				JsonObject jobj = new JsonObject(msg);
				String jresult = jobj.getString("result");
				if (jresult.equals("0")) {
					JsonArray package_list;
					try {
						package_list = jobj.getJsonArray("package_list");
						Logger.debug("beibei", " jStr" + msg);
						int count = package_list.length();
						wifiSurplusAllTime = (long) 0;
						for (int i = 0; i < count; i++) {
							JsonObject obj = (JsonObject) package_list.get(i);
							if (obj == null) {
								// A null entry stops the scan, so packages after it are not
								// counted.
								break;
							}
							
							String left_time = obj.getString("left_time");
							// left_time is divided by 1000 then 60, so "7200000" adds 120 minutes;
							// integer division truncates, and "-1" adds 0 because -1 / 1000 is 0.
							wifiSurplusAllTime += Long.parseLong(left_time) / 1000 / 60;
							try {
								wifi_time = String.format(
										resource.getString(R.string.my_bill_text6),
										obj.getString("eff_time").subSequence(0, 10),
										obj.getString("exp_time").subSequence(0, 10));
							} catch (Exception e) {
								e.printStackTrace();
							}
							String using = obj.getString("using");
							if (!AppUtil.isEmpty(using)) {
								if (using.equals("true")) {
									// Only an in-use package sets the displayed remaining time,
									// and a left_time of "-1" shows the unlimited-free text; if
									// several are in use the last one wins.
									if (!left_time.equals("-1"))
										wifiSurplusTime = String.format(
												resource.getString(R.string.my_bill_surplus),
												Long.parseLong(left_time) / 1000 / 60);
									else {
										wifiSurplusTime = "不限时免费使用";
									}
								}
							}
						}
						message.what = 100;
					} catch (Exception e) {
						e.printStackTrace();
						data.putString("msg", getResources().getString(
								R.string.servicer_busying));
						message.what = 101;
					}
				} else {
					// A non-zero result shows the server's own reason text.
					data.putString("msg", jobj.getString("reason"));
					message.what = 101;
				}
			} catch (Exception e) {
				e.printStackTrace();
				data.putString("msg", getResources().getString(
						R.string.servicer_busying));
				message.what = 101;
			}
			message.setData(data);
			mBaseHandler.sendMessage(message);
		}
	};

	@Override
	public void handleBaseMessage(Message msg) {
		// Runs on the handler and is where the receivers' parsed results reach the views.
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_CheckBalanceSucceed:
			try {
				// The wallet bundle replaces bbundle, so a later tariff tap forwards this fresh
				// data.
				bbundle = msg.getData();
				balance_money.setText(bbundle.getString("balance")
						+ "元");
				balance_time.setText(String.format(
						resource.getString(R.string.my_bill_surplus_time),
						bbundle.getString("valid_date")));
				String vipValidtime = bbundle.getString("vip_validtime");
				// A success bundle from handleKcBroadcast always has eight keys, so this branch is
				// taken for it.
				if (bbundle.size() > 5) {
					if (!AppUtil.isEmpty(surplusTime)) {
						if (!surplusTime.equals("0")) {
							tv_surplus_time.setText(surplusTime);
						} else {
							tv_surplus_time
									.setText(String.format(resource.getString(
											R.string.my_bill_surplus),
											surplusTime));
						}
					}
				} else {
					tv_surplus_time.setText("无");
				}
				Logger.debug("beibei", " uid ===" + uid);
				if (!AppUtil.isEmpty(vipValidtime)) {
					String validtime = PrefsUtil.getString(mContext,
							"VipValidtime");
					// The preference, not the reply value, decides the label; handleKcBroadcast
					// has already stored or cleared it before posting.
					if (AppUtil.isValidVipTime(validtime)) {
						tv_is_vip.setText(resource
								.getString(R.string.my_bill_text7));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MSG_ID_CheckBalanceFail:
			balance_money.setText("0元");
			balance_time.setText("");
			Bundle bundle = msg.getData();
			mToast.show(bundle.getString("msg"), Toast.LENGTH_SHORT);
			break;
		case 100:
			tv_wifi_surplus_time.setText(wifiSurplusTime);
			tv_surplus_time_all.setText(wifiSurplusAllTime + "分钟");
			break;
		case 101:
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String msg = intent.getStringExtra("msg");
		String intentKey = intent.getAction();
		Message message = mBaseHandler.obtainMessage();
		Bundle data = new Bundle();
		try {
			JsonObject jobj = new JsonObject(msg);
			String jresult = jobj.getString("result");
			if (jresult.equals("0")) {
				String basicbalance = jobj.getString("basicbalance");
				data.putString("basicbalance", basicbalance);
				String balance = jobj.getString("balance");
				data.putString("balance", balance);// 总余额
				String valid_date = jobj.getString("valid_date");
				// Dates are cut to their first ten characters unless the server sent the recharge
				// prompt text instead of a date.
				if (!valid_date.startsWith("请尽快充值")) {
					valid_date = valid_date.substring(0, 10);
				}
				data.putString("valid_date", valid_date);
				String vipValidTime = jobj.getString("vip_validtime");
				data.putString("vip_validtime", vipValidTime);
				String giftBalance = jobj.getString("giftbalance");
				data.putString("giftbalance", giftBalance);
				data.putString("callTime", jobj.getString("calltime"));
				data.putString("balance_info", jobj.getString("balance_info"));

				PrefsUtil.putString(mContext, "total_balance", balance);
				PrefsUtil.putString(mContext, "BASICBALANCE", basicbalance);
				PrefsUtil.putString(mContext, "GIFTBALANCE", giftBalance);

				// A valid expiry is cached, an expired one clears the cache, and an empty or null
				// one leaves the previous value.
				if (vipValidTime != null && !"".equals(vipValidTime)) {
					if (AppUtil.isValidVipTime(vipValidTime)) {
						PrefsUtil.putString(mContext, "VipValidtime",
								vipValidTime);
					} else {
						PrefsUtil.putString(mContext, "VipValidtime", "");
					}
				}

				JsonArray packagelist = jobj.getJsonArray("packagelist");
				int count = packagelist.length();
				ArrayList<String> packages = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					JsonObject obj = (JsonObject) packagelist.get(i);
					if (obj == null) {
						break;
					} else {
						String packageNmae = obj.getString("packagename");
						if (packageNmae.equals("")) {
							packageNmae.replace(getResources().getString(
									R.string.call_back), "");
						}
						packages.add(packageNmae);
						// Values are appended in a fixed order of six per package, and the size >
						// 5 checks rely on that stride.
						String time = obj.getString("call_time");// 计费分钟数
						packages.add(time);
						String eff_time = obj.getString("eff_time");
						packages.add(eff_time);
						exp_time = obj.getString("exp_time");
						packages.add(exp_time);
						String counts = obj.getString("count");
						packages.add(counts);
						String using = obj.getString("using");
						packages.add(using);
						if (!AppUtil.isEmpty(using)) {
							if (using.equals("true")) {
								surplusTime = String.format(
										resource.getString(R.string.my_bill_surplus),
										time);// 使用中的计费套餐分钟
							}
						}
					}
				}
				data.putStringArrayList("taocan", packages);
				message.what = MSG_ID_CheckBalanceSucceed;
			}
		} catch (Exception e) {
			// Any missing key or bad JSON lands here and reports the busy-server text.
			e.printStackTrace();
			data.putString("msg",
					getResources().getString(R.string.servicer_busying));
			message.what = MSG_ID_CheckBalanceFail;
		}
		message.setData(data);
		mBaseHandler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		// Ignores a tap that follows too closely on the previous one.
		if (AppUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.course_tariff_layout:
			// Opens the bill screen only when at least one call package exists; otherwise it shows
			// a prompt to buy one.
			if (bbundle != null && bbundle.getStringArrayList("taocan") != null
					&& bbundle.getStringArrayList("taocan").size() > 5) {
				Intent intent = new Intent(mContext,
						KcMyBillActivity.class);
				intent.putExtra("balance_data", bbundle);
				intent.putExtra("surplusTime", surplusTime);
				intent.putExtra("exp_time", exp_time);
				startActivity(intent);
			} else {
				mToast.show("您还没有话费套餐哦~快去购买吧^v^");
			}
			break;
		case R.id.balance_search_ticket:// 话费查询
			AppUtil.startActivityByCode("3024", mContext);
			break;
		case R.id.btn_up_vip:// 升级vip
			// Logs the recharge analytics event before opening the page.
			MobclickAgent.onEvent(mContext, "Acc_Recharge");
			AppUtil.startActivityByCode("2000", mContext);
			break;
		default:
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
		// Unregistering a receiver that was never registered throws IllegalArgumentException, as
		// happens for wifi_report when the user was not logged in; the catch keeps onDestroy from
		// failing.
		try {
			if (kcBroadcastReceiver != null) {
				unregisterReceiver(kcBroadcastReceiver);
			}
			if (wifi_report != null) {
				unregisterReceiver(wifi_report);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
