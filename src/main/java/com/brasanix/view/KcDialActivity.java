package com.brasanix.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.DfineAction;
import com.brasanix.KC2011;
import com.brasanix.KcBaseActivity;
import com.brasanix.KcUtil;
import com.brasanix.commonlyused.KcCommStaticFunction;
import com.brasanix.data.KcCallLogManagement;
import com.brasanix.view.adapter.KcCallLogAdapter;
import com.brasanix.view.adapter.KcContactListAdapter;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcLocalNameFinder;
import com.quadalor.base.Resource;

/**
 * 拨号标签：拨号盘输入号码。有号码时列出匹配的联系人(拼音首字母、拼音、号码)，标签栏换成呼叫栏；
 * 号码为空时显示通话记录。
 */
public class KcDialActivity extends KcBaseActivity implements IKcOnTabReselectListener {

	private static final int[] DIGIT_IDS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
			R.id.seven, R.id.eight, R.id.nine, R.id.star, R.id.pound };
	private static final int[] DIGIT_KEYS = { KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2,
			KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
			KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_POUND };

	private EditText mPhoneNumberView; // 号码输入框
	private ListView mListView; // 通话记录或匹配的联系人
	private LinearLayout mDialpad; // 拨号键盘
	private LinearLayout mTipsLayout;
	private TextView mTipsContent;
	private KcCallLogAdapter mCallLogAdapter;
	private SearchAdapter mSearchAdapter;
	private Filter mContactFilter; // 联系人过滤，结果在 Resource.SEARCH_LIST

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_dial_layout);
		mPhoneNumberView = (EditText) findViewById(R.id.PhoneNumberView);
		mListView = (ListView) findViewById(R.id.calllog_list);
		mDialpad = (LinearLayout) findViewById(R.id.dialpad);
		mTipsLayout = (LinearLayout) findViewById(R.id.tipsDiaLayout);
		mTipsContent = (TextView) findViewById(R.id.tipsDiaContent);

		// 用拨号盘输入，不弹出系统键盘
		mPhoneNumberView.setShowSoftInputOnFocus(false);
		for (int id : DIGIT_IDS) {
			findViewById(id).setOnClickListener(mDigitListener);
		}
		View delete = findViewById(R.id.DeleteCharacterButton);
		delete.setOnClickListener(mDigitListener);
		// 长按删除键清空号码
		delete.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mPhoneNumberView.setText("");
				return true;
			}
		});
		mPhoneNumberView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				DataSetChangedNotify(s.toString());
			}
		});

		mCallLogAdapter = new KcCallLogAdapter(mContext);
		mSearchAdapter = new SearchAdapter();
		KcContactListAdapter contactListAdapter = new KcContactListAdapter(mContext, true);
		contactListAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				mSearchAdapter.notifyDataSetChanged();
			}
		});
		mContactFilter = contactListAdapter.getFilter();
		mListView.setAdapter(mCallLogAdapter);

		mTipsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击后换下一条小贴士
				if (Resource.tips_diaList.size() > 0) {
					Resource.tips_diaList.remove(0);
				}
				initTipsLayout();
			}
		});
		initTipsLayout();

		IntentFilter filter = new IntentFilter();
		filter.addAction(DfineAction.REFERSHLISTACTION);
		filter.addAction(DfineAction.ACTION_DIAL_CALL);
		filter.addAction(DfineAction.ACTION_DIAL_EDITTEXT_SETNULL);
		filter.addAction(DfineAction.ACTION_UPDATEDIATIPSCONTENT);
		filter.addAction("com.sangcall.action.setcallphone");
		registerReceiver(mDialReceiver, filter);
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mDialReceiver);
	}

	private View.OnClickListener mDigitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < DIGIT_IDS.length; i++) {
				if (v.getId() == DIGIT_IDS[i]) {
					keyPressed(DIGIT_KEYS[i]);
					return;
				}
			}
			keyPressed(KeyEvent.KEYCODE_DEL);
		}
	};

	/* 按键输入号码框 */
	private void keyPressed(int keyCode) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mPhoneNumberView.onKeyDown(keyCode, event);
	}

	/* 有号码时显示匹配的联系人并换出呼叫栏，号码为空时显示通话记录 */
	private void DataSetChangedNotify(String number) {
		boolean isInput = number.length() > 0;
		if (KC2011.inputThis != null) {
			((IKcInputNumberListener) KC2011.inputThis).OnInputNumber(isInput);
		}
		if (isInput) {
			if (mListView.getAdapter() != mSearchAdapter) {
				mListView.setAdapter(mSearchAdapter);
			}
			mContactFilter.filter(number);
		} else {
			mListView.setAdapter(mCallLogAdapter);
		}
	}

	/* 显示或隐藏小贴士 */
	private void initTipsLayout() {
		if (Resource.tips_diaList.size() > 0) {
			mTipsContent.setText(Resource.tips_diaList.get(0));
			mTipsLayout.setVisibility(View.VISIBLE);
		} else {
			mTipsLayout.setVisibility(View.GONE);
		}
	}

	/* 再点拨号标签：显示或隐藏拨号键盘 */
	@Override
	public void onTabReselect(View v) {
		mDialpad.setVisibility(mDialpad.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	private BroadcastReceiver mDialReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DfineAction.REFERSHLISTACTION.equals(action)) {
				mCallLogAdapter.notifyDataSetChanged();
			} else if (DfineAction.ACTION_DIAL_CALL.equals(action)) {
				// 呼叫栏的拨打按钮
				String number = mPhoneNumberView.getText().toString();
				if (number.length() > 0) {
					KcCommStaticFunction.callNumber(KcCallLogManagement.getPeople(mContext, number), number,
							KcLocalNameFinder.findLocalName(number, false, mContext), mContext);
				}
			} else if (DfineAction.ACTION_DIAL_EDITTEXT_SETNULL.equals(action)) {
				mPhoneNumberView.setText("");
			} else if (DfineAction.ACTION_UPDATEDIATIPSCONTENT.equals(action)) {
				initTipsLayout();
			} else {
				// 客服电话：填入号码
				String number = intent.getStringExtra("callNumber");
				mPhoneNumberView.setText(number);
				mPhoneNumberView.setSelection(mPhoneNumberView.getText().length());
			}
		}
	};

	/**
	 * 匹配的联系人，匹配的部分高亮；点击即拨打
	 */
	private class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Resource.SEARCH_LIST.size();
		}

		@Override
		public Object getItem(int position) {
			return Resource.SEARCH_LIST.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.kc_dia_contact_search, null);
			}
			final KcContactItem item = Resource.SEARCH_LIST.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.search_name_textview);
			TextView py = (TextView) convertView.findViewById(R.id.search_namepy_textview);
			TextView number = (TextView) convertView.findViewById(R.id.search_number_textview);
			name.setText(item.mContactName);
			py.setText(item.mContactPY);
			number.setText(item.mContactPhoneNumber);
			if (item.mIndex == 0 || item.mIndex == 1) {
				py.setText(KcUtil.formatHtml(item.mContactFirstUpper, item.mContactPY, item.mInput,
						item.mContactFirstUpperToNumber, item.mIndex));
			} else if (item.mIndex == 2) {
				py.setText(KcUtil.formatHtml(item.mContactPY, null, item.mInput, item.mContactPYToNumber, item.mIndex));
			} else if (item.mIndex == 3) {
				number.setText(KcUtil.formatHtml(item.mContactPhoneNumber, null, item.mInput, null, item.mIndex));
			}
			((TextView) convertView.findViewById(R.id.search_belongingto_textview)).setText(item.mContactBelongTo);
			convertView.findViewById(R.id.layout_information).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KcCommStaticFunction.callNumber(item.mContactName, item.mContactPhoneNumber, item.mContactBelongTo,
							mContext);
				}
			});
			return convertView;
		}
	}
}
