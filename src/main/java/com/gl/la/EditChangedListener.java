package com.gl.la;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.zalrara.la.activity.me.LaFeedBackActivity;

/**
 * 意见反馈的内容最多 200 字：超出的删去，提示还剩几个字
 */
public class EditChangedListener implements TextWatcher {
	static final int MAX_LENGTH = 200;
	private final LaFeedBackActivity activity;

	public EditChangedListener(LaFeedBackActivity activity, Object unused) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > MAX_LENGTH) {
			s.delete(MAX_LENGTH, s.length());
		}
		LaFeedBackActivity.getHintTextView(activity)
				.setText(Html.fromHtml("还剩<font color='#FF8237'>" + (MAX_LENGTH - s.length()) + "</font>字"));
	}
}
