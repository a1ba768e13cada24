package com.zalrara.base.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.quadalor.base.KcContactItem;

import java.util.ArrayList;

/**
 * 短信邀请所选的好友：每行名字、号码和删除（消息 121，Bundle 中 Parcelable "delContact"），最后一行“添加更多”（消息 122）。
 */
public class KcSelectContactListAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private final Handler mHandler;
	private ArrayList<KcContactItem> data = new ArrayList<KcContactItem>();

	public KcSelectContactListAdapter(Activity activity, Handler handler) {
		mInflater = LayoutInflater.from(activity);
		mHandler = handler;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setData(ArrayList list) {
		data = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size() + 1;
	}

	public Object getItem(int position) {
		return position < data.size() ? data.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == data.size()) {
			View add = mInflater.inflate(R.layout.kc_msg_invite_add_item, parent, false);
			add.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mHandler.sendEmptyMessage(122);
				}
			});
			return add;
		}
		final KcContactItem item = data.get(position);
		View row = mInflater.inflate(R.layout.kc_msg_invite_contact_item, parent, false);
		((TextView) row.findViewById(R.id.msg_invite_contact_name)).setText(item.mContactName);
		((TextView) row.findViewById(R.id.msg_invite_contact_number)).setText(item.mContactPhoneNumber);
		row.findViewById(R.id.msg_invite_contact_del).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = mHandler.obtainMessage(121);
				Bundle bundle = new Bundle();
				bundle.putParcelable("delContact", item);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		return row;
	}
}
