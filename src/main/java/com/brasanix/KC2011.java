/*
 * Runs the app's main four-tab screen (dial, contacts, recharge, more), with each tab hosting its
 * own activity, and drives the start-up work around it. onCreate builds the tabs through
 * getLayout, registers two receivers that onDestroy unregisters, and calls getbocast, which sends
 * a request bundle to KcCoreService. handleKcBroadcast parses the JSON reply: it stores server
 * settings, queues unread system notices and sorts recharge orders by result. The order results
 * pass through static KcUserConfig fields to the succeedGetOrderList receiver, which shows a
 * summary dialog and then clears them. Delayed work goes through mBaseHandler to
 * handleBaseMessage, and the input-listener callbacks hide or restore tab indicators while a
 * number is being typed.
 */
package com.brasanix;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.brasanix.contacts.KcContactsCollectionActivity;
import com.brasanix.contacts.KcContactsListActivity;
import com.brasanix.recharge.KcRechargeMain;
import com.brasanix.ui.KcDialogActivity;
import com.brasanix.ui.KcMoreActivity;
import com.brasanix.view.IKcInputNumberListener;
import com.brasanix.view.IKcOnTabReselectListener;
import com.brasanix.view.KcDialActivity;
import com.brasanix.wldh.R;
import com.gl.softphone.SoftManager;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUpdateAPK;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the number-input callbacks, so the dial and contacts screens can ask this host to
 * swap the tab bar for the call bar or hide it.
 */
public class KC2011 extends KcBaseLibTabActivity implements IKcInputNumberListener {
	/**
	 * Tab tags given to newTabSpec. changeListener compares against the same words as literals, so
	 * a renamed tag also needs its literal there changed.
	 */
	public static final String DIAL = "dial";
	public static final String CONTACT = "contact";
	public static final String RECHARGE = "recharge";
	public static final String MORE = "more";
	private static final String TAG = "KcActivityMain";
	/**
	 * This activity itself, used as the context for preferences, the inflater, dialogs and
	 * starting activities.
	 */
	private Context mContext = KC2011.this;
	private LayoutInflater mInflater = null;

	/**
	 * Static so that changeTab can switch tabs without an instance. It is assigned in onCreate, so
	 * changeTab needs onCreate to have run first.
	 */
	private static TabHost tabHost = null;
	private TabWidget localTabWidget;

	private LinearLayout tab_call_layout;
	private ImageButton tab_call_image_button;

	private LinearLayout tab_add_contact_laout;
	/**
	 * Static handle to this activity, set first thing in onCreate and used as the context for the
	 * analytics calls in changeListener.
	 */
	public static Context inputThis;
	private View dialView = null;
	/**
	 * Indicator views of the dial and contacts tabs, assigned in getLayout as each one is
	 * inflated.
	 */
	public static View dialTabView = null;
	public static View contactsTabView = null;

	/**
	 * Message codes for mBaseHandler, dispatched in handleBaseMessage: MSG_UPDATE shows the
	 * upgrade prompt and AUTOREGISTER_TOAST opens the notice dialog.
	 */
	private final int MSG_UPDATE = 0;
	private final int AUTOREGISTER_TOAST = 1;


	/**
	 * onDestroy sets this to "invalid", so a notice message still waiting out its 500 ms delay is
	 * ignored instead of starting a dialog activity.
	 */
	String mActivityStatu = "valid";
	ContentResolver mContentResolver;

