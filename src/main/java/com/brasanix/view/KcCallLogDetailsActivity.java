/*
 * Shows the details of one call-log entry, chosen by the "POSITION" intent extra as an index into
 * KcCoreService.callLogViewList: the name, number and location, plus a list of that entry's
 * individual calls. The list starts with at most three calls, and the arrow button swaps the
 * adapter between that short list and the full one. Tapping the info block dials the number, and
 * the recommend button opens the SMS composer with an invite text. A content observer on the SMS
 * provider is registered in onCreate and removed in onDestroy, and onResume reads and resets the
 * SendSmsObserver static counters to report sent invites.
 */
package com.brasanix.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.DfineAction;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcUtil;
import com.brasanix.commonlyused.KcCommStaticFunction;
import com.brasanix.phone.SendSmsObserver;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCallLogListItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;

import java.util.ArrayList;

public class KcCallLogDetailsActivity extends KcBaseActivity {

	private final String TAG = "KcContactDetailsActivity";
	private int calllogListItemposition;
	private KcCallLogListItem callLogListItem = null;
	private TextView mCalllogName;
	private TextView mCalllogNumber;
	private TextView mCalllogLocal;
	private LinearLayout mCalllogInfo;
	private ListView mCallslogLstView;
	private ImageButton mUpDown;
	/**
	 * True while the list shows only the first three calls and the arrow points down;
	 * mUpDownListener flips it on each tap.
	 */
	private boolean isDown = true;// 判断是点下箭头箭头状态
	private String nums;
	private String name;
	private String local;
	private CallLogDetailsAdapter callogdetailsAdapter;
	/**
	 * rcpData holds at most the first three child calls and rcpDataAll holds every child call;
	 * both are filled once in onCreate and never change afterwards, so toggling only swaps which
	 * list the adapter points at.
	 */
	private ArrayList<KcCallLogItem> rcpData = null;
	private ArrayList<KcCallLogItem> rcpDataAll = null;
	private Button recommandImgv;
	private SendSmsObserver smsObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kc_calllog_details_list);

		initTitleNavBar();
		
		mTitleTextView.setText("联系人详情");

		// The observer is registered before the list lookup below, so it is still registered if
		// that lookup fails and the activity finishes early; onDestroy unregisters it in both
		// cases.
		smsObserver = new SendSmsObserver(mBaseHandler, mContext);
		// 注册短信观察者
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);

		calllogListItemposition = getIntent().getIntExtra("POSITION", 0);
		// An index that is out of range for callLogViewList (the extra defaults to 0) throws here,
		// and the activity closes before any view is bound.
		try {
			callLogListItem = KcCoreService.callLogViewList.get(calllogListItemposition);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		mCalllogName = (TextView) findViewById(R.id.calllog_name);
		mCalllogInfo = (LinearLayout) findViewById(R.id.calllog_info);
		mCalllogNumber = (TextView) findViewById(R.id.calllog_number);
		mCalllogLocal = (TextView) findViewById(R.id.calllog_local);
		mCallslogLstView = (ListView) findViewById(R.id.calllog_details_lstView);
		mUpDown = (ImageButton) findViewById(R.id.up_down);
		recommandImgv = (Button) findViewById(R.id.contact_details_recommand);
		nums = callLogListItem.getFirst().callNumber;

		name = callLogListItem.getFirst().callName;
		local = callLogListItem.getLocalName();
		mCalllogName.setText(name);

		CustomLog.i(TAG, "callLogListItem.getFirst().local=" + callLogListItem.getFirst().local);

		mCalllogInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//打电话
				KcCommStaticFunction.callNumber(name,nums,local,mContext);

			}
		});

		mCalllogNumber.setText(nums);
		mCalllogLocal.setText(local);

		rcpData = new ArrayList<KcCallLogItem>();
		rcpDataAll = new ArrayList<KcCallLogItem>();
		// Example with 5 child calls: i = 0..2 go into both lists, while i = 3 and 4 go only into
		// rcpDataAll and show the down arrow. With 3 or fewer calls the else branch never runs, so
		// this code never makes the arrow visible or sets its listener.
		for (int i = 0; i < callLogListItem.getChilds().size(); i++) {
			// 如果子项列表的数量大于3项，显示头3项，否则显示全部
			if (i < 3) {
				rcpData.add((KcCallLogItem) callLogListItem.getChilds().get(i));
			} else {
				isDown = true;
				mUpDown.setImageResource(R.drawable.down_img);
				mUpDown.setVisibility(View.VISIBLE);
				mUpDown.setOnClickListener(new mUpDownListener());
			}
			rcpDataAll.add((KcCallLogItem) callLogListItem.getChilds().get(i));
		}

		// The adapter starts on the short list, matching isDown = true.
		callogdetailsAdapter = new CallLogDetailsAdapter(KcCallLogDetailsActivity.this);
		callogdetailsAdapter.setData(rcpData);
		mCallslogLstView.setAdapter(callogdetailsAdapter);
		KcCommStaticFunction.setListViewHeightBasedOnChildren(mCallslogLstView);
		// 判断是否为号码，不是号码将不进行推荐
		if (KcCoreService.isPhoneNumber(nums)) {
			recommandImgv.setVisibility(View.VISIBLE);
		} else {
			recommandImgv.setVisibility(View.GONE);
		}

		// A final copy is needed because the anonymous listener below captures it; it is read when
		// the button is clicked.
		final String recNumber = nums;
		recommandImgv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mRecommendInfo;
				// A stored "friend_invite" text takes precedence. Otherwise the built-in invite
				// text is used, with "/a" plus the stored "PREFS_ID_OF_KC" value appended when
				// that value is non-empty; for an id "123" the body becomes the built-in text
				// followed by "/a123".
				if (KcUserConfig.getDataString(mContext, "friend_invite") == null || "".equals(KcUserConfig.getDataString(mContext, "friend_invite"))) {
					String InviteFriendInfo = DfineAction.InviteFriendInfo;
					if(null!=KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC")&&!"".equals(KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"))){
						StringBuilder bu = new StringBuilder(InviteFriendInfo);
						bu.append("/a"+KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"));
						mRecommendInfo = new String(bu);
					}else{
						mRecommendInfo = DfineAction.InviteFriendInfo;
					}
				} else {
					mRecommendInfo = KcUserConfig.getDataString(mContext, "friend_invite");
				}
				// Sets the invite count to one before the composer opens, so onResume can report
				// it once the user comes back and the observer has marked the send as successful.
				SendSmsObserver.sendSmsNumber = 1;
				Intent it = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", recNumber, null));
				it.putExtra("sms_body", mRecommendInfo);
				startActivity(it);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is null only if onCreate returned early after a failed lookup.
		if (callogdetailsAdapter != null) {
			callogdetailsAdapter.notifyDataSetChanged();
		}
		//判断短信是否发送成功
		if (SendSmsObserver.isSendSuc && SendSmsObserver.sendSmsNumber > 0) {
			// Shown only when both flags were set while away; both are then cleared below, so the
			// dialog appears once per send.
			showMessageDialog("温馨提示", "您已给" + SendSmsObserver.sendSmsNumber + "个好友发送了邀请短信，对方注册成功后，将马上给您赠送话费！", true);
		}
		// 以下两行用来记录是否发送成功
		SendSmsObserver.sendSmsNumber = 0;
		SendSmsObserver.isSendSuc = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 解除注册短信观察者
		this.getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	private class CallLogViewHolder {
		private TextView calllogtype;
		private TextView calllogtime;
		private LinearLayout calllogdetailslayout;
		private ImageView calllogdetails_imsg;
	}

	/**
	 * Binds call rows from whichever list setData last received. The row backgrounds are chosen by
	 * the size of rcpDataAll, not by the size of the list being shown.
	 */
	private class CallLogDetailsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<KcCallLogItem> data;

		public CallLogDetailsAdapter(Context ctx) {
			this.mInflater = LayoutInflater.from(ctx);
		}

		public void setData(ArrayList<KcCallLogItem> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CallLogViewHolder mCallLogViewHolder;
			if (convertView == null) {
				mCallLogViewHolder = new CallLogViewHolder();
				convertView = mInflater.inflate(R.layout.kc_calllog_details_item, null);
				mCallLogViewHolder.calllogdetailslayout = (LinearLayout) convertView.findViewById(R.id.calllogdetailslayout);
				mCallLogViewHolder.calllogtype = (TextView) convertView.findViewById(R.id.calllogtype);
				mCallLogViewHolder.calllogtime = (TextView) convertView.findViewById(R.id.calllogtime);
				mCallLogViewHolder.calllogdetails_imsg = (ImageView) convertView.findViewById(R.id.calllogdetails_imsg);
				convertView.setTag(mCallLogViewHolder);
			} else {
				mCallLogViewHolder = (CallLogViewHolder) convertView.getTag();
			}
			// Background choice: a single call gets the standalone background; otherwise row 0
			// gets the top piece. Only the last row of a 2- or 3-call entry gets the bottom piece,
			// and every other row gets the middle piece.
			if (position == 0) {// 第一项
				if (rcpDataAll.size() == 1) {
					mCallLogViewHolder.calllogdetailslayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.contact_details_number_bg));
				} else {
					mCallLogViewHolder.calllogdetailslayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.calllogdetails_bg_top));
				}
			} else if ((rcpDataAll.size() == 2 && position == 1) || (rcpDataAll.size() == 3 && position == 2)) {
				mCallLogViewHolder.calllogdetailslayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.calllogdetails_bg_under));
			} else {
				mCallLogViewHolder.calllogdetailslayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.calllogdetails_bg_middle));
			}
			// ctype "1" is shown as incoming and "2" as outgoing; any other value, including an
			// unrecognised one, is shown as missed.
			if (data.get(position).ctype.equals("1")) {// 呼入
				mCallLogViewHolder.calllogtype.setText("呼入");
				mCallLogViewHolder.calllogdetails_imsg.setImageResource(R.drawable.incall);
				mCallLogViewHolder.calllogtype.setTextColor(mContext.getResources().getColor(R.color.calllog_incall_color));
			} else if (data.get(position).ctype.equals("2")) {// 呼出
				mCallLogViewHolder.calllogtype.setText("呼出");
				mCallLogViewHolder.calllogdetails_imsg.setImageResource(R.drawable.tocall);
				mCallLogViewHolder.calllogtype.setTextColor(mContext.getResources().getColor(R.color.calllog_tocall_color));
			} else {//未接
				mCallLogViewHolder.calllogtype.setText("未接");
				mCallLogViewHolder.calllogdetails_imsg.setImageResource(R.drawable.noincall);
				mCallLogViewHolder.calllogtype.setTextColor(mContext.getResources()
						.getColor(R.color.calllog_nocall_color));
			}
			Long callTime = Long.valueOf(data.get(position).calltimestamp);
			mCallLogViewHolder.calllogtime.setText(KcUtil.kc_times_conversion(callTime));
			return convertView;
		}

	}


	/**
	 * Toggles between the short and full lists. Each tap updates isDown, the arrow image and the
	 * adapter data together, so all three stay consistent.
	 */
	private class mUpDownListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (isDown) {// 当前箭头为向下
				isDown = false;
				mUpDown.setImageResource(R.drawable.up_img);
				callogdetailsAdapter.setData(rcpDataAll);
				callogdetailsAdapter.notifyDataSetChanged();
			} else {
				isDown = true;
				mUpDown.setImageResource(R.drawable.down_img);
				callogdetailsAdapter.setData(rcpData);
				callogdetailsAdapter.notifyDataSetChanged();
			}
			// Called after every data swap, as it is in onCreate, so that it runs on the row count
			// now being shown.
			KcCommStaticFunction.setListViewHeightBasedOnChildren(mCallslogLstView);
		}

	}
}
