package com.calsato;

/**
 * 权限申请的结果：全部已允许时 onGranted，否则对每项未允许的 onDenied(该权限)。
 */
public abstract class PermissionsResultAction {

	public abstract void onGranted();

	public abstract void onDenied(String permission);
}
