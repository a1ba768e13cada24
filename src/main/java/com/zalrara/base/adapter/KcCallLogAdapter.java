/*
 * Binds call-log rows for a list view, reading every row from the shared static list
 * KcPhoneCallHistory.callLogViewList. getView shows the first call of each grouped row (type icon
 * and colours, name or number, time, repeat count, location) and wires the buttons for calling,
 * messaging, details and adding a contact. One expanded row is tracked in mOpenItem: the expand
 * button updates it and calls notifyDataSetChanged on KcDialFragment.mListAdapter, so getView runs
 * again and shows or hides each footer with a negative bottom margin. A long press opens an action
 * dialog whose click_listener entries act on the row index saved in num.
 */
package com.zalrara.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.util.ActionDialog;
import com.gl.util.AppUtil;
import com.gl.util.FooterAnimation;
import com.gl.util.Logger;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.fragment.KcDialFragment;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCallLogListItem;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

public class KcCallLogAdapter extends BaseAdapter {

	/** item的展开状态 */
	public ArrayList mOpenItem;
	private LayoutInflater mInflater = null;
	Context mcontxt = null;
	/**
	 * Rebuilt on every getView call, so the dialog gets the list made by the latest bind; entries
	 * are added in the order delete, call, message, call record, contact details.
	 */
	ArrayList click_listener;
	/**
	 * Row index saved by the long press; every dialog listener reads callLogViewList.get(num), so
	 * it must be set before the dialog can be clicked.
	 */
	int num = -1;
	/**
	 * The action dialog last opened by a long press; each dialog listener dismisses it.
	 */
	ActionDialog dialog;
	// 保持上一个被单击的序列
	int oldPosition = -1;
	// 保持上一个访问到的seq
	int old_Btn_index = -1;
	// 上下文中的使用的序列
	int btn_index = -1;

	/**
	 * Screen width and density are cached here because getView needs them to measure each footer's
	 * height.
	 */
	public KcCallLogAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.mcontxt = context;
		mOpenItem = new ArrayList();
		mLcdWidth = context.getResources().getDisplayMetrics().widthPixels;
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 判断状态
	 * 
	 * @param position
	 * @return
	 */
	private boolean getItemStatus(int position) {
		// Linear scan over mOpenItem; with at most one entry this is a single comparison.
		boolean ret = false;
		for (int i = 0; i < mOpenItem.size(); i++) {
			if (((Integer) mOpenItem.get(i)).intValue() == position) {
				ret = true;
				return ret;
			}
		}
		return ret;
	}

	/**
	 * 状态改变，只保留当前展开的item，position == -1 则关闭所有的item。
	 * 
	 * @param position
	 */
	final void itemStatusChanged(int position) {
		// Clearing before adding keeps at most one entry, so opening one row closes any other.
		mOpenItem.clear();
		mOpenItem.add(position);
	}

	@Override
	public int getCount() {
		// The count follows the shared static list, so any change to that list must be followed by
		// notifyDataSetChanged.
		return KcPhoneCallHistory.callLogViewList.size();
	}

