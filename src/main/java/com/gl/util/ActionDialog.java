package com.gl.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 操作框：标题和一列按钮，第 i 个按钮交给 listeners 的第 i 个（由它关闭对话框）
 */
public class ActionDialog extends Dialog {
	public ActionDialog(Context context, String title, String[] labels, List<View.OnClickListener> listeners) {
		super(context);
		setTitle(title);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < labels.length && i < listeners.size(); i++) {
			Button button = new Button(context);
			button.setText(labels[i]);
			button.setOnClickListener(listeners.get(i));
			layout.addView(button);
		}
		setContentView(layout);
	}
}
