package com.brasanix;

import android.content.Context;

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

	/** 同 com.zalrara.base.widgets.CustomDialog.Builder，做出的是带编号的这个对话框 */
	public static class Builder extends com.zalrara.base.widgets.CustomDialog.Builder {
		public Builder(Context context) {
			super(context);
		}

		@Override
		public CustomDialog create() {
			return (CustomDialog) super.create();
		}

		@Override
		protected CustomDialog newDialog(Context context) {
			return new CustomDialog(context, R.style.Dialog);
		}
	}
}
