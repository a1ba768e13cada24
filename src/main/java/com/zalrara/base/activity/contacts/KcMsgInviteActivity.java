/*
 * Shows up to five contacts to invite by SMS, or to hand back to the caller, and lets the user
 * reshuffle, remove or reselect them. onCreate reads the launch extras and builds the views, then
 * initData fills the shared mSelectContactList. The adapter, the removal messages and the picker
 * result all edit that one list, and each of these refreshes the list view and the labels. The
 * send button either texts every listed number or returns the list as the activity result.
 */
package com.zalrara.base.activity.contacts;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig;
import com.gl.la.AppUtil;
import com.gl.la.JsonArray;
import com.gl.la.JsonObject;
import com.gl.la.PrefsUtil;
import com.zalrara.base.adapter.KcSelectContactListAdapter;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.quadalor.base.KcContactItem;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.util.ArrayList;

public class KcMsgInviteActivity extends LaBaseActivity {
	private TextView mInviteSelConTitleTv;
	private ListView mInviteSelConLv;
	private Button mInviteSendBtn;
	private TextView change_phone;
	private KcSelectContactListAdapter adapter = null;
	ArrayList mSelectContactList = null;
	boolean selectcontact = false;
	String callback;
	String callbacktype;
	public static final String CLOSE_VIEW = "CLOSE_VIEW";
	/**
	 * Re-runs initData, so each tap picks a fresh set; taps that AppUtil.isFastClick flags are
	 * ignored.
	 */
	private View.OnClickListener changePhone = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!AppUtil.isFastClick()) {
				initData();
			}
		}
	};

	/**
	 * 初始化好友数据
	 */
	@SuppressWarnings("unchecked")
	final void initData() {
		mSelectContactList.clear();
		int length = KcPhoneCallHistory.CONTACTLIST.size();
		// With five or fewer known contacts all of them are shown, e.g. 3 contacts give a list of
		// 3.
		if (length <= 5) {
			mSelectContactList.addAll(KcPhoneCallHistory.CONTACTLIST);
		} else {
			//首次进入邀请界面
			if (PrefsUtil.getBoolean(mContext, "jkey_first_enter_invite", true)) {
				// The first visit prefers recent call-history contacts; later visits draw only
				// random ones.
				try {
					JsonArray array = new JsonArray( KcPhoneCallHistory.loadHistoryContact(mContext, 5, true));
					JsonObject jsonObject = new JsonObject();
					for (int i = 0; i < array.length(); i++) {
						KcContactItem contectItem = new KcContactItem();
						jsonObject = (JsonObject) array.get(i);
						contectItem.mContactName = jsonObject.getString("name");
						contectItem.mContactPhoneNumber = jsonObject.getString("number");
						contectItem.mContactId = jsonObject.getString("contact_id");
						mSelectContactList.add(contectItem);
					}
					// Tops the list up to five, e.g. 2 history contacts lead to a request for 3
					// random indexes, passing length - 1 as the bound.
					if (mSelectContactList.size() < 5) {
						int[] itme = AppUtil.pickRandomIndexes(5 - mSelectContactList.size(), length - 1);
						for (int i = 0; i < itme.length; i++) {
							KcContactItem localItem = (KcContactItem) KcPhoneCallHistory.CONTACTLIST.get(itme[i]);
							mSelectContactList.add(localItem);
						}
					}
					// The flag is cleared only after the block succeeds, so a thrown exception
					// leaves the first-visit path to run again next time.
					PrefsUtil.putBoolean(mContext, "jkey_first_enter_invite", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				int[] itme = AppUtil.pickRandomIndexes(5, length - 1);
				for (int i = 0; i < itme.length; i++) {
					KcContactItem localItem = (KcContactItem) KcPhoneCallHistory.CONTACTLIST.get(itme[i]);
					mSelectContactList.add(localItem);
				}
			}
		}
		updateListView(mSelectContactList);
		setButText();
	}

	/**
	 * 初始化邀请通讯录好友界面
	 */
	private void initView() {
		mInviteSelConTitleTv = (TextView) findViewById(R.id.invite_sel_con_title);
		mInviteSelConLv = (ListView) findViewById(R.id.invite_sel_con_list);
		mInviteSendBtn = (Button) findViewById(R.id.invite_send_btn);
		change_phone = (TextView) findViewById(R.id.invite_change_phone);
		change_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		change_phone.setOnClickListener(changePhone);
		// The list is still empty here; setButText shows the count once it is filled.
		mInviteSelConTitleTv.setText(String.format(getString(R.string.invite_sel_con_num_str),mSelectContactList.size()));
		// The adapter gets mBaseHandler so that its rows can post messages 121 and 122 back to
		// handleBaseMessage.
		adapter = new KcSelectContactListAdapter(mContext, mBaseHandler);
		mInviteSelConTitleTv.setText(String.format( getString(R.string.invite_sel_con_num_str), mSelectContactList.size()));
		String inviteCode = "";
		String smsContent = PrefsUtil.getString(mContext, "friend_invite");
		// Without a stored invite text the default URL is used, and only then are "/a" and the
		// stored id appended, e.g. URL + "/a" + id; a stored text is sent as it is.
		if (smsContent == null || "".equals(smsContent)) {
			smsContent = AppConfig.DEFAULT_INVITE_URL;
			inviteCode = "/a";
		}
		String suijiId = PrefsUtil.getString(mContext, "PREFS_ID_OF_KC");
		if(!"".equals(inviteCode)&&suijiId!=null&&!"".equals(suijiId)){
			StringBuilder sb = new StringBuilder(smsContent);
			sb.append(inviteCode).append(suijiId);
			smsContent = new String(sb);
		}
		final String finalSmsContent = smsContent;
		mInviteSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!AppUtil.isFastClick()){
					StringBuffer sb = new StringBuffer();
					// Joins the numbers with ";", e.g. A and B become "A;B", which AppUtil.sendSms
					// takes as the recipients.
					for (int i = 0; i < mSelectContactList.size(); i++) {
						if (sb.length()==0){
							sb.append(((KcContactItem)mSelectContactList.get(i)).mContactPhoneNumber);
						}
						else{
							sb.append(";").append(((KcContactItem)mSelectContactList.get(i)).mContactPhoneNumber);
						}
					}
					//选择联系人模式：把所选联系人返回给调用方
					if(selectcontact){
						Intent result = new Intent();
						result.putParcelableArrayListExtra("SELECTCONTACTLIST", mSelectContactList);
						result.putExtra("callback", callback);
						result.putExtra("callbacktype", callbacktype);
						setResult(0 , result);
						finish();
					}else{
						AppUtil.sendSms(mContext, finalSmsContent, sb.toString());
					}
				}
			}
		});
		
	}
	
	/**
	 * 更新好友列表
	 * @param selectcontactlist 选择的好友
	 */
	private void updateListView(ArrayList selectcontactlist) {
		adapter.setData(selectcontactlist);
		mInviteSelConLv.setAdapter(adapter);
		// Resizes the list to fit its rows after each data change.
		AppUtil.adjustListHeight(mInviteSelConLv);
	}
	
	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
			//删除选择邀请好友
			case 121:
				if (mSelectContactList!=null){
					KcContactItem delItem = msg.getData().getParcelable("delContact");
					mSelectContactList.remove(delItem);
					updateListView(mSelectContactList);
					setButText();
				}
				break;
			// Opens the picker preloaded with the current selection; its answer arrives in
			// onActivityResult.
			case 122:
				Intent intent = new Intent(mContext, KcContactsSelectActivity.class);
				intent.putParcelableArrayListExtra("SELCONTACTDATALIST", mSelectContactList);
				intent.putExtra("INVITECONTACT", true);
				startActivityForResult(intent, 0);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. A missing or empty list keeps the current selection, so
		// the user cannot clear every contact from the picker.
		if (data!=null){
			ArrayList list = data.getParcelableArrayListExtra("SELECTCONTACTLIST");
			if (list!=null&&list.size()>0){
				mSelectContactList.clear();
				mSelectContactList.addAll(list);
				updateListView(mSelectContactList);
				mInviteSelConTitleTv.setText(String.format(
						getString(R.string.invite_sel_con_num_str),
						mSelectContactList.size()));
				setButText();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_msg_invite_view);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		Intent intent = getIntent();
		selectcontact = intent.getBooleanExtra("selectcontact", false);
		callback = intent.getStringExtra("callback");
		callbacktype = intent.getStringExtra("callbacktype");
		// The list must exist before initView reads its size, and initData runs last because it
		// needs the adapter and list view that initView creates.
		mSelectContactList = new ArrayList();
		mTitleTextView.setText("邀请TA");
		initView();
		KcApplication.getInstance().addActivity(this);
		initData();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setButText() {
		mInviteSelConTitleTv.setText(String.format(getString(R.string.invite_sel_con_num_str), mSelectContactList.size()));
		// For 3 selected contacts the button reads the OK text followed by "(3人)"; an empty list
		// shows the OK text alone.
		if (mSelectContactList.size() >= 1) {
			String buttext = getString(R.string.ok) + "(" + mSelectContactList.size() + "人)";
			mInviteSendBtn.setText(buttext);
		} else {
			mInviteSendBtn.setText(getString(R.string.ok));
		}
	}
}
