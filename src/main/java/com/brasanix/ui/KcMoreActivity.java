/*
 * Activity for a menu screen whose rows open other screens, some only when the network is up or
 * the user passes isLogin. It shows badges for unread type "0" notices from the static
 * KcCoreService.noticeViewList and for contacts not yet backed up, computed from stored local and
 * server counts. Stored config strings decide whether the game-promotion and make-money rows show,
 * and a tip row shows the head of the static Resource.tips_moreList. Two broadcast receivers
 * registered in onCreate refresh the notice badge and the tip, and onDestroy unregisters them. The
 * back key exits the whole application instead of just this screen.
 */
package com.brasanix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.KcBaseActivity;
import com.brasanix.KcUtil;
import com.brasanix.recommend.KcMakeMoneyActivity;
import com.brasanix.service.KcBakContactActivity;
import com.brasanix.service.KcFavourableActivity;
import com.brasanix.service.KcNoticeMsgActivity;
import com.brasanix.service.KcSettingActivity;
import com.brasanix.wldh.R;
import com.jalmetix.appshop.views.JZADTabActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 更多界面
 */
public class KcMoreActivity extends KcBaseActivity {

	/** 我的特权 */
	private LinearLayout mMoreFavourateLayout;
	
	/** 系统消息 */
	private LinearLayout mMoreNoticeLayout;
	/**
	 * Holds the title of the first type "0" notice, cut to 14 characters, or the no-messages text;
	 * loadNoticeNum sets it.
	 */
	private TextView more_notice_titleTv;
	private LinearLayout mMoreNoticeLine;
	/**
	 * Badge with the count of type "0" notices; it is hidden when that count is zero.
	 */
	private Button mNoticePromptButton;
	
	/** 轻松赚钱 */
	private LinearLayout mMoreMakemoenyLayout;
	/**
	 * Divider shown and hidden together with the make-money row by setLayoutMakeMoney.
	 */
	private LinearLayout mMoreMakemoenyLineLayout;
	private TextView makeMoneyTitle;
	private TextView makeMoneyPrompt;
	
	/** 备份通讯录 */
	private TextView ContactText;
	/**
	 * HTML status text built in onResume and rendered through Html.fromHtml, so the font tags
	 * colour the number.
	 */
	private String ContactString;
	private LinearLayout mMoreBackupContactLayout;
	/**
	 * Badge with local minus server contact count, visible only when that difference is positive.
	 */
	private Button mBackupPromptButton;
	
	/** 游戏推广*/
	private LinearLayout mMore_yx_sdkLayout;
	/**
	 * Divider toggled together with the game row by setLayoutDisplay.
	 */
	private LinearLayout mMore_yx_sdk_lineLayout;	
	
	private TextView mMore_yx_sdkInfoTv;
	private TextView mMore_yx_sdkContentTv;
	
	/**
	 * Tip row whose visibility follows whether Resource.tips_moreList has entries.
	 */
	private LinearLayout mTipsLayout;
	private TextView uTipsContentTv;
	
