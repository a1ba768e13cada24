package com.gl.la;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框为空时字号 16，有内容时 20
 */
public class EditTextSizeWatcher implements TextWatcher {
	final Activity activity;
	final EditText editText;

	public EditTextSizeWatcher(Activity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		editText.setTextSize(s.length() == 0 ? 16 : 20);
	}
}
