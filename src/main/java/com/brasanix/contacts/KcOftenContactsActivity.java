/*
 * Lists recent contacts taken from the call log, one row per entry showing its call name. The list
 * is reloaded and a new adapter is set in onStart, so every return to this screen shows current
 * data. The adapter and both row click handlers read the shared list by the position stored in
 * each row's holder. Tapping a row's call area places a call through getContact, while tapping the
 * row itself opens a details screen with the numbers found for that name.
 */
package com.brasanix.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.KcBaseActivity;
import com.brasanix.commonlyused.KcCommStaticFunction;
import com.brasanix.data.KcCallLogManagement;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCallLogListItem;

import java.util.ArrayList;
import java.util.List;

public class KcOftenContactsActivity extends KcBaseActivity {

	/**
	 * Entries shown by the adapter and read by the click handlers; it is replaced on each onStart,
	 * and getCount reports zero while it is null.
	 */
	private List<KcCallLogListItem> mcallslogMaps;
	private ListView mCallslogListView;
	private final String TAG = "KcOftenContactsActivity";
	private Context mContext = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_often_contacts_list);
		
		mCallslogListView = (ListView) findViewById(R.id.callslog_lstView);
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate refreshes the list each time the activity becomes
		// visible again.
		mcallslogMaps = KcCallLogManagement.getLastContact(this);
		CallslogAdapter callslogAdapter = new CallslogAdapter(this);
		mCallslogListView.setAdapter(callslogAdapter);
	}

	/**
	 * Dials using the first call log item of entry i, passing that entry's local name, and does
	 * nothing when that item is null.
	 */
	private final void getContact(int i) {
		CustomLog.i(TAG, "ContactsListActivity.getContact(int i)...");
		KcCallLogItem second = mcallslogMaps.get(i).getFirst();
		if (second != null) {
			KcCommStaticFunction.callNumber(second.callName,second.callNumber, mcallslogMaps.get(i).getLocalName(), getParent());
		}
	}
	
	private class ViewHolder {
		private LinearLayout callImgv;
		private LinearLayout callslog_often;
		private TextView txtview;
		/**
		 * Index of the entry this row currently shows; getView overwrites it on every bind.
		 */
		private int position;
	}
	
	private class CallslogAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;

		public CallslogAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return mcallslogMaps == null ? 0 : mcallslogMaps.size();
		}

		/**
		 * Returns the index itself rather than the entry, so callers must look the entry up in the
		 * list.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			KcCallLogItem callslogMap = mcallslogMaps.get(position).getFirst();
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.kc_often_contacts_item, null);
				holder.callslog_often = (LinearLayout) convertView.findViewById(R.id.callslog_often);
				holder.txtview = (TextView) convertView.findViewById(R.id.callslog_contactnametv);
				holder.callImgv = (LinearLayout) convertView.findViewById(R.id.callslog_call);
				// The click listeners are attached only when a row view is first inflated. They
				// read the row's current position from the holder, which is set on every bind,
				// so clicks on a recycled row act on the position it now shows.
				holder.callImgv.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						getContact(holder.position);
					}
				});
				holder.callslog_often.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The numbers are looked up by the contact name at click time, not taken
						// from the call log item.
						String name = mcallslogMaps.get(holder.position).getFirst().callName;
						String[] nums = KcCallLogManagement.getContacNumberByContactName(mContext,name);
						ArrayList<String> phoneNum = new ArrayList<String>();
						// With no numbers found, the name itself becomes the only entry, so NUMS
						// always holds at least one element.
						if (nums.length == 0) {
							nums = new String[] { name };
						}
						for (int i = 0; i < nums.length; i++) {
							phoneNum.add(nums[i]);
						}
						Intent mIntent = new Intent(mContext, KcContactDetailsActivity.class);
						mIntent.putExtra("NUMS", phoneNum);
						mIntent.putExtra("NAME", name);
						mIntent.putExtra("LOCAL", mcallslogMaps.get(holder.position).getLocalName());
						mContext.startActivity(mIntent);
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtview.setText(callslogMap.callName);
			// Set on every bind, including reused rows, so the listeners attached above act on the
			// entry now shown.
			holder.position = position;
			return convertView;
		}
	}

}