	private Long startTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_layout_more);
		initTitleNavBar();
		mTitleTextView.setText("更多");
		showRightNavaBtn();
		// init must run before initTipsLayout, because initTipsLayout uses mTipsLayout and
		// uTipsContentTv, which init looks up; in the other order those fields are still null.
		init();
		initTipsLayout();
		
		IntentFilter fileFilter = new IntentFilter();
    	fileFilter.addAction("com.brasanix.wldh.updatenoticenum");//通知栏服务通知刷新系统消息BroadcastReciver
		// The receiver fields are declared below, but as field initializers they already exist
		// when onCreate runs, so registering them here works.
		registerReceiver(updateNoticeNum, fileFilter);
		
		IntentFilter TipsfileFilter = new IntentFilter();
		TipsfileFilter.addAction("com.brasanix.wldh.updateMoretipscontent");//小贴士BroadcastReciver
		registerReceiver(updateTipsContent, TipsfileFilter);
		
		KcApplication.getInstance().addActivity(this);
	}
	
	/**
	 * Re-reads the tip list whenever the tips broadcast arrives, so changes made elsewhere show
	 * without recreating the screen.
	 */
	BroadcastReceiver updateTipsContent = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent) {
        	initTipsLayout();
        }
	};
	
	/**显示或隐藏小贴士*/
	private void initTipsLayout() {
		// Only the first entry is shown; the list is static and shared, and it is also shortened
		// by mMoreTipsContentListener.
		if (Resource.tips_moreList != null && Resource.tips_moreList.size() > 0) {
			uTipsContentTv.setText(Resource.tips_moreList.get(0).toString());
			mTipsLayout.setVisibility(View.VISIBLE);
		} else {
			mTipsLayout.setVisibility(View.GONE);
		}
	}
	
	/**刷新系统信息**/
	BroadcastReceiver updateNoticeNum = new BroadcastReceiver(){
        // Receivers registered this way run onReceive on the main thread, so updating views here
        // is allowed.
        public void onReceive(Context context, Intent intent) {
        	loadNoticeNum();
        }
	};
	
	/**
	 * 查询系统消息
	 */
	private void loadNoticeNum(){
		// First pass counts entries whose messagetype is "0"; for types "0", "1", "0" the count is
		// 2.
		int NoticeNum = 0;
		for(int i=0;i<KcCoreService.noticeViewList.size();i++){
			if(KcCoreService.noticeViewList.get(i).messagetype.equals("0")){
				NoticeNum = NoticeNum + 1;
			}
		}
		
		if(KcCoreService.noticeViewList.size() >= 0){
			if(NoticeNum>0){
				// Second pass stops at the first type "0" entry and uses only its title.
				for(int i=0;i<KcCoreService.noticeViewList.size();i++){
					if(KcCoreService.noticeViewList.get(i).messagetype.equals("0")){
						// Titles longer than 14 characters keep characters 0 to 13 with no
						// ellipsis; a 20-character title shows its first 14.
						if(KcCoreService.noticeViewList.get(i).messagetitle.length() >14){
							more_notice_titleTv.setText(KcCoreService.noticeViewList.get(i).messagetitle.substring(0,14));
						}else{
							more_notice_titleTv.setText(KcCoreService.noticeViewList.get(i).messagetitle);
						}
						break;
					}
				}
			}else{
				more_notice_titleTv.setText("目前暂无系统消息");
			}
		}else{
			more_notice_titleTv.setText("目前暂无系统消息");
		}
		// The badge shows the count from the first pass as text, for example 2 becomes "2".
		if (NoticeNum > 0) {
			mNoticePromptButton.setText(NoticeNum + "");
			mNoticePromptButton.setVisibility(View.VISIBLE);
		} else {
			mNoticePromptButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver registered in onCreate is unregistered here, so the system no longer holds
		// this activity through them.
		if (updateNoticeNum != null)
			unregisterReceiver(updateNoticeNum);
		if (updateTipsContent != null)
			unregisterReceiver(updateTipsContent);
	}

	@Override
	protected void HandleRightNavBtn() {
		MobclickAgent.onEvent(mContext,"hgSettingClick");
		Intent intent = new Intent(mContext,KcSettingActivity.class);
		startActivity(intent);
	}
	
	private void init(){
		
		// 我的特权
		mMoreFavourateLayout = (LinearLayout) findViewById(R.id.more_favourate_id);
		mMoreFavourateLayout.setOnClickListener(mMoreFavourateListener);
		
		// 系统消息
		mMoreNoticeLayout = (LinearLayout) findViewById(R.id.more_notice_id);
		mMoreNoticeLine = (LinearLayout) findViewById(R.id.more_notice_line);
		more_notice_titleTv = (TextView) findViewById(R.id.more_notice_title);
		// The notice row and its divider are forced visible on every init, unlike the
		// config-driven rows below.
		mMoreNoticeLine.setVisibility(View.VISIBLE);
		mMoreNoticeLayout.setVisibility(View.VISIBLE);
		mMoreNoticeLayout.setOnClickListener(mMoreNoticeListener);	
		mNoticePromptButton = (Button) findViewById(R.id.notice_prompt_id);
		
		// 轻松赚钱
		mMoreMakemoenyLayout = (LinearLayout) findViewById(R.id.more_makemoeny_id);
		mMoreMakemoenyLayout.setOnClickListener(mMoreMakemoenyListener);
		mMoreMakemoenyLineLayout = (LinearLayout) findViewById(R.id.more_makemoney_line_id);
		makeMoneyTitle = (TextView) findViewById(R.id.makemoney_title_id);
		makeMoneyPrompt = (TextView) findViewById(R.id.makemoney_prompt_id);
		
		// 通讯录
		ContactText = (TextView) findViewById(R.id.contact_text);
		mMoreBackupContactLayout = (LinearLayout) findViewById(R.id.more_backup_contact_id);
		mMoreBackupContactLayout.setOnClickListener(mMoreBackupContactListener);
		mBackupPromptButton = (Button) findViewById(R.id.backup_prompt_id);

		// 游戏推广
		mMore_yx_sdkLayout = (LinearLayout) findViewById(R.id.more_yx_sdk);
		mMore_yx_sdk_lineLayout = (LinearLayout) findViewById(R.id.more_yx_sdk_line);
		mMore_yx_sdkInfoTv = (TextView) findViewById(R.id.more_yx_info);
		mMore_yx_sdkContentTv = (TextView) findViewById(R.id.more_yx_content);
		mMore_yx_sdkLayout.setOnClickListener(mMoreYXSDKListener);
		
		mTipsLayout = (LinearLayout) findViewById(R.id.tipsMoreLayout);
		uTipsContentTv = (TextView) findViewById(R.id.tipsMoreContent);
		mTipsLayout.setOnClickListener(mMoreTipsContentListener);
		
		// Within this class the config-driven rows are laid out only here, once per onCreate, so a
		// later config change shows the next time the screen is created.
		setLayoutDisplay();
		setLayoutMakeMoney();
	}
	
	/*
	 * 根据配置设置游戏推广是否显示
	 */
	public void setLayoutDisplay() {
		// The game block shows only when the stored "jalmetix_switch" equals "true", ignoring case.
		// The value is not checked for null before the compare.
		if (KcUserConfig.getDataString(mContext, "jalmetix_switch").equalsIgnoreCase("true")) {
			mMore_yx_sdkLayout.setVisibility(View.VISIBLE);
			mMore_yx_sdk_lineLayout.setVisibility(View.VISIBLE);
			mMore_yx_sdkInfoTv.setText(KcUserConfig.getDataString(mContext, "jalmetix_info"));
			// jalmetix_content and friend_promot are treated as HTML, so markup in the stored text is
			// rendered.
			mMore_yx_sdkContentTv.setText(Html.fromHtml(KcUserConfig.getDataString(mContext, "jalmetix_content")));
		} else {
			mMore_yx_sdkLayout.setVisibility(View.GONE);
			mMore_yx_sdk_lineLayout.setVisibility(View.GONE);
		}
	}
	
	public void setLayoutMakeMoney() {
		// Shows the row when the stored "friend_onshow" equals "yes", ignoring case; otherwise the
		// row and its divider are hidden.
		if (KcUserConfig.getDataString(mContext, "friend_onshow").equalsIgnoreCase("yes")) {
			mMoreMakemoenyLayout.setVisibility(View.VISIBLE);
			mMoreMakemoenyLineLayout.setVisibility(View.VISIBLE);
			
			String title = KcUserConfig.getDataString(mContext, "friend_title");
			// A null or empty stored title leaves the layout's own text in place; the prompt below
			// follows the same rule.
			if(title != null && title.length() > 0){
				makeMoneyTitle.setText(KcUserConfig.getDataString(mContext, "friend_title"));
			}
			
			String prompt = KcUserConfig.getDataString(mContext, "friend_promot");
			if(prompt != null && prompt.length() >0){
				makeMoneyPrompt.setText(Html.fromHtml(KcUserConfig.getDataString(mContext, "friend_promot")));
			}
		} else {
			mMoreMakemoenyLayout.setVisibility(View.GONE);
			mMoreMakemoenyLineLayout.setVisibility(View.GONE);
		}
	}
	
	/** 我的特权侦听器*/
	private OnClickListener mMoreFavourateListener = new OnClickListener(){
		
		@Override
		public void onClick(View v) {
			// The analytics event is logged before the network check, so offline taps are counted
			// too.
			MobclickAgent.onEvent(KcMoreActivity.this.mContext,"ghCostInfoClick");
			if(KcNetWorkTools.isNetworkAvailable(mContext)){
				Intent morefavoure = new Intent(mContext,KcFavourableActivity.class);
				startActivity(morefavoure);
			}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			}
		}
	};
	
	/** 系统消息侦听器*/
	private OnClickListener mMoreNoticeListener = new OnClickListener(){
		
		@Override
		public void onClick(View v) {
			// Offline taps show a toast instead of opening the notice screen.
			if(KcNetWorkTools.isNetworkAvailable(mContext)){
				Intent morefavoure = new Intent(mContext,KcNoticeMsgActivity.class);
				startActivity(morefavoure);
			}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			}
		}
	};
	
	/**
	 * 轻松赚钱侦听器
	 */
	private OnClickListener mMoreMakemoenyListener = new OnClickListener(){
		
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(KcMoreActivity.this.mContext,"gjMakeMoneyClick");
			// The screen opens only when isLogin returns true; the prompt string id is passed to
			// it.
			if(isLogin(R.string.recommend_friends_prompt)){
				Intent accountMackMoenyIntent = new Intent(mContext,KcMakeMoneyActivity.class);
				startActivity(accountMackMoenyIntent);
			}
		}
	};
	
	/** 备份通讯录侦听器*/
	private OnClickListener mMoreBackupContactListener = new OnClickListener(){
		
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(KcMoreActivity.this.mContext,"goContactBackUpClick");
			if(KcNetWorkTools.isNetworkAvailable(mContext)){
				Intent intent = new Intent(mContext, KcBakContactActivity.class);
				startActivity(intent);
			}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			}
		}

	};
	
	/** 游戏推广侦听器*/
	private OnClickListener mMoreYXSDKListener = new OnClickListener(){
		
		@Override
		public void onClick(View v) {
			// Requires network and then isLogin before any of the date handling below runs.
			if(KcNetWorkTools.isNetworkAvailable(mContext)){
				if(isLogin(R.string.recommend_friends_prompt)){
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
					// The "jalmetix_time" flag defaults to true, so the first tap ever stores
					// today's date as yyyy-MM-dd, clears the flag, and shows a dialog whose
					// confirm button opens JZADTabActivity.
					if (KcUserConfig.getDataBoolean(mContext, "jalmetix_time", true)) {
						String installFirstTime = formatter.format(new java.util.Date());
						KcUserConfig.setData(mContext, KcUserConfig.JKey_JALMETIX_FIRSTTIME, installFirstTime);
						KcUserConfig.setData(mContext, "jalmetix_time", false);
						CustomLog.i("123", "installFirstTime="+installFirstTime);
						CustomLog.i("123", "KcUserConfig.JKey_JALMETIX_FIRSTTIME="+KcUserConfig.JKey_JALMETIX_FIRSTTIME);
						// The static dialog helper gets mContext, and the listener passed here is
						// run when its confirm button is pressed.
						KcMoreActivity.showMessageDialog(R.string.jzad_title, mContext.getResources().getString(R.string.jzad_text), 0, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setClass(KcMoreActivity.this, JZADTabActivity.class);
								mContext.startActivity(intent);
							}
						}, mContext, "确定");
					} else {
						// Later taps compare today's date with the stored one: the same day opens
						// JZADTabActivity directly, with no dialog.
						String installSecondTime = formatter.format(new java.util.Date());
						CustomLog.i("123", "installSecondTime="+installSecondTime);
						if (installSecondTime.equals(KcUserConfig.getDataString(mContext, KcUserConfig.JKey_JALMETIX_FIRSTTIME))) {
							Intent intent = new Intent();
							intent.setClass(KcMoreActivity.this, JZADTabActivity.class);
							mContext.startActivity(intent);
						} else {
							// On a new day the flag is set back to true and the dialog is shown,
							// but the stored date stays the same. Trace: first tap on day A stores
							// A; another tap on day A opens directly; a tap on day B shows the
							// dialog; the next tap, seeing the flag true, stores B and shows it
							// again.
							KcUserConfig.setData(mContext, "jalmetix_time", true);
							KcMoreActivity.showMessageDialog(R.string.jzad_title, mContext.getResources().getString(R.string.jzad_text), 0, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									intent.setClass(KcMoreActivity.this, JZADTabActivity.class);
									mContext.startActivity(intent);
								}
							}, mContext, "确定");
						}
					}
				}
			}else{
				mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			}
		}
		
	};

	private OnClickListener mMoreTipsContentListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			if(Resource.tips_moreList != null && Resource.tips_moreList.size() >0){
				// Removing the shown head reveals the next tip; the change is made on the static
				// list, so it lasts for the rest of the process.
				Resource.tips_moreList.remove(Resource.tips_moreList.get(0));
			}
			
			initTipsLayout();
		}
		
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Backup status is recomputed on every resume from the two stored counts.
		int contactlocalnum = KcUserConfig.getDataInt(mContext,"ContactLocalNum");
		int contactservernum = KcUserConfig.getDataInt(mContext,"ContactServerNum");
		// The difference is local minus server; local 120 and server 100 give 20.
		int baknum = KcUserConfig.getDataInt(mContext,"ContactLocalNum")-KcUserConfig.getDataInt(mContext,"ContactServerNum");
		// With a server count of 0 the whole local count is reported as not backed up; the badge
		// below then shows local minus 0.
		if(contactservernum==0){
			ContactString = "有 <font color='red'>"+contactlocalnum+"</font> 联系人尚未备份";
		}else if(contactservernum>0&&baknum<=0){
			ContactString = "已成功备份<font color='red'>"+contactservernum+"个</font>联系人";
		}else if(baknum>0){
			// With local 120 and server 100 this branch reports 20 new contacts, and the badge
			// shows 20.
			ContactString = "新增<font color='red'>"+baknum+"</font>个联系人，请重新备份";
		}
		ContactText.setText(Html.fromHtml(ContactString));
		
		if (baknum > 0) {
			mBackupPromptButton.setText(baknum + "");
			mBackupPromptButton.setVisibility(View.VISIBLE);
		} else {
			mBackupPromptButton.setVisibility(View.GONE);
		}
		
		// The notice badge is recomputed on each resume as well as on each broadcast.
		loadNoticeNum();
	}
	
	// 当侦听到返回键被按下时
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key posts a count action and exits the application, and returning true skips
		// the default finish; other keys go to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			KcUtil.PostCountAction(mContext);
			KcApplication.getInstance().exit();
            return true;

        }
        return super.onKeyDown(keyCode, event);
	}

}
