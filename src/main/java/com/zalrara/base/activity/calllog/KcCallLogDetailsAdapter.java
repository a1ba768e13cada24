/*
 * Binds a list of call-log entries to list rows that show the call time, dial method, direction,
 * and either the call duration or a connection status. getView inflates the row layout only for a
 * new row and caches its four TextViews in a ViewHolder stored in the view's tag. It then fills
 * them from the KcCallLogItem at that position. The adapter keeps the caller's list reference, so
 * the count and the rows follow that list's current contents.
 */
package com.zalrara.base.activity.calllog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.Logger;
import com.quadalor.base.KcCallLogItem;

import java.util.ArrayList;

public class KcCallLogDetailsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Raw list whose elements are cast to KcCallLogItem on every read; a null list yields zero
	 * rows.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList data;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param data
	 *            需要显示的数据
	 */
	@SuppressWarnings("rawtypes")
	public KcCallLogDetailsAdapter(Context context, ArrayList data) {
		mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data == null ? null : (KcCallLogItem) data.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so they change if the list is reordered.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflate the row and look up its views only for a fresh row; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.kc_calllog_detail_item,
					null);
			viewHolder.calllog_detail_time = (TextView) convertView
					.findViewById(R.id.calllog_detail_time);
			viewHolder.calllog_detail_calltype = (TextView) convertView
					.findViewById(R.id.calllog_detail_calltype);
			viewHolder.calllog_detail_callstate_inorout = (TextView) convertView
					.findViewById(R.id.calllog_detail_callstate_inorout);
			viewHolder.calllog_detail_calltime = (TextView) convertView
					.findViewById(R.id.calllog_detail_calltime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A row whose calltimestamp is -999 skips all binding below and is returned as is.
		if (-999 != ((KcCallLogItem) data.get(position)).calltimestamp) {
			viewHolder.calllog_detail_time.setText(AppUtil
					.formatTimestamp(((KcCallLogItem) data.get(position)).calltimestamp));
			// directCall 0 picks the dial label and 1 the call-back label; any other value leaves
			// the text unchanged.
			if (((KcCallLogItem) data.get(position)).directCall == 0) {
				viewHolder.calllog_detail_calltype.setText(R.string.call_dial);
			} else if (((KcCallLogItem) data.get(position)).directCall == 1) {
				viewHolder.calllog_detail_calltype.setText(R.string.call_back);
			}

			// ctype "1" and "2" set the incoming or outgoing direction label; other values,
			// including "3", leave it unchanged.
			if ("1".equals(((KcCallLogItem) data.get(position)).ctype)) {
				viewHolder.calllog_detail_callstate_inorout.setText("（呼入）");
			} else if ("2"
					.equals(((KcCallLogItem) data.get(position)).ctype)) {
				viewHolder.calllog_detail_callstate_inorout.setText("（呼出）");
			}
			Logger.debug("kcdebug",((KcCallLogItem) data.get(position)).calltimelength+"---"+((KcCallLogItem) data.get(position)).callmoney);
			// Show the duration only when it is non-empty, not "222" and not "00分00秒", callmoney
			// is non-empty and parses above zero, and ctype is not "3". For example, "02分15秒" with
			// "0.30" and ctype "2" shows "02分15秒", while callmoney "0" falls to the else branch.
			// callmoney must parse as a number or Double.valueOf throws.
			if ((((KcCallLogItem) data.get(position)).calltimelength!=null&&!"".equals(((KcCallLogItem) data.get(position)).calltimelength))&&!"222".equals(((KcCallLogItem) data.get(position)).calltimelength)&&(((KcCallLogItem) data.get(position)).callmoney!=null&&!"".equals(((KcCallLogItem) data.get(position)).callmoney)&&(Double.valueOf(((KcCallLogItem) data.get(position)).callmoney)>0))&&!"3".equals(((KcCallLogItem) data.get(position)).ctype)&&!"00分00秒".equals(((KcCallLogItem) data.get(position)).calltimelength)) {

				viewHolder.calllog_detail_calltime
						.setText(((KcCallLogItem) data.get(position)).calltimelength);
			} else {
				// Without a billed duration, directCall 1 shows 接通 and every other value shows
				// 未接通.
				if (((KcCallLogItem) data.get(position)).directCall == 1) {
					viewHolder.calllog_detail_calltime.setText("接通");
				} else {
					viewHolder.calllog_detail_calltime.setText("未接通");
				}

			}
		}
		return convertView;
	}

	/**
	 * Caches a row's TextViews so rebinding avoids repeated findViewById calls.
	 */
	class ViewHolder {
		TextView calllog_detail_time;
		TextView calllog_detail_calltype;
		TextView calllog_detail_callstate_inorout;
		TextView calllog_detail_calltime;
	}
}
