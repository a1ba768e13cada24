package com.brasanix;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.wldh.R;

/**
 * 自定义对话框(kc_myself_dialog)：标题、内容、确定和取消按钮；按钮点击先关闭对话框，再调用它的监听。
 * 与 com.zalrara.base.widgets.CustomDialog 是同一个对话框，另有对话框编号
 */
public class CustomDialog extends com.zalrara.base.widgets.CustomDialog {
	private int dialogId;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}

	public int getDialogId() {
		return dialogId;
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnCancelListener cancelListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int title) {
			this.title = context.getString(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = context.getString(message);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/* 监听为null时只关闭对话框 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}

		/* 没有设置文字的按钮不显示 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.kc_myself_dialog, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			com.zalrara.base.widgets.CustomDialog.Builder.bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			com.zalrara.base.widgets.CustomDialog.Builder.bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			if (cancelListener != null) {
				dialog.setOnCancelListener(cancelListener);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
