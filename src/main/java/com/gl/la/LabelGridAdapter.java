package com.gl.la;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 编辑标签的格子：与 LabelAdapter 相同的项 String[]{id, 文字, "1"/"0"}
 */
public class LabelGridAdapter extends LabelAdapter {

	public LabelGridAdapter(Activity activity, Context context, List data) {
		super(activity, context, data);
	}
}
