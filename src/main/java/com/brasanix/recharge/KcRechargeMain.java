/*
 * Shows the recharge entry screen as a column of up to five payment-method rows, each opening a
 * follow-up screen with that method's description, pay type, pay kind and goods list as extras.
 * The method table starts from built-in defaults. When DfineAction.isLoadRrechargePackage is set,
 * onCreate replaces it from the stored RechargeTypeInfo JSON before iniInterface builds the rows,
 * so parsing must come first. A registered receiver refreshes the promotion text on each pay-info
 * update broadcast. The base handler drives a three-frame speaker animation and hides the tip
 * panel after a delay, and onResume may start a balance query.
 */
package com.brasanix.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.DfineAction;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcUtil;
import com.brasanix.commonlyused.KcCommStaticFunction;
import com.brasanix.service.KcSearchBalanceActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;

/**
 * 充值入口页面
 */
public class KcRechargeMain extends KcBaseActivity{

	/**
	 * Lets the anonymous listeners and the receiver below reach this activity as a Context.
	 */
	private Context mContext = this;

	private TextView mTextView_information;
	private TextView mTextView_morepackage;
	
	private LinearLayout mUserleadl_id;
	private LinearLayout mUserLeadlLayout;
	private ImageView mUserleadlImg;
	private TextView ChargetipsContentTv;
	
	/**
	 * Message codes handled in handleBaseMessage: the three speaker codes cycle the tip icon, and
	 * MSG_CloseTips hides the tip panel. They are char values widened to int when compared with
	 * msg.what.
	 */
	private final static char MSG_Speaker_1 = 100;
	private final static char MSG_Speaker_2 = 101;
	private final static char MSG_Speaker_3 = 102;
	private final static char MSG_CloseTips = 103;
	
	// 充值Layout组件集合
	private LinearLayout[] mChargeLayout;
	// 充值Text充值
	private TextView[] mChargeText;
	
	/**
	 * Dividers between rows; there is one fewer than the number of rows, so only the first count-1
	 * entries of lineid are looked up.
	 */
	private LinearLayout[] mLineLayout;
	
	private LinearLayout getbalancetime;
	private TextView getbalance;
	

	/**
	 * Row indices into paytypes: each column is one payment method and each row one of its
	 * attributes, with ID_Count rows in all.
	 */
	private final int ID_Desc = 0;
	private final int ID_Paytype = 1;
	private final int ID_Paykind = 2;
	private final int ID_Goodsinfo = 3;
	private final int ID_Count = 4;

	//Desc  充值类型   [移动,联通],数量
//	     Paytype 卡座 [电信]
//	     Paykind 计费类型[中间]
//	     Goodsinfo   充值面额列表4
	private String[][] paytypes ={
	   	           {"移动充值卡","联通充值卡","电信充值卡","银联充值","支付宝充值"}
	   	          ,{"8","10","12","219","35"}
	   	          ,{"701","702","703","705","704"}
	   	          ,{"","","","",""}
	   	};
		
	/**
	 * View ids for at most five rows; the length of layoutid also caps how many parsed methods are
	 * kept.
	 */
	private int[] textid = {
			R.id.charge_text_01,
			R.id.charge_text_02,
			R.id.charge_text_03,
			R.id.charge_text_04,
			R.id.charge_text_05
	};
	// layout 对应ID
	private int[] layoutid = {
			R.id.charge_layout_01,
			R.id.charge_layout_02,
			R.id.charge_layout_03,
			R.id.charge_layout_04,
			R.id.charge_layout_05
	};

	// 充值Line对应ID
	private int[] lineid = { R.id.line_1, R.id.line_2, R.id.line_3, R.id.line_4 };
	
	@Override
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		
		//设置整个窗口无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置窗口显示模式   竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//填充内容
		setContentView(R.layout.kc_charge_main);
		
		// Listens for the pay-info update broadcast so the promotion text follows later changes.
		IntentFilter fileFilter = new IntentFilter();
        fileFilter.addAction("com.brasanix.wldh.payinfoupdate");
        registerReceiver(payinfoupdate,fileFilter);
		
		// Registers this screen with the application object, which the back key later asks to
		// exit.
		KcApplication.getInstance().addActivity(this);
		
