package com.gl.la;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrara.la.activity.msg.LaSysMessageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 助理与系统消息的列表：每条一行，最新的在前
 */
public class SysMessageAdapter extends BaseAdapter {
	private final LaSysMessageActivity activity;
	private ArrayList letters;

	public SysMessageAdapter(LaSysMessageActivity activity, ArrayList letters, ImageLoader imageLoader) {
		this.activity = activity;
		this.letters = letters;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LetterMessage letter = (LetterMessage) letters.get(position);
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.la_letter_item_other, parent, false);
			((ImageView) convertView.findViewById(R.id.la_letter_head)).setImageResource(R.drawable.la_head_default);
		}
		((TextView) convertView.findViewById(R.id.la_letter_content)).setText(letter.getContent() + "\n" + letter.getCtime());
		return convertView;
	}
}
