package com.gl.la;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.zalrara.base.widgets.CustomDialog;

/**
 * 是/否对话框：create(layout) 用给出的布局（内容 la_diolog_tv_hint，按钮 la_diolog_btn_ok、la_diolog_btn_cancel），
 * 没有文字的按钮不显示。
 */
public class YesNoDialogBuilder {
	private final Context context;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnCancelListener cancelListener;

	public YesNoDialogBuilder(Context context) {
		this.context = context;
	}

	public YesNoDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public YesNoDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public YesNoDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public YesNoDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public YesNoDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
		return this;
	}

	public YesNoDialog create(int layout) {
		final YesNoDialog dialog = new YesNoDialog(context, R.style.CommonDialogStyle);
		View view = View.inflate(context, layout, null);
		dialog.setTitle(title);
		((TextView) view.findViewById(R.id.la_diolog_tv_hint)).setText(message);
		CustomDialog.Builder.bind(dialog, (Button) view.findViewById(R.id.la_diolog_btn_ok), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
		CustomDialog.Builder.bind(dialog, (Button) view.findViewById(R.id.la_diolog_btn_cancel), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
		dialog.setOnCancelListener(cancelListener);
		dialog.setContentView(view);
		return dialog;
	}
}
