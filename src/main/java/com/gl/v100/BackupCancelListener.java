package com.gl.v100;

import android.content.DialogInterface;

import com.dorlevel.bakcontact.CzBackUpContactsActivity;
import com.dorlevel.widgets.ProgressDialogBar;

/**
 * 备份进度框的取消：记下已取消，关掉进度框（进度随之停下），迟到的备份结果不再显示。
 */
public class BackupCancelListener implements DialogInterface.OnClickListener {
	private final CzBackUpContactsActivity activity;

	public BackupCancelListener(CzBackUpContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CzBackUpContactsActivity.setCancelled(activity, true);
		ProgressDialogBar bar = CzBackUpContactsActivity.getProgressDialog(activity);
		if (bar != null) {
			bar.dismiss();
		}
		CzBackUpContactsActivity.setProgressDialog(activity, null);
	}
}
