/*
 * Shows the account's balance, validity dates and subscribed packages by asking a background
 * service for them and rendering its reply. onCreate binds the views, then searchBalance sends the
 * account id, hashed password and signature to KcCoreService. A receiver registered for the same
 * action string gets the reply in handleKcBroadcast, which parses the JSON, caches values in
 * KcUserConfig and posts a Bundle to mBaseHandler. handleBaseMessage then fills the views or
 * clears them and shows a toast. Two buttons open the call-log query and a recharge-history web
 * page.
 */
package com.brasanix.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.KcHtmlActivity;
import com.brasanix.KcUtil;
import com.brasanix.commonlyused.KcCommStaticFunction;
import com.brasanix.ui.CustomTextView;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

import it.sauronsoftware.base64.Base64;

public class KcSearchBalanceActivity extends KcBaseActivity {
	
	private static final String  TAG = "KcSearchBalanceActivity";
	private TextView mBalance;
	private TextView mBalanceinfo;
	private TextView mValidity;
	private TextView mAccount;
	private TextView mVipValidity;
	private Button mRechargeButton;
	private Button mCheckListButton;
	/**
	 * Set when the request is sent and read when the reply arrives to measure the round trip; if
	 * it is still null then, the subtraction throws inside the try and the reply is reported as a
	 * failure.
	 */
	private Long startTime; // 统计打开查询余额，开始时间
	private LinearLayout mBytc01;
	private LinearLayout mBytc02;
	private TextView mBytcInfo01;
	private TextView mBytcInfo02;
	private LinearLayout mBytcLine01;
	private LinearLayout mBytcLine02;
	private CustomTextView mFavourateInfo;
	private LinearLayout mFavourateInfoLayout;
	
