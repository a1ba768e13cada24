package com.dorlevel.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quadalor.R;

/**
 * 提示对话框：标题、内容和确定、取消两个按钮。
 */
public class CzDialogManager {
	private static final CzDialogManager INSTANCE = new CzDialogManager();

	public static CzDialogManager getInstance() {
		return INSTANCE;
	}

	public AlertDialog showDialog(Context context, String title, String message, String okText, String cancelText,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).show();
	}

	public AlertDialog showYesNoDialog(Context context, int titleId, int messageId,
			DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		return showDialog(context, context.getString(titleId), context.getString(messageId),
				context.getString(R.string.cz_ok), context.getString(R.string.cz_cancel), yesListener, noListener);
	}
}
