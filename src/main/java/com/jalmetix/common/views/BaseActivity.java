package com.jalmetix.common.views;

import android.app.Activity;

/**
 * The shop's screens. A list screen redraws itself in refreshView when a detail it opened closes.
 */
public class BaseActivity extends Activity {

	public void refreshView() {
	}
}
