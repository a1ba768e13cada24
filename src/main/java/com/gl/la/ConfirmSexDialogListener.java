package com.gl.la;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrara.la.activity.login.LaLabelSelectActivity;
import com.zalrara.la.activity.login.LaSexActivity;

/**
 * 性别确认框“确定”：保存性别，进入标签选择
 */
public class ConfirmSexDialogListener implements DialogInterface.OnClickListener {
	final LaSexActivity activity;

	public ConfirmSexDialogListener(LaSexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PrefsUtil.putInt(activity, "la_reg_sex", LaSexActivity.getSex(activity));
		activity.startActivity(new Intent(activity, LaLabelSelectActivity.class));
		activity.finish();
	}
}