		// Runs before iniInterface, because iniInterface sizes every row array from paytypes.
		if(DfineAction.isLoadRrechargePackage){
			
			ParserRechargeTypeInfo();
		}
		
		mUserleadl_id = (LinearLayout) this.findViewById(R.id.userleadl_id);
		mUserLeadlLayout = (LinearLayout) this.findViewById(R.id.userleadllayout);
		
		ChargetipsContentTv = (TextView) this.findViewById(R.id.ChargetipsContent);
		
		iniInterface();
		
		initTipsLayout();
		
	}
	
	 BroadcastReceiver payinfoupdate = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the stored pay info and pushes it into both the scrolling line and the
			// package text.
			String payInfo = KcUtil.getPayInfo(mContext);
            KcCommStaticFunction.setTextContent(mTextView_information, mTextView_morepackage, payInfo, mContext);
		}
    	};
	/**
	 * 充值方式数据解析
	 */
	private void ParserRechargeTypeInfo(){
		String msg = "";
		try {
			 msg = KcUserConfig.getDataString(KcRechargeMain.this,"RechargeTypeInfo");
			// Missing or empty stored data keeps the current table, which is the built-in default
			// at this point.
			if (msg==null||msg.equals("")) {
				return;
			}
			JSONObject root = new JSONObject(msg);
			JSONObject serviceconfigRoot = root.getJSONObject("serviceconfig");
			int result = serviceconfigRoot.getInt("result");
			// Only result 0 replaces the table; any other result leaves the defaults untouched.
			if (result == 0) {
				JSONArray paytypeArray = serviceconfigRoot
						.getJSONArray("paytypes");
				// Keeps no more entries than there are row views: seven server entries with five
				// layout ids give count 5, while three entries give a three-column table.
				int count = Math.min(paytypeArray.length(), layoutid.length);
				if (count > 0) {
					paytypes = new String[ID_Count][count];
					for (int i = 0; i < count; i++) {
						Object obj = paytypeArray.get(i);

						if (obj == null) {
							// A null element stops the loop, leaving the remaining columns of the
							// new table null.
							break;
						}

						JSONObject jObj = (JSONObject) obj;
						paytypes[ID_Desc][i] = jObj.getString("desc");
						paytypes[ID_Paytype][i] = jObj.getString("paytype");
						paytypes[ID_Paykind][i] = jObj.getString("paykind");
						// The goods list travels on as its JSON text and is not parsed here.
						paytypes[ID_Goodsinfo][i] = jObj.getJSONArray(
								"goodsinfo").toString();
					}
				}
			}
		} catch (JSONException e) {
		    // Any JSON error, such as a missing key, restores the full default five-method table,
		    // even if some columns were already filled.
		    paytypes = new String[][]{
	   	           {"移动充值卡","联通充值卡","电信充值卡","银联充值","支付宝充值"},
	   	  	       {"8","10","12","219","35"},
	   	  	       {"701","702","703","705","704"},
	   	  	       {"","","","",""}
	   	        };
			e.printStackTrace();
		}
	}
	
	private void initTipsLayout(){
		
		// Tapping the tip header toggles the panel; hiding it also stores recharge_tip so later
		// visits open with the panel closed.
		mUserleadl_id.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				if(mUserLeadlLayout.getVisibility()==View.VISIBLE){
					
					mUserLeadlLayout.setVisibility(View.GONE);
					KcUserConfig.setData(mContext, "recharge_tip", true);
					
				}else{
					mUserLeadlLayout.setVisibility(View.VISIBLE);
				}
			}
			
		});
		
		// Tapping the panel itself hides it and records the same dismissal.
		mUserLeadlLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				mUserLeadlLayout.setVisibility(View.GONE);
				KcUserConfig.setData(mContext, "recharge_tip", true);
			}
			
		});
		
		// The tip area shows only when the tip text has more than one character. The panel then
		// opens unless it was dismissed before, and a close message is queued for 0x1388 ms, which
		// is five seconds later.
		if(KcUserConfig.rechargeTisStr!=null&&KcUserConfig.rechargeTisStr.length()>1){
			
			ChargetipsContentTv.setText(KcUserConfig.rechargeTisStr);
			mUserleadl_id.setVisibility(View.VISIBLE);
			if(KcUserConfig.getDataBoolean(mContext, "recharge_tip", false)){
				
				mUserLeadlLayout.setVisibility(View.GONE);
			}else{
				mUserLeadlLayout.setVisibility(View.VISIBLE);
			}
			mBaseHandler.sendEmptyMessageDelayed(MSG_CloseTips, 0x1388);
		}else{
			mUserleadl_id.setVisibility(View.GONE);

			mUserLeadlLayout.setVisibility(View.GONE);
		}
		mUserleadlImg = (ImageView)this.findViewById(R.id.userleadl_img);
        // Starts the speaker animation at frame 2 whether or not tips are shown; handleBaseMessage
        // then chains frames 3, 1, 2 and so on every 500 ms.
        mBaseHandler.sendEmptyMessageDelayed(MSG_Speaker_2, 500);
	}
	
	/**
	 * 初始化界面
	 */
	public void iniInterface() {
		
		// 初始化充值text
		int count = paytypes[0].length;
		// Sizes follow the first row of paytypes: five with the defaults, or the parsed count.
		mChargeText = new TextView[count];
		// 初始化充值Layout
		mChargeLayout = new LinearLayout[count];
		// 初始化充值Line
		mLineLayout = new LinearLayout[count - 1];

		for (int i = 0; i < count; i++) {
			// A final copy of i, so each click listener reads its own column.
			final int j ;
			j= i;
			mChargeLayout[i] = (LinearLayout) this.findViewById(layoutid[i]);
			mChargeLayout[i].setVisibility(View.VISIBLE);

			mChargeText[i] = (TextView) this.findViewById(textid[i]);
			mChargeText[i].setText(paytypes[0][i]);

			if (i < count - 1) {
				mLineLayout[i] = (LinearLayout) this.findViewById(lineid[i]);
				mLineLayout[i].setVisibility(View.VISIBLE);
			}
			
			// The pay kind picks the next screen: 704 opens KcRechargeAlipay, 705 opens
			// KcRechargeOnline, and anything else opens KcRechargeAll. Every branch sends the same
			// four extras taken from column j.
			if(paytypes[ID_Paykind][j].equals("704")){
				
				mChargeLayout[i].setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						CloseUserLeadlLayout();
						
						// Navigation happens only when the base class's isLogin returns true; the
						// string resource is passed as its login prompt.
						if(isLogin(R.string.rechange_login)){
							Intent intent = new Intent();
						    intent.putExtra("mmDescName",paytypes[ID_Desc][j]);
						    intent.putExtra("mmPayType",paytypes[ID_Paytype][j]);
						    intent.putExtra("mmPayKind",paytypes[ID_Paykind][j]);
						    intent.putExtra("mmGoodsInfo",paytypes[ID_Goodsinfo][j]);
					        intent.setClass(mContext,KcRechargeAlipay.class);
					        startActivity(intent);
						}
						
					}
					
				});
			}else if(paytypes[ID_Paykind][j].equals("705")){
				mChargeLayout[i].setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						CloseUserLeadlLayout();
						
						if(isLogin(R.string.rechange_login)){
							Intent intent = new Intent();
						    intent.putExtra("mmDescName",paytypes[ID_Desc][j]);
						    intent.putExtra("mmPayType",paytypes[ID_Paytype][j]);
						    intent.putExtra("mmPayKind",paytypes[ID_Paykind][j]);
						    intent.putExtra("mmGoodsInfo",paytypes[ID_Goodsinfo][j]);
					        intent.setClass(mContext,KcRechargeOnline.class);
					        startActivity(intent);
						}
					}
					
				});
			}else {
				mChargeLayout[i].setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						CloseUserLeadlLayout();
						
						if(isLogin(R.string.rechange_login)){
							Intent intent = new Intent();
						    intent.putExtra("mmDescName",paytypes[ID_Desc][j]);
						    intent.putExtra("mmPayType",paytypes[ID_Paytype][j]);
						    intent.putExtra("mmPayKind",paytypes[ID_Paykind][j]);
						    intent.putExtra("mmGoodsInfo",paytypes[ID_Goodsinfo][j]);
					        intent.setClass(mContext,KcRechargeAll.class);
					        startActivity(intent);
						}
					}
					
				});
			}
		}

		// The last visible row gets the bottom background, whatever the row count is.
		mChargeLayout[count - 1].setBackgroundResource(R.drawable.kc_bg_under);

		// 套餐推荐的内容三个的合集
		mTextView_morepackage = (TextView) this.findViewById(R.id.ChargeInfoText);
		// 滚动字幕
		mTextView_information = (TextView) this.findViewById(R.id.Chargeinformation);
		mTextView_information.setText("最新优惠:");

		
		// 初始化标题导航部分信息
		initTitleNavBar();
		// 设置导航标题
		mTitleTextView.setText("充值");
		// 显示右方导航按钮
		showRightNavaBtn();
		// The right button opens the balance query handled in HandleRightNavBtn.
		mRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.title_setting_querymoney)); // 设置右方按钮ICON
		

		// 获取推荐信息Info
        String payInfo = KcUtil.getPayInfo(mContext);
		// Fills the promotion text at once; the receiver refreshes it after later broadcasts.
		KcCommStaticFunction.setTextContent(mTextView_information, mTextView_morepackage, payInfo, mContext);
	}

	
	@Override
	protected void handleBaseMessage(Message msg) {
		// Lets the base class handle the message first; the codes below are specific to this
		// screen.
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_Speaker_1:
			// 图片1
			mUserleadlImg.setImageResource(R.drawable.speaker_1);
			mBaseHandler.sendEmptyMessageDelayed(MSG_Speaker_2, 500);
			break;
		case MSG_Speaker_2:
			// 图片2
			mUserleadlImg.setImageResource(R.drawable.speaker_2);
			mBaseHandler.sendEmptyMessageDelayed(MSG_Speaker_3, 500);
			break;
		case MSG_Speaker_3:
			// 图片3
			mUserleadlImg.setImageResource(R.drawable.speaker_3);
			mBaseHandler.sendEmptyMessageDelayed(MSG_Speaker_1, 500);
			break;
			
		// Hides only the panel, and the header stays visible so the user can reopen it. Control
		// then reaches default, which just breaks.
		case MSG_CloseTips:
			
			mUserLeadlLayout.setVisibility(View.GONE);
			
		default:
			break;
		}
	}

	/**
	 * 重写父类方法-右导航按钮处理
	 */
	@Override
	protected void HandleRightNavBtn() {
		// The balance screen needs both a network and a login; without a network a toast shows
		// instead.
		if (KcNetWorkTools.isNetworkAvailable(mContext)) {
			
			if(isLogin(R.string.seach_balance_login_prompt)){
				Intent intent = new Intent(mContext,KcSearchBalanceActivity.class);
				startActivity(intent);
			}
		} else {
			
			mToast.show(getResources().getString(R.string.not_network_connon_msg), 0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back first posts the usage count, then calls KcApplication's exit instead of just
		// finishing this screen; returning true consumes the key.
		if(event.getKeyCode()== KeyEvent.KEYCODE_BACK){
			KcUtil.PostCountAction(mContext);
			KcApplication.getInstance().exit();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	private void CloseUserLeadlLayout(){
		
		// Called before every row's navigation, so the tip panel is hidden on leaving through any
		// row.
		if(mUserLeadlLayout.getVisibility()==View.VISIBLE){
			
			mUserLeadlLayout.setVisibility(View.GONE);
		}
		
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Records action 1061 with the current time in seconds, then logs the collected action
		// JSON.
		Resource.appendJsonAction(1061, System.currentTimeMillis()/1000);
		CustomLog.i("recharge", Resource.allJsonArrayObject+"");
		if(KcUserConfig.isChangeBalance){
			// A balance query runs only when a change is pending and more than 60000 ms have
			// passed since changeBalanceTime: 30 seconds after the change nothing happens, while
			// 90 seconds after it the query starts.
			if(System.currentTimeMillis() - KcUserConfig.changeBalanceTime > 1000*60){
				KcCoreService.searchBalanceMethod(mContext);
				KcUserConfig.isChangeBalance = true;
			} 
		}
	}
}
