package com.calsato;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已全部允许时直接告诉 action，否则把未允许的告诉 action 并向系统申请。
 */
public class PermissionsManager {
	private static final PermissionsManager INSTANCE = new PermissionsManager();

	public static PermissionsManager getInstance() {
		return INSTANCE;
	}

	public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			Permissions state = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
					? Permissions.GRANTED : Permissions.DENIED;
			if (state == Permissions.DENIED) {
				missing.add(permission);
				action.onDenied(permission);
			}
		}
		if (missing.isEmpty()) {
			action.onGranted();
		} else {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
		}
	}
}
