/*
 * Binds the grouped call log held in KcCoreService.callLogViewList to list rows, reading that
 * static list on every count, item and bind call. getView takes each group's first call to choose
 * the icon, title colour, name, number and formatted time, and shows the group size when there is
 * more than one call. It also wires three gestures. The right-hand area dials the number, a tap
 * opens KcCallLogDetailsActivity with the row position, and a long press opens a call-or-delete
 * dialog built by showChoose1.
 */
package com.brasanix.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.KcUtil;
import com.brasanix.commonlyused.KcCommStaticFunction;
import com.brasanix.view.KcCallLogDetailsActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCallLogListItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.Resource;
import com.umeng.analytics.MobclickAgent;

public class KcCallLogAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * Used to resolve colours, log analytics events, start the details activity and build the
	 * long-press dialog.
	 */
	private Context mcontxt = null;

	public KcCallLogAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mcontxt = context;
	}

	/**
	 * Sets up the same inflater and context as the one-argument constructor.
	 */
	public KcCallLogAdapter(Context context, Handler tHandler) {
		mInflater = LayoutInflater.from(context);
		mcontxt = context;
	}

	@Override
	public int getCount() {
		return KcCoreService.callLogViewList.size();
	}

	@Override
	public Object getItem(int position) {
		return KcCoreService.callLogViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id names a row slot rather than a particular call group.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		String mTitle = null;
		String phoneNumStr = null;
		String mInfotext = null;

		KcCallLogListItem callLogListItem = KcCoreService.callLogViewList
				.get(position);

		// getFirst supplies the call whose fields fill the row, and getChilds holds the grouped
		// calls counted into mNum.
		KcCallLogItem callLogItem = callLogListItem.getFirst();
		// Type codes follow the comments below: "1" incoming, "2" outgoing, "3" not connected, and
		// any other value is drawn like "3". "1" stays only when the group has no first call.
		String calltus = "1";// 默认为打入

		String local = callLogListItem.getLocalName();
		int mNum = callLogListItem.getChilds().size();

		if (callLogItem != null) {
			calltus = callLogItem.ctype;
			mTitle = callLogItem.callName;
			phoneNumStr = callLogItem.callNumber;
			mInfotext = KcUtil.kc_times_conversion_forcallog(callLogItem.calltimestamp);
			// An unnamed call falls back to its number, e.g. name "" and number "555-0100" gives
			// the title "555-0100".
			if (mTitle == null || mTitle.length() == 0) {
				mTitle = phoneNumStr;
			}
		}

		// A new row gets its holder attached by setTag at the end of this method, which is what
		// lets getTag recover it when the list recycles the view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.kc_calllog_list_item, null);
			
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(param);
			holder = new ViewHolder();
			
			holder.prog_list_layout = (LinearLayout) convertView.findViewById(R.id.prog_list_text);
			holder.prog_more_layout = (LinearLayout) convertView.findViewById(R.id.prog_more_info);
			holder.icon = (ImageView) convertView.findViewById(R.id.prog_list_icon);
			holder.title = (TextView) convertView.findViewById(R.id.prog_list_title);
			holder.calltimes = (TextView) convertView.findViewById(R.id.calllog_times);
			holder.content = (TextView) convertView.findViewById(R.id.prog_list_content);
			holder.content_local = (TextView) convertView.findViewById(R.id.prog_list_content_local);
			holder.button = (ImageView) convertView.findViewById(R.id.prog_list_button);
			holder.infotext = (TextView) convertView.findViewById(R.id.more_info_text);
			holder.infoicon = (ImageView) convertView.findViewById(R.id.more_info_icon);
		} else {// Get holder back...much faster than inflate
			holder = (ViewHolder) convertView.getTag();
		}

		
		// 0 is View.VISIBLE.
		holder.icon.setVisibility(0);
		if ("1".equals(calltus)) {// 打入
			holder.icon.setImageResource(R.drawable.incall);
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.calllog_incall_color));
		} else if ("2".equals(calltus)) {// 打出
			holder.icon.setImageResource(R.drawable.tocall);
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.calllog_tocall_color));
			
		} else if ("3".equals(calltus)) { // 未接通
			holder.icon.setImageResource(R.drawable.noincall);
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.calllog_nocall_color));
		} else {
			holder.icon.setImageResource(R.drawable.noincall);
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.calllog_nocall_color));
		}

		holder.title.setText(mTitle);
		holder.title.setVisibility(View.VISIBLE);
		holder.content.setVisibility(View.VISIBLE);
		holder.content.setText(phoneNumStr);
		
		// When the title is the number itself, the second line is hidden so the number does not
		// show twice.
		if (mTitle.equals(phoneNumStr)) {
			holder.content.setVisibility(View.GONE);
		}

		holder.content_local.setVisibility(View.VISIBLE);
		// A group of 3 calls shows " (3)" after the title, and a single call hides the counter.
		if (mNum > 1) {
			holder.calltimes.setText(" (" + mNum + ")");
			holder.calltimes.setVisibility(View.VISIBLE);
		} else {
			holder.calltimes.setVisibility(View.GONE);
		}
		holder.content_local.setText(local); // 设置 号码归宿地
		holder.infotext.setVisibility(View.VISIBLE);
		holder.infotext.setText(mInfotext); // 设置 通话时间
		holder.infoicon.setVisibility(View.INVISIBLE);
		holder.button.setVisibility(View.VISIBLE);
		holder.button.setPadding(0, 0, 5, 0);

		// Copied into finals so the click listeners below can capture them.
		final String callname = mTitle;
		final String callnumber = phoneNumStr;

		holder.prog_more_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mcontxt, "dfRecordDialClick");
				// Sets Resource.phonecalltype before handing off to
				// KcCommStaticFunction.callNumber; nothing is dialled when the row has no number.
				if (callnumber != null) {
					Resource.phonecalltype = 1027;
					// Looks the group up again by position at click time to get its location name,
					// whereas the long-press path uses the name captured at bind time.
					KcCallLogListItem callLogListItem = KcCoreService.callLogViewList.get(position);
					String localName = callLogListItem.getLocalName();
					KcCommStaticFunction.callNumber(callname, callnumber,
							localName, mcontxt);
				}
			}
		});

		holder.prog_list_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mcontxt, "deRecordClick");
				showChoose(position);
			}
		});

		holder.prog_list_layout
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Returning true consumes the long press, so the tap listener does not
						// also open the details screen.
						showChoose1(callnumber, callname, local);
						return true;
					}
				});

		convertView.setTag(holder);
		return convertView;
	}

	private class ViewHolder {
		LinearLayout prog_list_layout;
		LinearLayout prog_more_layout;
		ImageView icon;
		TextView title;
		TextView calltimes;
		TextView content;
		TextView content_local;
		ImageView button;
		TextView infotext;
		ImageView infoicon;
	}

	/**
	 * Only the position is passed, so the details screen has to resolve it against the same list
	 * the adapter showed.
	 */
	public void showChoose(int position) {

		Intent mIntent = new Intent(mcontxt, KcCallLogDetailsActivity.class);
		mIntent.putExtra("POSITION", position);
		mcontxt.startActivity(mIntent);
	}

	/**
	 * Shows a two-entry dialog titled with the name. Entry 0 dials and any other entry passes the
	 * number to KcCoreService.delCallLog. The null-number check guards only the dialing branch.
	 */
	public void showChoose1(final String number, final String Name, final String localName) {
		final String[] items = new String[] { "呼叫联系人", "删除该记录" };
		new AlertDialog.Builder(mcontxt)
				.setIcon(android.R.drawable.sym_action_call)
				.setTitle(Name)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							MobclickAgent.onEvent(mcontxt,
									"dhLongClickDialClick");
							if (number != null) {
								// 拨打长按的这一行
								KcCommStaticFunction.callNumber(Name, number,
										localName, mcontxt);
							}
						} else {
							MobclickAgent.onEvent(mcontxt,
									"diLongClickDeleteClick");
							KcCoreService.delCallLog(mcontxt, number);
						}
					}
				}).create().show();
	}
}