	Context mcontext=KcSearchBalanceActivity.this;
	/**
	 * Used as Message.what values; the char constants widen to int for the switch labels in
	 * handleBaseMessage.
	 */
	private  static final char MSG_ID_CheckBalanceSucceed=0;
	private  static final char MSG_ID_CheckBalanceFail=1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_check_money);
		initTitleNavBar();
		mTitleTextView.setText("查询余额");
		showLeftNavaBtn();
		// The views must be bound before the request goes out, because handleBaseMessage writes to
		// them when the reply arrives.
		init();
		searchBalance();
		
		KcApplication.getInstance().addActivity(this);
	}

	private void init(){
		mBalance = (TextView) findViewById(R.id.balance);
		mBalanceinfo = (TextView) findViewById(R.id.balanceinfo);
		mValidity = (TextView) findViewById(R.id.validity);
		mAccount = (TextView) findViewById(R.id.account);
		mVipValidity = (TextView)findViewById(R.id.vip_validity);
		
		//订购的资费包
		mBytc01 = (LinearLayout)findViewById(R.id.bytc01);
		mBytcInfo01 = (TextView)findViewById(R.id.bytc_info01);
		mBytcLine01 = (LinearLayout)findViewById(R.id.bytc_line01);
				
		mBytc02=(LinearLayout)findViewById(R.id.bytc02);
		mBytcInfo02 = (TextView)findViewById(R.id.bytc_info02);
		mBytcLine02 = (LinearLayout)findViewById(R.id.bytc_line02);
		
		mRechargeButton = (Button) findViewById(R.id.recharge);
		mRechargeButton.setOnClickListener(mRechargeListener);
		
		mCheckListButton = (Button) findViewById(R.id.check_list);
		mCheckListButton.setOnClickListener(mCheckListListener); 
		
		//显示最优惠方案
		mFavourateInfo = (CustomTextView)findViewById(R.id.favourate_info);
		mFavourateInfoLayout = (LinearLayout)findViewById(R.id.favourate_info_layout);
		// An empty pay-info string hides the whole row; any other text is shown in it.
		String favourate_info = KcUtil.getPayInfo(mContext);
		if("".equals(favourate_info)){
			mFavourateInfo.setText("");
			mFavourateInfoLayout.setVisibility(View.GONE);
		}else{
			mFavourateInfo.setText(favourate_info);
			mFavourateInfoLayout.setVisibility(View.VISIBLE);
		}
								
	}
	
	
	 //查询话费余额  
	  private void searchBalance() {
		  // Dismissed in handleBaseMessage on both the success and the failure path.
		  loadProgressDialog("正在查询中，请稍候...");
			
			Bundle bundle = new Bundle();
			bundle.putString("action",
					"com.kc.logic.search_balance");

			String kcid = KcUserConfig.getDataString(mContext,"PREFS_ID_OF_KC");
			String pwd = KcUserConfig.getDataString(mContext,
					"PREFS_PASSWORD_OF_KC");
			// The password leaves only as its MD5; the signature is the MD5 of the account id with
			// a fixed suffix appended.
			String md5pwd = KcMd5.md5(pwd);
			String sign = KcMd5.md5(kcid + "YOUR_SIGN_SALT");
			bundle.putString("kcid", kcid);
			bundle.putString("pwd", md5pwd);
			bundle.putString("sign", sign);

			searchBalance(bundle);
		}

	/**
	 * fn_查询话费余额
	 */
	public void searchBalance(Bundle b) {
		// Dropping any earlier receiver first keeps repeated queries from leaving several
		// receivers registered at once.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		// Must match the action string put in the request bundle so the service's reply reaches
		// this receiver.
		filter.addAction("com.kc.logic.search_balance");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		Intent intent = new Intent(KcSearchBalanceActivity.this,
				KcCoreService.class);
		intent.putExtras(b);
		startService(intent);
		
		// Event 1071 records the request start in seconds; the millisecond value is kept for the
		// elapsed-time event.
		startTime =  System.currentTimeMillis();
		Resource.appendJsonAction(1071, startTime/1000);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String msg = intent.getStringExtra("msg");
		
		CustomLog.i(TAG, msg);
		
		Message mTempMsg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {

			// Logged before parsing, so the round-trip time is recorded even when the reply is
			// malformed.
			Resource.appendJsonAction(2072,
					System.currentTimeMillis() - startTime);
			
			// A non-JSON message or a missing key throws here or below and falls into the catch,
			// which reports the generic busy message.
			JSONObject content = new JSONObject(msg);
			String result = content.getString("result");
			CustomLog.i(TAG, result);
			// Only the result "0" counts as success; any other value takes the server's reason as
			// the failure text.
			if (result.equals("0")) // 成功
			{
				//基本金额、赠送金额、总金额
				String basicBalance=content.getString("basicbalance");
				bundle.putString("basicbalance", basicBalance);
				String totalBalance = content.getString("balance");
				bundle.putString("balance", totalBalance);
				String valid_date = content.getString("valid_date");
				bundle.putString("valid_date", valid_date);
				
				String daoqisj = content.getString("vip_validtime");
				
				String giftBalance=content.getString("giftbalance");
				bundle.putString("giftbalance", giftBalance);
				String callTime = content.getString("calltime");
				bundle.putString("callTime", callTime);
				String balance_info = content.getString("balance_info");
				bundle.putString("balance_info", balance_info);
				
				// Cached under these keys so the values stay available after this screen closes.
				KcUserConfig.setData(mContext, "total_balance",totalBalance);
				KcUserConfig.setData(mContext, "BASICBALANCE",basicBalance);
				KcUserConfig.setData(mContext, "GIFTBALANCE",giftBalance);
				KcUserConfig.setData(mContext, "call_time",callTime);
				
				// A numeric VIP time is stored and any other text clears the stored value; an
				// empty or null field leaves the earlier stored value untouched.
				if (daoqisj != null && !daoqisj.equals("")) {
					if (KcUserConfig.isInteger(daoqisj)) {
						KcUserConfig.setData(mContext, "VipValidtime",daoqisj);
					} else {
						KcUserConfig.setData(mContext, "VipValidtime", "");
					}
				}
				KcUserConfig.setData(mContext, "balance_calltime", balance_info);

				 JSONArray mJSONArray = content.getJSONArray("packagelist");
				 // i lives outside the loop so that afterwards it equals the number of packages
				 // copied; e.g. three entries give packageNumber 3, and a null entry at index 1
				 // stops the copy at 1.
				 int i=0;
				 int len=mJSONArray.length();
				    for (; i < len; i++) { 
				        final Object obj = mJSONArray.get(i);
				        if (obj == null) {
				            break; // Finished iteration. 
				        }
				        JSONObject bytcobj = (JSONObject) obj;
				        String packagename = bytcobj.getString("packagename");
						CustomLog.i(TAG, "packagename = "+packagename);
						if(packagename.equals("")){
							packagename.replace("回拨","");
						}
				        // Each package is stored under indexed keys such as packagename0,
				        // eff_time0 and exp_time0, which handleBaseMessage reads back with the
				        // same index.
				        bundle.putString("packagename" + i, packagename);
				        String eff_time = bytcobj.getString("eff_time");
				        CustomLog.i(TAG, "eff_time = "+eff_time);
						bundle.putString("eff_time" + i, eff_time);
						String exp_time = bytcobj.getString("exp_time");
						CustomLog.i(TAG, "exp_time = "+exp_time);
						bundle.putString("exp_time" + i, exp_time);
				    } 
				    // Announces that recharge information has been refreshed to any receiver of
				    // this action.
				    Intent rechargeIntent = new Intent("com.brasanix.wldh.rechargeinfo");
				    sendBroadcast(rechargeIntent);
				    bundle.putInt("packageNumber", i);
				    mTempMsg.what = MSG_ID_CheckBalanceSucceed;
			} else {
				String reason = content.getString("reason");
				bundle.putString("msg", reason);
				mTempMsg.what = MSG_ID_CheckBalanceFail;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("msg", "服务器繁忙，请稍后再试！");
			mTempMsg.what = MSG_ID_CheckBalanceFail;
		}
		// The Bundle always carries either the parsed fields or a "msg" text, matching the chosen
		// what code.
		mTempMsg.setData(bundle);
		mBaseHandler.sendMessage(mTempMsg);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_CheckBalanceSucceed:
			dismissProgressDialog();
		     // The account shown comes from stored config, not from the reply.
		     String account=KcUserConfig.getDataString(mContext,"PREFS_ID_OF_KC");
		     mAccount.setText(account);   
		     mBalance.setText(msg.getData().getString("balance") + "元");
			mBalanceinfo.setText("基本账户余额:"+msg.getData().getString("basicbalance")+"元，赠送账户余额:"+msg.getData().getString("giftbalance")+"元。");
			mValidity.setText(msg.getData().getString("valid_date"));
			// Read from config rather than the Bundle, so it shows the value just stored or, if
			// the reply had none, the earlier one.
			String vip_validtime =KcUserConfig.getDataString(mContext,"VipValidtime");
			if(vip_validtime.length()==0){
				 mVipValidity.setText("尚未开通");
			}else{
				mVipValidity.setText(vip_validtime);	   
			}
			//已订资费
			int len=msg.getData().getInt("packageNumber");
			// Only the first two packages have rows; higher indices are ignored, and with a count
			// of zero both rows keep their layout visibility.
			for(int i=0;i<len;i++){
				if(i==0){
					 mBytc01.setVisibility(View.VISIBLE);
					 mBytcInfo01.setText(msg.getData().getString("packagename" + i) + "\n开始时间:"
					    + msg.getData().getString("eff_time" + i) + "\n到期时间:" + msg.getData().getString("exp_time" + i));
					 mBytcLine01.setVisibility(View.VISIBLE);
				}
				else if(i==1){
					mBytc02.setVisibility(View.VISIBLE);
					mBytcInfo02.setText(msg.getData().getString("packagename" + i) + "\n开始时间:"
					    + msg.getData().getString("eff_time" + i) + "\n到期时间:" + msg.getData().getString("exp_time" + i));
					mBytcLine02.setVisibility(View.VISIBLE);
				}
			}
			break;
		case MSG_ID_CheckBalanceFail:
			dismissProgressDialog();
			// Clears the fields before the toast so values from an earlier query are not left next
			// to the error.
			setTextNull();
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			
			break;
		}
	}

	
	/**
	 * Only the text is cleared; the package rows keep whatever visibility they already had.
	 */
	private void setTextNull(){
		mBalance.setText("");
		mValidity.setText("");
		mAccount.setText("");
		mVipValidity.setText("");
		mBytcInfo01.setText("");
		mBytcInfo02.setText("");
	}
	
	

		private View.OnClickListener mCheckListListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(mContext, "hhiCheckDialListClick"); // 查询拨号清单

				// Without a network only a toast is shown and no event is logged.
				if (KcNetWorkTools.isNetworkAvailable(mContext)) {
					if (isLogin(R.string.seach_bill_login_prompt)) {
						// This local startTime shadows the field, so clicking here does not affect
						// the balance reply's timing.
						long startTime = System.currentTimeMillis() / 1000;
						Resource.appendJsonAction(1073,
								startTime);
						KcCommStaticFunction.QueyAllCallLog(mContext);
					}
				} else {
					mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
				}
			}
		};
		private View.OnClickListener mRechargeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (KcNetWorkTools.isNetworkAvailable(mContext)) {
					// 进入html查询页面
					Intent intent = new Intent();
					MobclickAgent.onEvent(mContext, "hhjCheckRechargeRecordClick"); // 查看充值记录
					String userName = KcUserConfig.getDataString(mContext,
							"PREFS_ID_OF_KC");
					String pwd = KcUserConfig.getDataString(mContext,
							"PREFS_PASSWORD_OF_KC");
					// The target path is Base64-encoded before it goes into the URL and the key.
					String baseLine="index.php?paylog";
					String jumpEncodeUrl = new String(Base64.encode(baseLine, "UTF-8"));
					// The key is the MD5 of the user id, the MD5 of the password and the encoded
					// target joined together, tying all three to one request.
					String key = KcMd5.md5(userName+KcMd5.md5(pwd)+jumpEncodeUrl);
					// The user id, hashed password, encoded target and key go into the URL as path
					// segments.
					String url = "http://wap.service.example/index.php?autoLogin/"+"index/"+"userId/"+userName+"/"+"pwd/"+
							KcMd5.md5(pwd)+"/"+"targetUrl/"+jumpEncodeUrl+"/"+"key/"+key;
					// KcHtmlActivity receives the page address, its title and a flag through these
					// extras.
					intent.putExtra("flag", "false");
					intent.putExtra("url", url);
					intent.putExtra("title", "充值记录");
					intent.setClass(mContext, KcHtmlActivity.class);
					startActivity(intent);
				} else {
					mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
				}
			}
		};
	
}