	@Override
	public Object getItem(int position) {
		return KcPhoneCallHistory.callLogViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取待显示对象
		final KcCallLogListItem itemInfo = (KcCallLogListItem) getItem(position);
		// When the row has no first child, ctype stays "1" and name, number and time stay null.
		final KcCallLogItem firstChild = itemInfo.getFirst();
		// 添加归属地
		final String localName = itemInfo.getLocalName();
		ViewHolder holder;
		String ctype = "1";
		// 此处的姓名仅从callLog中获取
		String callName = null;
		String callNumber = null;
		String callTime = null;
		// Number of calls grouped in this row; 3 is shown as "(3)", and a single call shows no
		// count.
		int times = itemInfo.getChilds().size();
		if (firstChild != null) {
			ctype = firstChild.ctype;
			callName = firstChild.callName;
			// 获取电话号码，添加至message界面
			callNumber = firstChild.callNumber;
			// 获取通话时间
			callTime = AppUtil.formatTime(Long.valueOf(firstChild.calltimestamp));
		}
		// A recycled view keeps its ViewHolder in its tag, which avoids repeated findViewById
		// calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.kc_calllog_list_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.prog_list_layout = (LinearLayout) convertView.findViewById(R.id.prog_list_text);
			holder.title = (TextView) convertView.findViewById(R.id.prog_list_title);
			holder.calllog_times = (TextView) convertView.findViewById(R.id.calllog_times);
			holder.content_local = (TextView) convertView.findViewById(R.id.prog_list_content_local);
			holder.footer = (RelativeLayout) convertView.findViewById(R.id.footer);
			holder.btn_calllog_tel = (Button) convertView.findViewById(R.id.btn_calllog_tel);
			holder.btn_calllog_message = (Button) convertView.findViewById(R.id.btn_calllog_message);
			holder.btn_calllog_more = (Button) convertView.findViewById(R.id.btn_calllog_more);
			holder.btn_calllog_information = (Button) convertView.findViewById(R.id.btn_calllog_information);
			holder.btn_calllog_information2 = (Button) convertView.findViewById(R.id.btn_calllog_information2);
			holder.infoicon = (ImageView) convertView.findViewById(R.id.prog_list_icon);
			holder.button = (ImageView) convertView.findViewById(R.id.prog_list_button);
			holder.call_time = (TextView) convertView.findViewById(R.id.prog_list_time);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.infoicon.setVisibility(View.VISIBLE);
		// Types "1" and "2" hide the location and use call_log_title; "3" and any other value show
		// it and use call_log_title2.
		if ("1".equals(ctype)) {
			holder.content_local.setVisibility(View.GONE);// 隐藏归属地
			holder.infoicon.setImageResource(R.drawable.call_log_icon_1);
			holder.calllog_times.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title));
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title));
		}
		else if ("2".equals(ctype)) {
			holder.content_local.setVisibility(View.GONE);
			holder.infoicon.setImageResource(R.drawable.call_log_icon_2);
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title));
			holder.calllog_times.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title));
		}
		else if ("3".equals(ctype)) {
			holder.content_local.setVisibility(View.VISIBLE);
			holder.infoicon.setImageResource(R.drawable.call_log_icon_3);
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title2));
			holder.calllog_times.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title2));
		} else {
			holder.content_local.setVisibility(View.VISIBLE);
			holder.infoicon.setImageResource(R.drawable.call_log_icon_3);
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title2));
			holder.calllog_times.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title2));
		}
		// A row with no stored name shows its number, so name "" and number "555" displays "555".
		if (callName == null || callName.length() == 0) {
			callName = callNumber;
		}
		final String cName = callName;
		final String cNumber = callNumber;
		// Tested after the fallback, so the add-to-contacts button replaces the details button
		// only when the number is empty too.
		if (AppUtil.isEmpty(callName)) {
			holder.btn_calllog_information.setVisibility(View.GONE);
			holder.btn_calllog_information2.setVisibility(View.VISIBLE);
			holder.content_local.setVisibility(View.VISIBLE);
		} else {
			holder.btn_calllog_information2.setVisibility(View.GONE);
			holder.btn_calllog_information.setVisibility(View.VISIBLE);
		}
		holder.title.setText(callName);
		holder.title.setVisibility(View.VISIBLE);
		holder.call_time.setText(callTime);
		if (times > 1) {
			holder.calllog_times.setText("(" + times + ")");
		} else {
			holder.calllog_times.setText("");
		}
		// Runs after the type branch above and overrides its location visibility.
		if (AppUtil.isEmptyLocalName(localName)) {
			holder.content_local.setVisibility(View.GONE);
		} else {
			holder.content_local.setText(localName);
		}

		holder.button.setVisibility(View.VISIBLE);
		final String content_local = itemInfo.getLocalName();
		final ViewHolder itemHolder = holder;
		// Trace for one row: the first click finds oldPosition != position, refreshes the list and
		// records position, so the footer opens; a second click finds both old values equal,
		// collapses with FooterAnimation, resets them to -1 and stores -1 in mOpenItem. A click on
		// another row takes the first path and moves the expansion there.
		holder.button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtil.isFastClick()){
					return;
				}
				MobclickAgent.onEvent(mcontxt, "Rec_Details");
				itemStatusChanged(position);

				// Refreshing re-runs getView for every row, and that pass reads mOpenItem to open
				// or hide each footer.
				if (oldPosition != position && KcPhoneCallHistory.callLogViewList.size() > 0) {
					KcDialFragment.mListAdapter.notifyDataSetChanged();
				}

				boolean open = true;

				if (oldPosition == position) {
					if (old_Btn_index == btn_index) {
						itemHolder.footer.startAnimation(new FooterAnimation(itemHolder.footer));
						open = false;
					} else if (old_Btn_index != btn_index) {
						FooterAnimation faOpen = new FooterAnimation(itemHolder.footer);
						faOpen.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}
							@Override
							public void onAnimationRepeat(Animation animation) {

							}
							@Override
							public void onAnimationEnd(Animation animation) {
								itemHolder.footer.startAnimation(new FooterAnimation(itemHolder.footer));
							}
						});
						itemHolder.footer.startAnimation(faOpen);
					}
				}
				if (open) {
					oldPosition = position;
					old_Btn_index = btn_index;
				} else {
					oldPosition = -1;
					old_Btn_index = -1;
					itemStatusChanged(-1);
				}
			}
		});
		// Returning false leaves the touch unconsumed, so the click listener above still fires.
		holder.button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		click_listener = new ArrayList();

		// Deletes the call log entries for the number of the long-pressed row, then closes the
		// dialog.
		click_listener.add(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppUtil.isFastClick()){
					return;
				}
				MobclickAgent.onEvent(mcontxt, "diLongClickDeleteClick");
				KcPhoneCallHistory.delCallLog(mcontxt,
						((KcCallLogListItem) KcPhoneCallHistory.callLogViewList.get(num)).getFirst().callNumber);
				dialog.dismiss();
			}
		});

		// Calls the long-pressed row's first contact using its stored name, number and location.
		click_listener.add(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppUtil.isFastClick()){
					return;
				}
				Logger.log("GDK", "click_listener");
				AppUtil.callContact(((KcCallLogListItem) KcPhoneCallHistory.callLogViewList.get(num)).getFirst().callName,
						((KcCallLogListItem) KcPhoneCallHistory.callLogViewList.get(num)).getFirst().callNumber,
						((KcCallLogListItem) KcPhoneCallHistory.callLogViewList.get(num)).getFirst().local, mcontxt,
						null);
				dialog.dismiss();
			}
		});

		// These row buttons use the values captured at bind time instead of num.
		holder.btn_calllog_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtil.isFastClick()){
					return;
				}
				Logger.log("GDK", "Rec_Details_Call");
				AppUtil.callContact(cName, cNumber, content_local, mcontxt, null);
			}
		});
		holder.prog_list_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtil.isFastClick()){
					return;
				}
				MobclickAgent.onEvent(mcontxt, "Rec_CallClick");
				AppUtil.callContact(cName, cNumber, content_local, mcontxt, null);
			}
		});
		// Sends a message only when the long-pressed row has a number.
		click_listener.add(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppUtil.isFastClick()){
					return;
				}
				MobclickAgent.onEvent(mcontxt, "dhLongClickDialClick");
				if (((KcCallLogListItem) KcPhoneCallHistory.callLogViewList.get(num)).getFirst().callNumber != null) {

					AppUtil.sendMessage(
							mcontxt,
							"",
							((KcCallLogListItem) KcPhoneCallHistory.callLogViewList.get(num)).getFirst().callNumber);
				}
				dialog.dismiss();
			}
		});
		holder.btn_calllog_message.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtil.isFastClick()){
					return;
				}
				MobclickAgent.onEvent(mcontxt, "Rec_Details_Message");
				if (cNumber != null) {
					AppUtil.sendMessage(mcontxt, "", cNumber);
				}
			}
		});

		// Closes the dialog before opening the call record screen for the same row.
		click_listener.add(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppUtil.isFastClick()){
					return;
				}
				dialog.dismiss();
				showChoose(num);

			}
		});

		holder.btn_calllog_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtil.isFastClick()){
					return;
				}
				MobclickAgent.onEvent(mcontxt, "Rec_Details_Record");
				showChoose(position);
			}
		});



		// Passes the whole row item, cast to Serializable, to the contact details screen.
		click_listener.add(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看详情
				if(AppUtil.isFastClick()){
					return;
				}
				dialog.dismiss();
				Intent intent = new Intent(mcontxt, com.zalrara.base.activity.contacts.KcContactsDetailsActivity.class);
				intent.putExtra("contact_type", 1);
				intent.putExtra("CALLLOGDETAILSDATA", (Serializable) KcPhoneCallHistory.callLogViewList.get(num));
				mcontxt.startActivity(intent);
			}
		});
		holder.btn_calllog_information.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtil.isFastClick()){
					return;
				}
				// 查看详情
				MobclickAgent.onEvent(mcontxt, "Rec_Details_Contact");
				Intent intent = new Intent(mcontxt, com.zalrara.base.activity.contacts.KcContactsDetailsActivity.class);
				intent.putExtra("contact_type", 1);
				intent.putExtra("CALLLOGDETAILSDATA", itemInfo);
				mcontxt.startActivity(intent);
			}
		});
		// Offers to save the number as a new contact; shown only when the row has no name and no
		// number.
		holder.btn_calllog_information2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppUtil.isFastClick()){
					return;
				}
				AppUtil.addToContacts(mcontxt, cNumber);
			}
		});
		// Returning true consumes the long press so the row's click does not also start a call;
		// num is set after the dialog opens, but it is set before any dialog button can be
		// clicked.
		holder.prog_list_layout.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				dialog = AppUtil.showActionDialog(mcontxt, cName, 1, click_listener);
				num = position;
				return true;
			}
		});
		// 测量footer高度，收起时用负的bottomMargin将其隐藏
		int widthSpec = MeasureSpec.makeMeasureSpec((int) (mLcdWidth - mDensity * 10), MeasureSpec.EXACTLY);
		holder.footer.measure(widthSpec, 0);
		// The cast expects the footer's parent to be a LinearLayout; another parent type would
		// throw ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LayoutParams) holder.footer.getLayoutParams();
		layoutParams.bottomMargin = -holder.footer.getMeasuredHeight();
		// The margin set above is written again here; isshow only reflects the row bound last.
		if (!getItemStatus(position)) {
			layoutParams.bottomMargin = -holder.footer.getMeasuredHeight();
			holder.footer.setVisibility(View.GONE);
			isshow = false;
		} else {
			layoutParams.bottomMargin = 0;
			holder.footer.setVisibility(View.VISIBLE);
			isshow = true;
		}

		return convertView;
	}

	private int mLcdWidth = 0;

	private float mDensity = 0;

	/**
	 * The position must be valid in callLogViewList; the item is passed whole as Serializable to
	 * the call record screen.
	 */
	public void showChoose(int positions) {
		Intent intent = new Intent(mcontxt, com.zalrara.base.activity.calllog.KcCallLogDetailsActivity.class);

		intent.putExtra("CALLLOGDETAILSDATA", (Serializable) KcPhoneCallHistory.callLogViewList.get(positions));

		mcontxt.startActivity(intent);
	}

	public boolean isshow = false;

	/**
	 * Cached child views of one row layout, stored in the row view's tag.
	 */
	class ViewHolder {
		ImageView infoicon;
		LinearLayout prog_list_layout;
		TextView title;
		TextView call_time;
		TextView content_local;
		RelativeLayout footer;
		ImageView button;
		TextView calllog_times;
		Button btn_calllog_tel;
		Button btn_calllog_message;
		Button btn_calllog_more;
		Button btn_calllog_information;
		Button btn_calllog_information2;
	}

	/**
	 * Starts a new FooterAnimation on its view when the first animation ends, the same chaining
	 * done inline in the expand listener.
	 */
	class updaGrid implements AnimationListener {
		View v;

		public updaGrid(View v) {
			this.v = v;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			v.startAnimation(new FooterAnimation(v));
		}
	}
}