	/**
	 * Tab labels in tab order, indexes 0 to 3, passed to setViewImgTitle.
	 */
	public static String[] stringName = { "拨号", "联系人", "充值", "更多" };
	private String link;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		inputThis = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.kc_tab_main);
		// 初始化监听
		IntentFilter fileFilter = new IntentFilter();
		fileFilter.addAction("com.brasanix.wldh.sendmsg");
		registerReceiver(msgReceiver, fileFilter);

		Intent intent2 = getIntent();
		// Announces that the main screen has opened, passing on isNormalFlow from the launching
		// intent (true when the extra is absent).
		Intent successRegIntent = new Intent();
		successRegIntent.setAction("com.brasanix.wldh.succeed_register");
		successRegIntent.putExtra("isNormalFlow", intent2.getBooleanExtra(
				"isNormalFlow", true));
		sendBroadcast(successRegIntent);

		tab_call_layout = (LinearLayout) findViewById(R.id.tab_call_layout);
		tab_call_image_button = (ImageButton) findViewById(R.id.tab_call_image_button);
		tab_add_contact_laout = (LinearLayout) findViewById(R.id.tab_add_contact_laout);
		// The call button only broadcasts the dial-call action; it places no call itself.
		tab_call_image_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendBroadcast(new Intent("com.brasanix.wldh.dial.call"));
			}
		});
		// Leaves typing mode: shows all four indicators again, hides the call bar and switches to
		// the contacts tab, which is index 1.
		tab_add_contact_laout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				localTabWidget.getChildTabViewAt(0).setVisibility(View.VISIBLE);
				localTabWidget.getChildTabViewAt(1).setVisibility(View.VISIBLE);
				localTabWidget.getChildTabViewAt(2).setVisibility(View.VISIBLE);
				localTabWidget.getChildTabViewAt(3).setVisibility(View.VISIBLE);
				tab_call_layout.setVisibility(View.GONE);
				KC2011.changeTab(1);
			}
		});

		tabHost = getTabHost();
		localTabWidget = getTabWidget();
		// Must come after tabHost and localTabWidget are set, because getLayout adds its tabs to
		// tabHost.
		getLayout(R.layout.tab_indicator);
		tabHost.setOnTabChangedListener(new changeListener());

		// Runs after getLayout, so the count covers the four tabs just added.
		int j = this.localTabWidget.getTabCount();
		for (int i = 0; i < j; i++) {
			( (View) this.localTabWidget.getChildAt(i))
					.setBackgroundResource(R.drawable.kc_tab_bg);
		}

		tabHost.setCurrentTab(0);

		IntentFilter getCardfileFilter = new IntentFilter();
		getCardfileFilter.addAction("com.brasanix.wldh.succeed_getorderlist");
		// Receives the broadcast that handleKcBroadcast sends after it sorts the order results.
		registerReceiver(succeedGetOrderList, getCardfileFilter);

		mContentResolver = getContentResolver();

		// 广播接收,获取服务器配置信息
		getbocast();
		// messagelink is an optional extra; a page is opened only when it is present and
		// non-empty.
		KcUtil.startLoadSm(mContext);
		link = intent2.getStringExtra("messagelink");
		if (link != null && link.length() > 0) {
			KcUtil.showActivity_nostart(link, mContext);
		}
		KcApplication.getInstance().addActivity(KC2011.this);

		// An upgrade URL of five characters or fewer counts as no upgrade. The prompt is posted
		// through the handler, not shown directly.
		if (KcUserConfig.UpgradeUrl != null && KcUserConfig.UpgradeUrl.length() > 5) {
			mBaseHandler.sendEmptyMessage(MSG_UPDATE);
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters both receivers from onCreate. A failure in sm_spDestroy is only printed, so
		// it cannot escape onDestroy.
		super.onDestroy();
		mActivityStatu = "invalid";
		if (succeedGetOrderList != null) {

			unregisterReceiver(succeedGetOrderList);
		}
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
		try {
			SoftManager.getInstance().sm_spDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onResume() {
		super.onResume();
	};

	protected void onPause() {
		super.onPause();
	}

	/**
	 * The index follows the order of tabs added in getLayout: 0 dial, 1 contacts, 2 recharge, 3
	 * more.
	 */
	public static final void changeTab(int i) {
		tabHost.setCurrentTab(i);
	}

	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Gives the indicator icon a drawable that shows imgResId2 when selected and imgResId1
	 * otherwise. The selected state is added first because a StateListDrawable uses the first
	 * matching entry and an empty state set matches every state; in the reverse order the selected
	 * image would never appear.
	 */
	private void setViewImgTitle(View v, int imgResId1, int imgResId2,
			CharSequence title) {
		ImageView view = (ImageView) v.findViewById(R.id.icon);
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_selected },
				getResources().getDrawable(imgResId2));
		stateListDrawable.addState(new int[] {}, getResources().getDrawable(
				imgResId1));
		view.setBackgroundDrawable(stateListDrawable);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Inflates layout id once per tab, so each tab gets its own indicator view, and adds the tabs
	 * in the fixed order dial, contact, recharge, more. The indexes 0 to 3 that changeTab and the
	 * getChildTabViewAt calls rely on come from this order.
	 */
	public void getLayout(int id) {
		mInflater = LayoutInflater.from(mContext);
		View localView = null;
		TabHost.TabSpec localTabSpec;

		localView = mInflater.inflate(id, null);
		dialView = localView;
		dialTabView = localView;
		setViewImgTitle(localView, R.drawable.ic_tab_visibility_normal,
				R.drawable.ic_tab_visibility_pressed, stringName[0]);
		localTabSpec = tabHost.newTabSpec(DIAL);
		localTabSpec.setIndicator(localView);
		localTabSpec.setContent(new Intent(this, KcDialActivity.class));

		// Only an ACTION_UP on the indicator of the tab already shown counts as a reselect. It is
		// passed to the hosted activity if that activity implements IKcOnTabReselectListener, and
		// the event is consumed. Any other touch returns false, so the TabHost still switches tabs
		// normally.
		localView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						&& v.equals(getTabHost().getCurrentTabView())) {
					View dialView = getTabHost().getCurrentView();
					Context localContext = dialView.getContext();
					if (localContext instanceof IKcOnTabReselectListener) {
						((IKcOnTabReselectListener) localContext)
								.onTabReselect(v);
					}
					return true;
				}
				return false;
			}
		});
		tabHost.addTab(localTabSpec);

		// A fresh view is inflated for each tab, because one view cannot serve as the indicator of
		// two tabs.
		localView = mInflater.inflate(id, null);
		contactsTabView = localView;
		setViewImgTitle(localView, R.drawable.ic_tab_contacts_normal,
				R.drawable.ic_tab_contacts_pressed, stringName[1]);

		localTabSpec = tabHost.newTabSpec(CONTACT);
		localTabSpec.setIndicator(localView);
		localTabSpec.setContent(new Intent(this,
				KcContactsCollectionActivity.class));
		tabHost.addTab( localTabSpec);

		// Uses the same reselect test as the dial tab, but calls the static
		// KcContactsListActivity.onTabContactReselect.
		localView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						&& v.equals(getTabHost().getCurrentTabView())) {
					KcContactsListActivity.onTabContactReselect();
					return true;
				}
				return false;
			}
		});

		localView = mInflater.inflate(id, null);
		setViewImgTitle(localView, R.drawable.ic_tab_money_normal,
				R.drawable.ic_tab_money_pressed, stringName[2]);

		localTabSpec = tabHost.newTabSpec(RECHARGE);
		localTabSpec.setIndicator(localView);
		localTabSpec.setContent(new Intent(this, KcRechargeMain.class));
		tabHost.addTab(localTabSpec);

		localView = mInflater.inflate(id, null);
		setViewImgTitle(localView, R.drawable.ic_tab_more_normal,
				R.drawable.ic_tab_more_pressed, stringName[3]);

		localTabSpec = tabHost.newTabSpec(MORE);
		localTabSpec.setIndicator(localView);
		localTabSpec.setContent(new Intent(this, KcMoreActivity.class));

		tabHost.addTab(localTabSpec);		

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void OnInputNumber(boolean isInput) {
		try {
			if (isInput && localTabWidget != null && tab_call_layout != null) {
				localTabWidget.getChildTabViewAt(1).setVisibility(View.INVISIBLE);
				localTabWidget.getChildTabViewAt(2).setVisibility(View.INVISIBLE);
				localTabWidget.getChildTabViewAt(3).setVisibility(View.INVISIBLE);
				tab_call_layout.setVisibility(View.VISIBLE);
			} else if (!isInput && localTabWidget != null
					&& tab_call_layout != null) {
				localTabWidget.getChildTabViewAt(1).setVisibility(View.VISIBLE);
				localTabWidget.getChildTabViewAt(2).setVisibility(View.VISIBLE);
				localTabWidget.getChildTabViewAt(3).setVisibility(View.VISIBLE);
				tab_call_layout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
//	添加联系人隐藏Tab
	@Override
	public void OnContactsInputNumber(boolean isInput) {
		try {
			if (isInput && localTabWidget != null && tab_call_layout != null) {
				localTabWidget.getChildTabViewAt(0).setVisibility(View.GONE);
				localTabWidget.getChildTabViewAt(1).setVisibility(View.GONE);
				localTabWidget.getChildTabViewAt(2).setVisibility(View.GONE);
				localTabWidget.getChildTabViewAt(3).setVisibility(View.GONE);
			} else if (!isInput && localTabWidget != null
					&& tab_call_layout != null) {
				localTabWidget.getChildTabViewAt(0).setVisibility(View.VISIBLE);
				localTabWidget.getChildTabViewAt(1).setVisibility(View.VISIBLE);
				localTabWidget.getChildTabViewAt(2).setVisibility(View.VISIBLE);
				localTabWidget.getChildTabViewAt(3).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * The id may be a comma-joined list, as built in handleKcBroadcast. Each part goes to
	 * setMSGRead in order, so "5,7" leaves "7" stored.
	 */
	private class SysMsgOkBtnListener implements DialogInterface.OnClickListener {
		String id;

		public SysMsgOkBtnListener(String str) {
			id = str;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (id.indexOf(",") != -1) {
				String ids[] = id.split(",");
				for (int j = 0; j < ids.length; j++) {
					setMSGRead(ids[j]);
				}
			} else {
				setMSGRead(id);
			}

		}

	}

	// 记录公告读取请求
	public void setMSGRead(String id) {
		// Keeps a single stored value and overwrites it, so only the last id marked stays
		// recorded.
		KcUserConfig.setData(mContext, "ReadSysMsgID", id);
	}

	// 检查是否读取过这条消息
	public boolean checkMSGRead(String gID) {
		// Exact match against that one stored id. For example, after marking "5" and then "7",
		// checkMSGRead("5") returns false.
		String temp = KcUserConfig.getDataString(mContext, "ReadSysMsgID");
		if (temp.equals(gID)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * OK on the upgrade prompt closes the dialog and starts downloading KcUserConfig.UpgradeUrl.
	 */
	private class UpgradeOkBtnListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			KcUpdateAPK mUpdateAPK = new KcUpdateAPK(mContext);
			mUpdateAPK.DowndloadThread(KcUserConfig.UpgradeUrl);
		}

	}

	/**
	 * When UpgradeMandatory is "force", declining exits the application; otherwise the dialog just
	 * closes.
	 */
	private class UpgradeCancelBtnListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if (KcUserConfig.UpgradeMandatory.equals("force")) {
				KcApplication.getInstance().exit();
			}
		}

	}

	/**
	 * Covers dismissal by back or by touching outside, with the same exit rule as the cancel
	 * button.
	 */
	private class UpgradeCancelListener implements DialogInterface.OnCancelListener {

		@Override
		public void onCancel(DialogInterface dialog) {
			if (KcUserConfig.UpgradeMandatory.equals("force")) {
				KcApplication.getInstance().exit();
			}
		}

	}

	/**
	 * Builds the system-message request: action, user id, partner, package name and the
	 * URL-encoded ORDERCARD list. getUpgradeUrl then sends it to the core service.
	 */
	public void getbocast() {
		Bundle localsendbundle = new Bundle();
		localsendbundle.putString("action", "com.kc.logic.sysmsg");
		Properties properties = new Properties();
		try {
			// partner comes from the config.properties asset, with "kc" when the key is missing.
			// On an IOException, DfineAction.partner keeps its earlier value.
			properties.load(getAssets().open("config.properties"));

			DfineAction.partner = properties.getProperty("partner", "kc");

		} catch (IOException e) {
			e.printStackTrace();
		}
		localsendbundle.putString("kcid", KcUserConfig.getDataString(mContext,
				"PREFS_ID_OF_KC"));
		localsendbundle.putString("partner", DfineAction.partner);
		localsendbundle.putString("package_name", mContext.getPackageName());
		// The one-argument URLEncoder.encode uses the platform default charset; the "|" separators
		// become "%7C".
		localsendbundle.putString("order_list", URLEncoder.encode(KcUserConfig
				.getDataString(mContext, "ORDERCARD")));

		getUpgradeUrl(localsendbundle);
	}

	private void getUpgradeUrl(Bundle localsendbundle) {
		// Drops any earlier receiver first, so repeated calls do not stack receivers. The new one
		// is registered before startService, so the reply cannot arrive unheard.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.sysmsg");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		Intent serviceIntent = new Intent(this, KcCoreService.class);
		serviceIntent.putExtras(localsendbundle);
		startService(serviceIntent);
	}

	/**
	 * Parses the "msg" extra as JSON and acts only when result is 0. The sections run in order
	 * (favourable info, pay info, service phone, VIP time, notices, orders) inside one try. An
	 * exception in any of them, for example a non-numeric result or a syslist item that is not an
	 * object, skips all later sections and is only printed.
	 */
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String jStr = intent.getStringExtra("msg");
		CustomLog.i(TAG, "广告内容:" + jStr);
		try {

			JSONObject jObj = null;
			JSONArray mJSONArray = null;
			JSONObject mJSONObject = null;
			JSONArray mJSONArray2 = null;
			JSONObject mJSONObject2 = null;
			int gresult = 0;
			Object gObjtemp = null;
			String msgBody = null;
			String msgID = null;
			String context_all = "";
			String msg_id_all = "";
			Message msg = null;
			int index;
			int len;
			int len2;

			jObj = new JSONObject(jStr);
			gresult = Integer.valueOf(jObj.getString("result"));
			switch (gresult) {
			case 0:

				// Removes the stored favourable info before saving, so the new value replaces it.
				gObjtemp = jObj.opt("favourable_info");
				if (gObjtemp != null) {
					CustomLog.i(TAG, "优惠活动:" + gObjtemp.toString());
					KcUtil.removeFavourableInfo(mContext);
					KcUtil.saveFavourableInfo(mContext, gObjtemp.toString());
				}

				// Replaces the stored pay info and broadcasts payinfoupdate, so listeners can
				// reload it.
				gObjtemp = jObj.opt("pay_info");
				if (gObjtemp != null) {
					KcUtil.removePayInfo(mContext);
					KcUtil.savePayInfo(mContext, gObjtemp.toString());
					Intent intent2 = new Intent();
					intent2.setAction("com.brasanix.wldh.payinfoupdate");
					KC2011.this.sendBroadcast(intent2);

				}

				gObjtemp = jObj.opt("service_phone");
				if (gObjtemp != null) {
					String service_phone = gObjtemp.toString();
					KcUserConfig.setData(mContext, "service_phone",
							service_phone);
				}
				gObjtemp = jObj.opt("service_phone");
				if (gObjtemp != null) {
					KcUserConfig.setData(mContext, "service_phone",
							gObjtemp.toString());
				}
				// A value that is an integer string is stored as is, any other value is stored as
				// empty, and a value equal to "" leaves the stored time untouched.
				gObjtemp = jObj.opt("vip_validtime");
				if (gObjtemp != null) {
					if (!"".equals(gObjtemp)) {
						if (KcUserConfig.isInteger(gObjtemp.toString())) {
							KcUserConfig.setData(mContext, "VipValidtime",
									gObjtemp.toString());
						} else {
							KcUserConfig.setData(mContext, "VipValidtime", "");
						}
					}
				}
				// Collects unread notices into text joined by newlines and ids joined by commas.
				// Entries that lack content or id, that checkMSGRead reports as read, or that
				// needshownotice=no suppresses are skipped with continue.
				mJSONArray = jObj.optJSONArray("syslist");
				if (mJSONArray != null) {
					index = 0;
					len = mJSONArray.length();
					while (index < len) {
						gObjtemp = mJSONArray.get(index);
						if (gObjtemp == null) {
							break;
						}
						index++;
						mJSONObject = (JSONObject) gObjtemp;
						gObjtemp = mJSONObject.get("content");
						if (gObjtemp != null) {
							msgBody = gObjtemp.toString();
						}
						gObjtemp = mJSONObject.get("id");
						if (gObjtemp != null) {
							msgID = gObjtemp.toString();
						}

						if (msgBody == null || msgID == null) {
							continue;
						}

						if (checkMSGRead(msgID)) {// 本地已经读取过这条消息
							continue;
						}

						// The asset is read again for each entry; "no" suppresses every notice.
						Properties properties = new Properties();
						properties.load(getAssets().open("config.properties"));
						Resource.needshownotices = properties.getProperty(
								"needshownotice", "yes");
						if ("no".equals(Resource.needshownotices)) {
							continue;
						}

						// Entries before the last only accumulate. The last entry takes the else
						// branch, appends itself and posts one AUTOREGISTER_TOAST 500 ms later.
						// For example, with unread ids 4, 5 and 6, indexes 1 and 2 build "4,5",
						// then index 3 equals len and "4,5,6" is posted.
						if (index < len) {
							if (context_all.length() > 1) {
								context_all = context_all + "\n" + msgBody;
							} else {
								context_all = msgBody;
							}
							if (msg_id_all.length() > 0) {
								msg_id_all = msg_id_all + "," + msgID;
							} else {
								msg_id_all = msgID;
							}

							continue;
						} else {
							if (index == len) {
								if (context_all.length() > 1) {
									context_all = context_all + "\n" + msgBody;
								} else {
									context_all = msgBody;
								}
								if (msg_id_all.length() > 0) {
									msg_id_all = msg_id_all + "," + msgID;
								} else {
									msg_id_all = msgID;
								}

							}
							msg = new Message();
							Bundle messageback = new Bundle();
							messageback.putString("id", msg_id_all);
							messageback.putString("context", context_all);
							msg.setData(messageback);
							msg.what = AUTOREGISTER_TOAST;
							mBaseHandler.sendMessageDelayed(msg, 500);
						}

					}
				}

				// Pairs each returned order with the saved one by position. ORDERID, ORDERCARD and
				// ORDERPWD are "|"-separated lists whose j-th items belong together, so a match on
				// orderarray[j] takes carderray[j] and pwdarray[j].
				gObjtemp = jObj.opt("order_list");
				if (gObjtemp != null) {
					String orderarray[] = KcUserConfig.getDataString(mContext,
							"ORDERID").split("\\|");
					String carderray[] = KcUserConfig.getDataString(mContext,
							"ORDERCARD").split("\\|");
					String pwdarray[] = KcUserConfig.getDataString(mContext,
							"ORDERPWD").split("\\|");
					// The success and failure fields are rebuilt from this reply; the legacy
					// fields are not reset here.
					KcUserConfig.return_UID_true_string = "";
					KcUserConfig.return_UID_false_string = "";
					KcUserConfig.return_UID_false = "";
					KcUserConfig.return_UID_true = "";
					KcUserConfig.return_PWD_false = "";
					KcUserConfig.return_PWD_true = "";
					CustomLog.i(TAG, "提交订单个数" + orderarray.length + "保存的订单号"
							+ orderarray);

					mJSONArray2 = jObj.getJSONArray("order_list");
					if (mJSONArray2 != null) {
						CustomLog.i(TAG, "返回订单个数" + mJSONArray2.length());
						index = 0;
						len2 = mJSONArray2.length();
						while (index < len2) {
							gObjtemp = mJSONArray2.get(index);
							if (gObjtemp == null) {
								break;
							}
							index++;
							mJSONObject2 = (JSONObject) gObjtemp;

							for (int j = 0; j < orderarray.length; j++) {
								CustomLog.i(TAG, "mJSONObject2.get(orderid)"
										+ mJSONObject2.get("orderid"));
								if (mJSONObject2.get("orderid").equals(
										orderarray[j])) {
									CustomLog.i(TAG, "mJSONObject2.getIntres"
											+ mJSONObject2.getInt("res"));

									// res 0 adds the card and password to the success lists. res 1
									// adds the order, card and password to the legacy lists, which
									// succeedGetOrderList may save back as the orders still
									// pending. Any other value is a failure. For example, saved
									// ids "A|B" and {orderid:"B",res:0} match at j=1, so
									// carderray[1] is appended.
									switch (mJSONObject2.getInt("res")) {
									case 0:
										if (KcUserConfig.return_UID_true
												.length() > 0) {
											KcUserConfig.return_UID_true = 
													KcUserConfig.return_UID_true
													+ "|" + carderray[j];
										} else {
											KcUserConfig.return_UID_true = carderray[j];
										}
										if (KcUserConfig.return_PWD_true
												.length() > 0) {
											KcUserConfig.return_PWD_true = 
													KcUserConfig.return_PWD_true
													+ "|" + pwdarray[j];
										} else {
											KcUserConfig.return_PWD_true = pwdarray[j];
										}
										// Each success block quotes the whole accumulated card and
										// password lists, so a second success prints "c1|c2"
										// rather than just "c2".
										if (KcUserConfig.return_UID_true_string
												.length() > 0) {
											KcUserConfig.return_UID_true_string =KcUserConfig.return_UID_true_string
													+ "\n"
													+ "卡号为:"
													+ KcUserConfig.return_UID_true
													+ "充值密码:"
													+ KcUserConfig.return_PWD_true
													+ "\n已经充值成功！";
										} else {
											KcUserConfig.return_UID_true_string = "卡号为:"
													+ KcUserConfig.return_UID_true
													+ "充值密码:"
													+ KcUserConfig.return_PWD_true
													+ "\n已经充值成功！";
										}
										break;
									case 1:
										if (KcUserConfig.legacyOrderId
												.length() > 0) {
											KcUserConfig.legacyOrderId = KcUserConfig.legacyOrderId
													+ '|' + orderarray[j];
										} else {
											KcUserConfig.legacyOrderId = orderarray[j];
										}
										if (KcUserConfig.legacyUid.length() > 0) {
											KcUserConfig.legacyUid = KcUserConfig.legacyUid
													+ '|' + carderray[j];
										} else {
											KcUserConfig.legacyUid = carderray[j];
										}
										if (KcUserConfig.legacyPwd.length() > 0) {
											KcUserConfig.legacyPwd = KcUserConfig.legacyPwd
													+ '|' + pwdarray[j];
										} else {
											KcUserConfig.legacyPwd = pwdarray[j];
										}
										break;
									default:
										// The failure fields hold only the latest card, while the
										// failure string gains one block per failed card.
										KcUserConfig.return_UID_false = 
												carderray[j];
										KcUserConfig.return_PWD_false =
												pwdarray[j];
										if (KcUserConfig.return_UID_false_string
												.length() > 0) {
											KcUserConfig.return_UID_false_string =
													 KcUserConfig.return_UID_false_string
													+ "\n"
													+ "卡号为:"
													+ KcUserConfig.return_UID_false
													+ "\n充值密码:"
													+KcUserConfig.return_PWD_false
													+ "\n充值失败！";
										} else {
											KcUserConfig.return_UID_false_string = "\n卡号为:"
													+ KcUserConfig.return_UID_false
													+ "\n充值密码:"
													+ KcUserConfig.return_PWD_false
													+ "\n充值失败！";
										}
										break;

									}
								}
							}

						}

						// Sent once, after all returned orders are handled, and received by
						// succeedGetOrderList.
						Intent intent2 = new Intent();
						intent2.setAction("com.brasanix.wldh.succeed_getorderlist");
						KC2011.this.sendBroadcast(intent2);

					}

				}

				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case AUTOREGISTER_TOAST:
			// Ids are marked read before KcDialogActivity opens, so the same notices are skipped
			// in later replies. A null text leaves them unmarked.
			if ("valid".equals(mActivityStatu)) {
				String str = (String) msg.getData().get("context");
				String id = (String) msg.getData().get("id");
				CustomLog.i(TAG, "系统公告返回的ID=" + id);
				if (str != null && mContext != null) {
					if (id.indexOf(",") != -1) {
						String ids[] = id.split(",");
						for (int j = 0; j < ids.length; j++) {
							setMSGRead(ids[j]);
						}
					} else {
						setMSGRead(id);
					}
					Intent intent = new Intent(mContext, KcDialogActivity.class);
					intent.putExtra("SystemAccount", true);
					intent.putExtra("Str", str);
					mContext.startActivity(intent);
				}

			}
			break;
		case MSG_UPDATE:
			// Gives the upgrade prompt three listeners: OK downloads, while cancel and back
			// dismissal may exit on a forced upgrade.
			showYesNoDialog(R.string.check_upgrade_title,
					KcUserConfig.UpgradeInfo, new UpgradeOkBtnListener(),
					new UpgradeCancelBtnListener(),
					new UpgradeCancelListener());
			break;
		default:
			break;
		}
	}

	/**
	 * Records one analytics event per tab tag, then reapplies the dial indicator drawable on every
	 * tab change.
	 */
	private class changeListener implements TabHost.OnTabChangeListener {

		public void onTabChanged(String id) {
			if ("dial".equals(id)) {
				MobclickAgent.onEvent(inputThis, "ddDialTabClick");
			} else if ("contact".equals(id)) {
				MobclickAgent.onEvent(inputThis, "eeContactTabClick");
			} else if ("recharge".equals(id)) {
				MobclickAgent.onEvent(inputThis, "ffRechargeTabClick");
			} else if ("more".equals(id)) {
				MobclickAgent.onEvent(inputThis, "ggMoreTabClick");
			}

			setViewImgTitle(dialView, R.drawable.ic_tab_visibility_normal,
					R.drawable.ic_tab_visibility_pressed, "拨号");

		}

	}

	/**
	 * When showOrderNum is 1, it is reset and the legacy lists overwrite the saved orders. A
	 * dialog is then chosen by which result lists are non-empty: both, only successes, or only
	 * failures. All six result fields are cleared after it is shown, so the same results are not
	 * shown twice. If both lists are empty, nothing is shown.
	 */
	BroadcastReceiver succeedGetOrderList = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			CustomLog.i(TAG, "KcUserConfig.showOrderNum="
					+ KcUserConfig.showOrderNum);
			if (KcUserConfig.showOrderNum == 1) {
				KcUserConfig.showOrderNum = 0;
				// 只留下仍在处理中的订单，下次启动时由 sysmsg 查询
				KcUserConfig.setData(mContext, "ORDERID", KcUserConfig.legacyOrderId);
				KcUserConfig.setData(mContext, "ORDERCARD", KcUserConfig.legacyUid);
				KcUserConfig.setData(mContext, "ORDERPWD", KcUserConfig.legacyPwd);
			}
			CustomLog.i(TAG,
					KcUserConfig.return_UID_false.length() + "+"
							+ KcUserConfig.return_UID_true.length());
			// Both outcomes present: the message puts the success text before the failure text.
			if (KcUserConfig.return_UID_false.length() > 0
					&& KcUserConfig.return_UID_true.length() > 0) {
				if (KcUserConfig.return_UID_true_string.length() != 0
						|| KcUserConfig.return_UID_true.length() != 0) {
					new CustomDialog.Builder(mContext)
							.setTitle(
									KC2011.this.getResources().getString(
											R.string.lb_alter))
							.setMessage(
									"尊敬的用户,你刚提交的充值卡号为:"
											+ KcUserConfig.return_UID_true_string
											+ "\n"
											+ KcUserConfig.return_UID_false_string)
							.setPositiveButton(
									KC2011.this.getResources().getString(
											R.string.ok),
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int arg1) {
											dialog.dismiss();

										}
									})
							.setNegativeButton(
									KC2011.this.getResources().getString(
											R.string.cancel),
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int arg1) {
											dialog.dismiss();

										}
									}).create().show();
					KcUserConfig.return_UID_true_string = "";
					KcUserConfig.return_UID_false_string = "";
					KcUserConfig.return_UID_false = "";
					KcUserConfig.return_UID_true = "";
					KcUserConfig.return_PWD_false = "";
					KcUserConfig.return_PWD_true = "";
				}

			} else if (KcUserConfig.return_UID_false.length() == 0
					&& KcUserConfig.return_UID_true.length() > 0) {
				if (KcUserConfig.return_UID_true_string.length() != 0) {
					new CustomDialog.Builder(mContext)
							.setTitle(
									KC2011.this.getResources().getString(
											R.string.lb_alter))
							.setMessage(
									"尊敬的用户,你刚提交的充值"
											+ KcUserConfig.return_UID_true_string)
							.setPositiveButton(
									KC2011.this.getResources().getString(
											R.string.ok),
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int arg1) {
											dialog.dismiss();

										}
									})
							.setNegativeButton(
									KC2011.this.getResources().getString(
											R.string.cancel),
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int arg1) {
											dialog.dismiss();

										}
									}).create().show();
					KcUserConfig.return_UID_true_string = "";
					KcUserConfig.return_UID_false_string = "";
					KcUserConfig.return_UID_false = "";
					KcUserConfig.return_UID_true = "";
					KcUserConfig.return_PWD_false = "";
					KcUserConfig.return_PWD_true = "";
				}

			} else if (KcUserConfig.return_UID_false.length() > 0
					&& KcUserConfig.return_UID_true.length() == 0) {
				if (KcUserConfig.return_UID_false_string.length() == 0) {
					return;
				}
				new CustomDialog.Builder(mContext)
						.setTitle(
								KC2011.this.getResources().getString(
										R.string.lb_alter))
						.setMessage(
								"尊敬的用户,你刚提交的充值"
										+ KcUserConfig.return_UID_false_string)
						.setPositiveButton(
								KC2011.this.getResources().getString(
										R.string.ok),
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int arg1) {
										dialog.dismiss();

									}
								})
						.setNegativeButton(
								KC2011.this.getResources().getString(
										R.string.cancel),
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int arg1) {
										dialog.dismiss();

									}
								}).create().show();
				KcUserConfig.return_UID_true_string = "";
				KcUserConfig.return_UID_false_string = "";
				KcUserConfig.return_UID_false = "";
				KcUserConfig.return_UID_true = "";
				KcUserConfig.return_PWD_false = "";
				KcUserConfig.return_PWD_true = "";
			}
		}
	};

	/**
	 * Shows Resource.loginmsg in a dialog whenever the sendmsg action arrives.
	 */
	BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showMessageDialog(
					getResources().getString(R.string.lb_alter),
					Resource.loginmsg,
					new SuccessRegisterOkBtnListener());
		}
	};
	/**
	 * OK sets successRegisterShow and empties Resource.loginmsg after the message has been seen.
	 */
	private class SuccessRegisterOkBtnListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			KcUserConfig.successRegisterShow = true;
			Resource.loginmsg = "";
		}
	};
}
