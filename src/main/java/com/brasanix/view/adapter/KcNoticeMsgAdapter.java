/*
 * Shows the shared KcCoreService.noticeViewList as rows, each with a title and a left icon.
 * Tapping the detail area or the title opens KcNoticeContentActivity with the notice's link, body,
 * id, button text and link type. Before that, for messagetype "0", it calls
 * KcCoreService.updateNotice and KcUtil.StartfeedBack with the id. A long press on the title
 * offers one delete action, which passes the id to KcCoreService.delNotice.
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
import com.brasanix.service.KcNoticeContentActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcNoticeItem;

public class KcNoticeMsgAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mcontxt = null;

	public KcNoticeMsgAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mcontxt = context;
	}

	/**
	 * The Handler is not stored, so this constructor behaves like the one-argument form.
	 */
	public KcNoticeMsgAdapter(Context context, Handler tHandler) {
		mInflater = LayoutInflater.from(context);
		mcontxt = context;
	}

	@Override
	public int getCount() {
		return KcCoreService.noticeViewList.size();
	}

	@Override
	public Object getItem(int position) {
		return KcCoreService.noticeViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Fetched before the recycle check because the click listeners below capture it.
		final KcNoticeItem noticeItem = KcCoreService.noticeViewList.get(position);
		// The row has no parent at inflation, so list layout params are set here. The holder is
		// attached through setTag at the end of getView.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.kc_message_item, null);

			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(param);
			holder = new ViewHolder();

			holder.layout_enter_detail = (LinearLayout) convertView.findViewById(R.id.layout_enter_detail);
			holder.licon = (ImageView) convertView.findViewById(R.id.message_img_left);
			holder.title = (TextView) convertView.findViewById(R.id.message_title_textview);
			holder.message_title_layout = (LinearLayout) convertView.findViewById(R.id.message_title_layout);
		} else {// Get holder back...much faster than inflate
			holder = (ViewHolder) convertView.getTag();
		}

		// INVISIBLE hides the icon for type "1" but keeps its space, so the title does not shift
		// between rows.
		if (noticeItem.messagetype.equals("1")) {
			holder.licon.setVisibility(View.INVISIBLE);
		} else {
			holder.licon.setVisibility(View.VISIBLE);
		}

		final String msgid = noticeItem.messageid;

		holder.title.setText(noticeItem.messagetitle);

		// Both the detail area and the title lead to the same screen.
		holder.layout_enter_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goNoticeContentActivity(noticeItem);
			}
		});
		holder.message_title_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goNoticeContentActivity(noticeItem);
			}
		});
		// Returning true consumes the long press, so the title's click listener does not also open
		// the notice.
		holder.message_title_layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showChoose1(msgid);
				return true;
			}
		});
		convertView.setTag(holder);
		return convertView;
	}

	private class ViewHolder {
		ImageView licon;
		TextView title;
		LinearLayout message_title_layout;
		LinearLayout layout_enter_detail;
	}

	public void goNoticeContentActivity(KcNoticeItem noticeItem) {
		// Only type "0" notices report status and feedback; the other types open directly.
		if (noticeItem.messagetype.equals("0")) { // 通知
			KcCoreService.updateNotice(mcontxt, noticeItem.messageid); // 状态更新
			KcUtil.StartfeedBack(mcontxt, noticeItem.messageid);
		}

		// These extras give the content screen everything it shows, so it needs no lookup by
		// position.
		Intent intent = new Intent(mcontxt, KcNoticeContentActivity.class);
		intent.putExtra("messagelink", noticeItem.messagelink);
		intent.putExtra("messagebody", noticeItem.messagebody);
		intent.putExtra("push_id", noticeItem.messageid);
		intent.putExtra("messagebuttontext", noticeItem.messagebuttontext);
		intent.putExtra("messagelinktype", noticeItem.messagelinktype);
		mcontxt.startActivity(intent);

	}

	/**
	 * There is a single option, so only index 0 is handled, and it deletes by message id.
	 */
	public void showChoose1(final String msgid) {
		final String[] items = new String[] { "删除该记录" };
		new AlertDialog.Builder(mcontxt)
				.setTitle("消息选择")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							KcCoreService.delNotice(mcontxt, msgid);
						}
					}
				}).create().show();
	}
}
