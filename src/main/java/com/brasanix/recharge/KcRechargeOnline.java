/*
 * Runs a UnionPay online top-up screen, from choosing a package to launching the payment plugin.
 * The package table comes from the launching intent's JSON when DfineAction.isLoadRrechargePackage
 * is set; otherwise a built-in six-item table is used. Picking a radio button updates the shared
 * selection fields. The confirm button sends an order request to KcCoreService, and the reply
 * arrives as a broadcast. handleKcBroadcast parses that reply into a handler message, and
 * handleBaseMessage either shows an error dialog or fills Upomp_Pay_Info and starts the payment
 * plugin.
 */
package com.brasanix.recharge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brasanix.DfineAction;
import com.brasanix.KcBaseActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.upomp.pay.info.CreateOriginal;
import com.upomp.pay.info.Star_Upomp_Pay;
import com.upomp.pay.info.Upomp_Pay_Info;
import com.upomp.pay.info.XmlDefinition;

/**
 * 银联在线充值
 */
public class KcRechargeOnline extends KcBaseActivity {
	private static final String TAG ="KcRechargeOnline";
	private Button mComfirmRebind;
	/**
	 * Price of the selected package as a decimal string. It is sent as "money" and later
	 * multiplied into the payment amount.
	 */
	private String SPackageMnoey = "";
	private RadioGroup mChargeListRadioGroup;
	private LinearLayout chargedown;
	private RadioButton[] mchargeRadioButton;
	private LinearLayout[] mLineLayout;
	private TextView mChargeSeparatorTitle;
	private TextView mChargeInfoText;
	private TextView mSelectInfoUrl;
	/**
	 * Activity reference passed to showMessageDialog as the dialog context.
	 */
	private Context mcontext=this;
	/**
	 * Last error text. It is shared between the broadcast path and the handler path through the
	 * message bundle.
	 */
	private String msgString=null;
	private String orderid;
	private String merchantId="";
	private String merchantOrderId="";
	private String merchantOrderTime="";
	private final int MSG_SHOW_HANDLE1=0;
	private final int MSG_SHOW_HANDLE2=2;
	/**
	 * Handler code posted when the server accepts the order. It leads to the payment-plugin
	 * launch.
	 */
	protected final int MSG_ID_RechargeOnline_Success_Message = 4;
	private String acount;
	private String gMoney;
	private String gCardno;
	private String gCardpwd;
	private Long startTime;
	/**
	 * Goods type of the selected package. Only the value "1" multiplies the price by buynum when
	 * the amount is computed.
	 */
	private String getType = "-88";
	private String mmPayType = "219";
	private String mmGoodsInfo = "";
	private String orderDesc;
	private Star_Upomp_Pay star;
	private String buynum = "1";
	private final int ID_Goods_id = 0;
	private final int ID_Price = 1;
	private final int ID_Number = 2;
	private final int ID_Promotion = 3;
	private final int ID_Goodstype = 4;
	private final int ID_Desc = 5;
	private final int ID_Count = 6;
	/**
	 * Package table: each row is one attribute, indexed by the ID_ constants, and each column is
	 * one package. Every row must be as long as the ID_Desc row, because loops size themselves
	 * from that row.
	 */
	private String[][] rechargeinfos = {
			{ "90030", "90050", "90100", "90200", "90300", "90500" },
			{ "30", "50", "100", "200", "300", "500" },
			{ "1", "1", "1", "1", "1", "1" },
			{ "", "", "", "", "", "" },
			{ "2", "2", "2", "2", "2", "2" },
			{ "直充30元话费", "直充50元话费", "直充100元话费", "直充200元话费",
					"直充300元话费", "直充500元话费" }, };
	/**
	 * Only ten button ids and nine separator ids exist, so the table can hold at most ten
	 * packages. Each package needs one button, and every package but the last needs a separator.
	 */
	private int radiobuttonid[] = { R.id.charge_1, R.id.charge_2,
			R.id.charge_3, R.id.charge_4, R.id.charge_5, R.id.charge_6,
			R.id.charge_7, R.id.charge_8, R.id.charge_9, R.id.charge_10 };
	private int lineLayoutIds[] = { R.id.line_1, R.id.line_2, R.id.line_3,
			R.id.line_4, R.id.line_5, R.id.line_6, R.id.line_7, R.id.line_8,
			R.id.line_9 };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.kccharge_other);
		initTitleNavBar();
		showLeftNavaBtn();
		// 判断是否有传其它的参数过来
		Intent intent = getIntent();
		
		// The title comes from the intent; a missing extra gives a null text.
		mTitleTextView.setText(intent.getStringExtra("mmDescName"));
		// Without the flag, only the pay type is read and the built-in table stays in use.
		if(DfineAction.isLoadRrechargePackage){
			initRechargeInfoData(intent);
		}else{
			mmPayType = intent.getStringExtra("mmPayType");
		}
		// Must run after the table is settled, because it sizes the views from rechargeinfos.
		iniInterface();

		KcApplication.getInstance().addActivity(this);
	}

	/**
	 * Replaces the table with one column per JSON array element, reading six string keys from each
	 * object.
	 */
	private void initRechargeInfoData(Intent intent) {
		mmPayType = intent.getStringExtra("mmPayType");
		mmGoodsInfo = intent.getStringExtra("mmGoodsInfo");

		try {
			if (mmGoodsInfo != null && !mmGoodsInfo.equals("")) {
				JSONArray goodsArray = new JSONArray(mmGoodsInfo);
				int len = goodsArray.length();
				if (len > 0) {
					// A new table is allocated only for a non-empty array. An empty or absent
					// goods string keeps the built-in table.
					rechargeinfos = new String[ID_Count][len];
					for (int i = 0; i < len; i++) {
						Object obj = goodsArray.get(i);
						if (obj == null) {
							// A null element stops parsing and leaves the remaining columns null.
							return;
						}
						JSONObject jobj = (JSONObject) obj;
						rechargeinfos[ID_Goods_id][i] = jobj
								.getString("goods_id");
						rechargeinfos[ID_Price][i] = jobj.getString("price");
						rechargeinfos[ID_Number][i] = jobj.getString("number");
						rechargeinfos[ID_Promotion][i] = jobj
								.getString("promotion");
						rechargeinfos[ID_Goodstype][i] = jobj
								.getString("goodstype");
						rechargeinfos[ID_Desc][i] = jobj.getString("desc");
					}
				}
			}
		} catch (JSONException e) {
			// Any JSON error, such as a missing key or a non-object element, restores the built-in
			// six-package table.
			rechargeinfos = new String[][] {
					{ "90030", "90050", "90100", "90200", "90300", "90500" },
					{ "30", "50", "100", "200", "300", "500" },
					{ "1", "1", "1", "1", "1", "1" },
					{ "", "", "", "", "", "" },
					{ "2", "2", "2", "2", "2", "2" },
					{ "直充30元话费", "直充50元话费", "直充100元话费",
							"直充200元话费", "直充300元话费", "直充500元话费" }, };
			e.printStackTrace();
		}
	}

	/**
	 * Binds one radio button per package and starts in the collapsed state. Only the first four
	 * buttons and the three separators between them are visible, and the "more" bar appears only
	 * when there are more than four packages.
	 */
	private void iniInterface() {
		int mCount = rechargeinfos[ID_Desc].length;
		mChargeListRadioGroup = (RadioGroup) findViewById(R.id.charge_list);
		mchargeRadioButton = new RadioButton[mCount];
		// Separators sit between buttons, so there is one fewer than the number of packages.
		mLineLayout = new LinearLayout[mCount - 1];
		chargedown = (LinearLayout) findViewById(R.id.charge_down);
		chargedown.setOnClickListener(chargedownlisten);

		for (int i = 0; i < mCount; i++) {
			mchargeRadioButton[i] = (RadioButton) findViewById(radiobuttonid[i]);
			mchargeRadioButton[i].setVisibility(View.VISIBLE);
			mchargeRadioButton[i].setText(" " + rechargeinfos[ID_Desc][i]);
			// Index 4 onward is hidden, so buttons 0 to 3 stay visible.
			if (i > 3) {
				chargedown.setVisibility(View.VISIBLE);
				mchargeRadioButton[i].setVisibility(View.GONE);
			}
			if (i < mCount - 1) {
				mLineLayout[i] = (LinearLayout) findViewById(lineLayoutIds[i]);
				// Separators 0 to 2 divide the four visible buttons.
				if (i > 2) {
					mLineLayout[i].setVisibility(View.GONE);
				} else {
					mLineLayout[i].setVisibility(View.VISIBLE);
				}
			}
		}
		// The third package is the default, so the table must hold at least three entries. Its
		// values seed the selection fields before any click happens.
		mchargeRadioButton[2].setChecked(true);
		getType = rechargeinfos[ID_Goodstype][2];
		buynum = rechargeinfos[ID_Number][2];
		SPackageMnoey = rechargeinfos[ID_Price][2];
		orderDesc = rechargeinfos[ID_Desc][2];
		CustomLog.i(TAG, "getType=" + getType + ",SPackageMnoey="
				+ SPackageMnoey);
		mChargeListRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						CustomLog.i(TAG, "checkedId=" + checkedId);
						for (int i = 0; i < rechargeinfos[ID_Desc].length; i++) {
							// Matches the checked view id back to its column through
							// radiobuttonid. The order of ids must therefore match the table
							// columns.
							if (checkedId == radiobuttonid[i]) {
								getType = rechargeinfos[ID_Goodstype][i];
								SPackageMnoey = rechargeinfos[ID_Price][i];
								buynum = rechargeinfos[ID_Number][i];
								orderDesc = rechargeinfos[ID_Desc][i];
								CustomLog.i(TAG, "getType=" + getType
										+ ",SPackageMnoey=" + SPackageMnoey);
								break;
							}

						}
					}
				});
		mChargeSeparatorTitle = (TextView) findViewById(R.id.ChargeSeparatorTitle);
		mChargeSeparatorTitle.setVisibility(View.VISIBLE);
		mChargeInfoText = (TextView) findViewById(R.id.ChargeInfoText_other);
		mChargeInfoText
				.setText("银联在线支付支持工行、中行、建行、农行、交通等大部分银行的信用卡，并支持部分银行的借记卡，更多银行支持信息请");
		mChargeInfoText.setVisibility(View.VISIBLE);
		mSelectInfoUrl = (TextView) findViewById(R.id.select_info_url);
		mSelectInfoUrl.setVisibility(View.VISIBLE);
		mSelectInfoUrl.setText(Html.fromHtml("<u>点此查询</u>"));
		mSelectInfoUrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String url = "http://online.unionpay.com/static/help/detail_36.html";
				Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(url));
				startActivity(urlIntent);
			}
		});
		mComfirmRebind = (Button) findViewById(R.id.DoChargeButton);
		mComfirmRebind.setOnClickListener(mComfirmRecharge);
	}

	/**
	 * Toggles between the expanded and collapsed lists, choosing the branch from the bar's current
	 * label. Expanding shows all buttons and separators; collapsing restores the layout that
	 * iniInterface set up.
	 */
	private View.OnClickListener chargedownlisten = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			int mcount = rechargeinfos[ID_Desc].length;
			TextView text = (TextView) KcRechargeOnline.this.findViewById(R.id.text_down);
			ImageView image = (ImageView) KcRechargeOnline.this.findViewById(R.id.image_down);

			if ("更多套餐".equals(text.getText())) {
				text.setText("收起套餐");
				image.setImageResource(R.drawable.chargeup);
				for (int i = 0; i < mcount; i++) {
					mchargeRadioButton[i] = (RadioButton) findViewById(radiobuttonid[i]);
					mchargeRadioButton[i].setVisibility(View.VISIBLE);
					mchargeRadioButton[i].setText(" "
							+ rechargeinfos[ID_Desc][i]);
					if (i < mcount - 1) {
						mLineLayout[i] = (LinearLayout) findViewById(lineLayoutIds[i]);
						mLineLayout[i].setVisibility(View.VISIBLE);
					}
				}
			} else if ("收起套餐".equals(text.getText())) {
				text.setText("更多套餐");
				image.setImageResource(R.drawable.chargedown);
				for (int i = 0; i < mcount; i++) {
					mchargeRadioButton[i] = (RadioButton) findViewById(radiobuttonid[i]);
					if (i > 3) {
						mchargeRadioButton[i].setVisibility(View.GONE);
					} else {
						mchargeRadioButton[i].setVisibility(View.VISIBLE);
						mchargeRadioButton[i].setText(" "
								+ rechargeinfos[ID_Desc][i]);
					}
					if (i < mcount - 1) {
						mLineLayout[i] = (LinearLayout) findViewById(lineLayoutIds[i]);
						if (i > 2) {
							mLineLayout[i].setVisibility(View.GONE);
						} else {
							mLineLayout[i].setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}

	};
	/**
	 * Logs a click event to the analytics service, then starts the order request.
	 */
	private View.OnClickListener mComfirmRecharge = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "fppUnionPayRechargeSureClick");
			rechargeonline();

		}

	};

	/**
	 * Builds the order request from the current selection. It shows a progress dialog that stays
	 * open until the reply is handled.
	 */
	public void rechargeonline() {
		loadProgressDialog("正在提交请求,请稍候...");
		acount = KcUserConfig.getDataString(mContext,
				"PREFS_ID_OF_KC");

		// The signature is the MD5 of the account id joined with a fixed suffix string.
		String gSign = KcMd5.md5(acount + "SIGN_SALT_PLACEHOLDER");
		gMoney = SPackageMnoey;
		gCardno = "12345678912345678";
		gCardpwd = "123456789123456789";
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.rechargeonline");
		bundle.putString("src", "55");
		bundle.putString("kcid", acount);
		bundle.putString("paytype", mmPayType);
		bundle.putString("goodstype", getType);
		bundle.putString("money", gMoney);
		bundle.putString("cardno", gCardno);
		bundle.putString("cardpwd", gCardpwd);
		bundle.putString("buynum", buynum);
		bundle.putString("sign", gSign);
		RechargeOnlie(bundle);

	}

	/*
	 * RechargeOnlie 充值 bundle 参数 kcid、cardno 充值卡号、cardpwd 充值卡密码、money
	 * 充值金额、sign 签名
	 */
	public void RechargeOnlie(Bundle bundle) {
		// Any earlier receiver is removed first, so each request has only one listener for the
		// reply action.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		// The filter action equals the "action" value in the bundle, which the service uses to
		// address its reply.
		filter.addAction("com.kc.logic.rechargeonline");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		Intent intent = new Intent(this, KcCoreService.class);
		intent.putExtras(bundle);
		startService(intent);
		// Kept so handleKcBroadcast can record how long the reply took.
		startTime = System.currentTimeMillis();
		
		Resource.appendJsonAction(1062, startTime / 1000);

	}

	/*
	 * RechargeOnlie 充值返回，成功时取出订单信息交给银联支付
	 */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		Message msg = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		try {

			String kcStr = intent.getStringExtra("msg");
			CustomLog.i(TAG, "kcStr = " + kcStr);
			Resource.appendJsonAction(2063, System.currentTimeMillis() - startTime);

			JSONObject jsonobj = new JSONObject(kcStr);
			String result = jsonobj.getString("result");

			// On success, msgString keeps whatever it held before and is still copied into the
			// bundle below.
			if (result.equals("0")) {

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				orderid = jsonobj.getString("orderid");
				merchantOrderTime = jsonobj.getString("merchantOrderTime");
				merchantOrderId = jsonobj.getString("merchantOrderId");
				merchantId = jsonobj.getString("merchantId");

                String sign = jsonobj.getString("sign");
                CustomLog.i(TAG, "sign="+sign);
				b.putString("orderid", orderid);
				b.putString("merchantOrderTime", merchantOrderTime);
				b.putString("merchantOrderId", merchantOrderId);
				b.putString("merchantId", merchantId);
				// Reads "sign" a second time as a raw object, so non-string values are also passed
				// on as text.
				Object objsign = jsonobj.get("sign");
				if ( objsign != null)
					b.putString("sign", objsign.toString());

				msg.what = MSG_ID_RechargeOnline_Success_Message;
			} else {
				String wrongResult = jsonobj.getString("reason");
				if (wrongResult != null)
					msgString = wrongResult.toString();
				msg.what = MSG_SHOW_HANDLE2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			msgString = "请求失败，请稍后再试！！";
			msg.what = MSG_SHOW_HANDLE2;
		}
		b.putString("msgString", msgString);
		msg.setData(b);
		mBaseHandler.sendMessage(msg);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		Message msg2 = mBaseHandler.obtainMessage();
		Bundle b = new Bundle();
		switch (msg.what) {

		case MSG_SHOW_HANDLE1:
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			break;
		case MSG_SHOW_HANDLE2:
			msgString = msg.getData().getString("msgString");
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			showMessageDialog(R.string.lb_alter, msgString, 0, null, mcontext,
					"确定");
			break;
		// 银联支付请求
		case  MSG_ID_RechargeOnline_Success_Message:
			try {

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				int payMoney;
				// The amount is the price times 100, and it is also multiplied by buynum for goods
				// type "1". For example, price "100" with buynum "2" and type "1" gives 20000,
				// while type "2" gives 10000. A non-numeric price sends control to the error
				// branch.
				if ("1".equals(getType)) {
					payMoney = Integer.parseInt(SPackageMnoey)
							* Integer.parseInt(buynum) * 100;

				} else {
					payMoney = Integer.parseInt(SPackageMnoey) * 100;
				}
				Log.i("Sys", "payMoney" + payMoney);

				merchantId = msg.getData().getString("merchantId");
				merchantOrderId = msg.getData().getString("merchantOrderId");
				merchantOrderTime = msg.getData().getString(
						"merchantOrderTime");

				// The order fields go into static fields of Upomp_Pay_Info before
				// CreateOriginal_Sign and ReturnXml are called. Those calls receive no order data
				// as arguments.
				Upomp_Pay_Info.merchantId = merchantId; // 商户编号
				Upomp_Pay_Info.merchantOrderId = merchantOrderId; // 订单号
				Upomp_Pay_Info.merchantOrderTime = merchantOrderTime; // 时间戳
				Upomp_Pay_Info.merchantOrderAmt = "" + payMoney; // 充值金额
				Upomp_Pay_Info.merchantOrderDesc = orderDesc;

				Upomp_Pay_Info.originalsign = CreateOriginal
						.CreateOriginal_Sign(3);
				Log.d(Upomp_Pay_Info.tag, "这是订单提交的7位原串===\n"
						+ Upomp_Pay_Info.originalsign);

				// The signature comes from the server reply, not from a local computation.
				Upomp_Pay_Info.xmlSign = msg.getData().getString("sign");

				Log.d(Upomp_Pay_Info.tag, "这是订单提交的3位签名===\n"
						+ Upomp_Pay_Info.xmlSign);

				String LanchPay = XmlDefinition.ReturnXml(
						Upomp_Pay_Info.xmlSign, 3);

				Log.d(Upomp_Pay_Info.tag, "这是订单提交报文===\n" + LanchPay);
				// 支付调用
				star = new Star_Upomp_Pay();

				this.star.start_upomp_pay(this, LanchPay);

			} catch (Exception e) {
				msgString = "请求失败，请稍后再试！！";
				msg2.what = MSG_SHOW_HANDLE2;
				b.putString("msgString", msgString);
				msg2.setData(b);
				mBaseHandler.sendMessage(msg2);
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 获取返回的报文，需自行解析
		if (null != data) {
			Bundle extra = data.getExtras();
			byte[] xmlbytes = extra.getByteArray("xml");

			String Sxml;
			try {
				Sxml = new String(xmlbytes, "utf-8");

				Log.d(Upomp_Pay_Info.tag, "这是支付成功后，回调返回的报文，需自行解析" + Sxml);

			} catch (Exception e) {
				Log.d(Upomp_Pay_Info.tag, "Exception is " + e);
			}
		} else {
			Log.d(Upomp_Pay_Info.tag, "data is null");
		}

	}
}
