package com.gl.la;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrara.la.activity.msg.LaMessageDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信对话的列表：对方的信在左，自己的在右（带发送状态）；点头像向 handler 发 201，带上 "toUid"
 */
public class LetterDetailAdapter extends BaseAdapter {
	private final LaMessageDetailActivity activity;
	private ArrayList letters;
	private final ImageLoader imageLoader;
	private final Handler handler;

	public LetterDetailAdapter(LaMessageDetailActivity activity, ArrayList letters, ImageLoader imageLoader, Handler handler) {
		this.activity = activity;
		this.letters = letters;
		this.imageLoader = imageLoader;
		this.handler = handler;
	}

	/** where 为 0 时加在最前，否则加在最后 */
	public void addLetter(int where, LetterMessage letter) {
		letters.add(where == 0 ? 0 : letters.size(), letter);
		notifyDataSetChanged();
	}

	/** where 为 0 时加在最前，否则加在最后 */
	public void addLetters(int where, List list) {
		letters.addAll(where == 0 ? 0 : letters.size(), list);
		notifyDataSetChanged();
	}

	public List getLetters() {
		return letters;
	}

	public void setLetters(ArrayList letters) {
		this.letters = letters;
	}

	/** position 为该信加入后的条数（下标加 1） */
	public void setSendState(int position, boolean success) {
		((LetterMessage) letters.get(position - 1)).setSendState(success ? 1 : 0);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return letters.size();
	}

	@Override
	public Object getItem(int position) {
		return letters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((LetterMessage) letters.get(position)).isMine() ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LetterMessage letter = (LetterMessage) letters.get(position);
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(letter.isMine() ? R.layout.la_letter_item_mine : R.layout.la_letter_item_other,
					parent, false);
		}
		((TextView) convertView.findViewById(R.id.la_letter_content)).setText(letter.getContent());
		TextView state = (TextView) convertView.findViewById(R.id.la_letter_state);
		state.setVisibility(letter.isMine() && letter.getSendState() != 1 ? View.VISIBLE : View.GONE);
		state.setText(letter.getSendState() == 0 ? "发送失败" : "发送中");
		ImageView head = (ImageView) convertView.findViewById(R.id.la_letter_head);
		head.setImageResource(R.drawable.la_head_default);
		if (!TextUtils.isEmpty(letter.getFromPic())) {
			imageLoader.displayImage(letter.getFromPic(), head);
		}
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage(201);
				msg.getData().putString("toUid", letter.getFromUid());
				msg.sendToTarget();
			}
		});
		return convertView;
	}
}
