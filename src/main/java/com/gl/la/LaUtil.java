package com.gl.la;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * AppUtil 在个人主页和接收器里用的名字
 */
public class LaUtil extends AppUtil {

	/** null 为 "" */
	public static String safeString(String str) {
		return str == null ? "" : str;
	}

	/** 类名为 className 的服务是否在运行 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/** 与 user 电话聊天（VIP），回复为 action：不是VIP、对方未开通，或接通（服务器记下通话） */
	public static void openChat(ChatUserInfo user, Context context, String action) {
		LaRequestManager.getInstance().callUser(context, user.getUid(), action);
	}

	/** 提示对话框：开通VIP 或 返回，两个按钮都交给 listener */
	public static void showHintDialog(Context context, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("开通VIP", listener).setNegativeButton("返回", listener)
				.setCancelable(false).show();
	}
}
