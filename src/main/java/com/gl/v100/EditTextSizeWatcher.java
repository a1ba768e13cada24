package com.gl.v100;

import android.app.Activity;
import android.widget.EditText;

/**
 * 同 com.gl.la.EditTextSizeWatcher。
 */
public class EditTextSizeWatcher extends com.gl.la.EditTextSizeWatcher {
	public EditTextSizeWatcher(Activity activity, EditText editText) {
		super(activity, editText);
	}
}
