/*
 * Lists the phone numbers of one contact as rows, each with an area name, a number type, a recent
 * marker and call and SMS buttons. The constructor keeps only the first KcContactItem of the list
 * it is given. getCount, getItem and getView all index that item's phoneNumList, and getView reads
 * localNameList at the same position. getView recycles rows through a ViewHolder and gives each
 * button a listener that either dials the number or opens an SMS to it. The flag field is shared
 * across getView calls, so which row gets the recent marker depends on the order in which rows are
 * bound.
 */
package com.zalrara.base.activity.contacts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.quadalor.base.KcContactItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class KcContactDetailsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Single contact whose number lists back every row; it stays null when the list passed in is
	 * empty, which gives zero rows.
	 */
	KcContactItem data;
	Context mContext;
	/**
	 * Set once the first mobile-number row is bound and never cleared, so the recent label goes to
	 * at most one binding per adapter instance.
	 */
	private boolean flag=false;
	/**
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            需要显示的数据
	 */
	@SuppressWarnings("rawtypes")
	public KcContactDetailsAdapter(Context context, ArrayList list, int position) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// Only element 0 is read; any further elements are ignored.
		if (list.size() > 0) {
			data = (KcContactItem) list.get(0);
		}
	}

	public int getCount() {
		return data == null || data.phoneNumList == null ? 0 : data.phoneNumList.size();
	}

	public Object getItem(int position) {
		// Unlike getCount, this assumes data and phoneNumList are non-null.
		return data.phoneNumList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.kc_contact_detail_item, null);
			viewHolder.kc_contact_detail_number = (TextView) convertView
					.findViewById(R.id.kc_contact_detail_number);
			viewHolder.kc_contact_detail_area = (TextView) convertView
					.findViewById(R.id.kc_contact_detail_area);
			viewHolder.kc_contact_detail_itm_msg = (ImageButton) convertView
					.findViewById(R.id.kc_contact_detail_itm_msg);
			viewHolder.kc_contact_detail_itm_call = (ImageButton) convertView
					.findViewById(R.id.kc_contact_detail_itm_call);
			viewHolder.kc_contact_detail_type = (TextView) convertView
					.findViewById(R.id.kc_contact_detail_type);
			viewHolder.kc_contact_detail_near = (TextView) convertView
					.findViewById(R.id.kc_contact_detail_near);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Empty defaults let the row bind when a lookup throws. For example, if phoneNumList has
		// two entries and localNameList one, row 1 shows its number with an empty area.
		String number = "";
		String local = "";
		try {
			number = (String) data.phoneNumList.get(position);
			local = (String) data.localNameList.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewHolder.kc_contact_detail_number.setText(number);
		viewHolder.kc_contact_detail_area.setText(local);
		// Only mobile numbers get the SMS button, a type label and possibly the recent marker.
		// Other numbers hide the button and blank both labels, which also clears text left over
		// from a recycled row.
		if (AppUtil.isMobileNumber(number)) {
			viewHolder.kc_contact_detail_itm_msg.setVisibility(ViewGroup.VISIBLE);
			String type = AppUtil.getNumberType(number);
			if (null != type) {
				viewHolder.kc_contact_detail_type.setText(type);
			} else {
				viewHolder.kc_contact_detail_type.setText("");
			}
			
			// The first mobile row bound shows 最近; every later mobile row has it blanked.
			if (!flag) {
				viewHolder.kc_contact_detail_near.setText("最近");
				Log.d("kcdebug", "flag---"+flag);
				flag=true;
			} else {
				viewHolder.kc_contact_detail_near.setText("");
			}
		} else {
			viewHolder.kc_contact_detail_itm_msg
					.setVisibility(ViewGroup.GONE);
			viewHolder.kc_contact_detail_type.setText("");
			viewHolder.kc_contact_detail_near.setText("");
		}
		// New listeners are set on every bind so that a recycled row's buttons act on its current
		// number and position.
		viewHolder.kc_contact_detail_itm_msg
				.setOnClickListener(new ApapterOnClickLinener(position, number,local));
		viewHolder.kc_contact_detail_itm_call
				.setOnClickListener(new ApapterOnClickLinener(position, number,local));
		return convertView;
	}

	class ViewHolder {
		TextView kc_contact_detail_number;
		TextView kc_contact_detail_area;
		ImageButton kc_contact_detail_itm_msg;
		ImageButton kc_contact_detail_itm_call;
		TextView kc_contact_detail_type;
		TextView kc_contact_detail_near;
	}

	/**
	 * 设置按钮监听
	 * 
	 */
	class ApapterOnClickLinener implements View.OnClickListener {
		private int position = 0;
		String phoneNum = "";
		String localName="";

		public ApapterOnClickLinener(int position, String phoneNum,String localName) {
			this.position = position;
			this.phoneNum = phoneNum;
			this.localName=localName;
		}

		@Override
		public void onClick(View v) {
			// isFastDoubleClick filters repeated taps, and the clicked view's id selects dialing
			// or SMS, since one listener class serves both buttons.
			if (!AppUtil.isFastDoubleClick()) {
				switch (v.getId()) {
				case R.id.kc_contact_detail_itm_call:// 拨打电话
					MobclickAgent.onEvent(mContext, "Cod_DialClick");
					// Dialing uses the number and area captured at bind time plus the contact name
					// from data.
					AppUtil.callNumber(data.mContactName, phoneNum,
							localName, mContext, "");
					break;
				case R.id.kc_contact_detail_itm_msg:// 打开输入短信对话框
					// SMS reads the number again from the list at click time through getItem,
					// rather than using the captured phoneNum.
					AppUtil.sendSms(mContext, "", (String) getItem(position));
					break;

				}
			}
		}
	}
}
