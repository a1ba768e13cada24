/*
 * Shows notices kept in the static KcNotice.noticeViewList, so the count, items and rows all read
 * that shared list and the adapter holds no copy of it. getView fills each row with a formatted
 * time and the notice body and attaches tap and long-press handlers. A tap on a type "0" notice
 * marks it through KcNotice and sends a statistics request; showChoose1 offers a one-entry delete
 * dialog for a notice id.
 */
package com.zalrara.base.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.Logger;
import com.gl.la.RequestSender;
import com.zalrara.base.db.provider.KcNotice;
import com.quadalor.base.KcNoticeItem;

import java.util.Hashtable;

public class KcNoticeMsgAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	Activity mcontxt = null;

	public KcNoticeMsgAdapter(Activity context) {
		mInflater = LayoutInflater.from(context);
		mcontxt = context;
	}

	/**
	 * The handler argument is not stored; this behaves the same as the one-argument constructor.
	 */
	public KcNoticeMsgAdapter(Activity context, Handler mhandler) {
		mInflater = LayoutInflater.from(context);
		mcontxt = context;
	}

	public int getCount() {
		return KcNotice.noticeViewList.size();
	}

	public Object getItem(int position) {
		return KcNotice.noticeViewList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		KcNoticeItem noticeItem = (KcNoticeItem) KcNotice.noticeViewList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.kc_message_item, null);
			// Inflating without a parent gives the row no layout params, so they are set here to
			// fill the list's width and wrap the content height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.message_time);
			holder.title = (TextView) convertView.findViewById(R.id.message_title_textview);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The message time is cut by position, characters 0–9 and 11–15, so it must be at least 16
		// characters.
		holder.time.setText(AppUtil.formatNoticeTime(noticeItem.messagetime.substring(0, 10), noticeItem.messagetime.substring(11, 16)));
		// the body may hold a string resource id instead of text
		if (!noticeItem.messagebody.equals("2131296316")) {
			holder.title.setText(noticeItem.messagebody);
			String noticeid = noticeItem.notice_id;
			// A click on the row marks a type "0" notice read and reports it.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					goNoticeContentActivity(noticeItem);
				}
			});
			// Long-press handling gets this adapter and the notice's database id.
			convertView.setOnLongClickListener(new NoticeLongClickListener(this, noticeid));
		} else {
			holder.title.setText(mcontxt.getString(Integer.parseInt(noticeItem.messagebody)));
		}
		Logger.log("beifen", "跳转链接 ==== "+noticeItem.messagelink);
		// The holder is stored as the tag only here, after the row is filled, which is what lets
		// the getTag call above find it when the row is reused.
		convertView.setTag(holder);
		return convertView;
	}

	public void goNoticeContentActivity(KcNoticeItem noticeItem) {
		// Only type "0" notices are marked and reported; taps on other types do nothing.
		if (noticeItem.messagetype.equals("0")) {
			KcNotice.updateNotice(mcontxt, noticeItem.notice_id);
			Hashtable<String, String> bodys = new Hashtable<String, String>();
			// The local record is updated by notice_id, while the server report sends messageid as
			// push_id.
			bodys.put("push_id", noticeItem.messageid);
			RequestSender.getInstance().sendRequest(mcontxt, "/statistic/push_notify", "auto", bodys, "com.kc.logic.feedback");
		}
	}

	public void showChoose1(String noticeid) {
		String[] items = { "删除该记录" };
		// The single choice and the notice id go to NoticeChooseListener, which acts on the picked
		// entry.
		new AlertDialog.Builder(mcontxt).setTitle("消息选择").setItems(items, new NoticeChooseListener(this, noticeid)).create().show();
	}

}
