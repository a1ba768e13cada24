package com.gl.v100;

import android.widget.RadioGroup;

import com.dorlevel.bakcontact.CzBackUpContactsActivity;

/**
 * 备份页的两个页签：左边备份，右边恢复。
 */
public class BackupSwitchListener implements RadioGroup.OnCheckedChangeListener {
	private final CzBackUpContactsActivity activity;

	public BackupSwitchListener(CzBackUpContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		CzBackUpContactsActivity.applyMode(activity, checkedId != CzBackUpContactsActivity.getRightSwitchButton(activity).getId());
	}
}
