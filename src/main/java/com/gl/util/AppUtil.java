package com.gl.util;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;

import com.brasanix.KcUtil;

import java.util.ArrayList;

/**
 * 同 com.gl.la.AppUtil，列表里的另一些名字：callContact、startCall 为 callNumber，sendMessage 为 sendSms，
 * highlightMatch 为 KcUtil.formatHtml。
 */
public class AppUtil extends com.gl.la.AppUtil {
	/** 长按通话记录的操作（showActionDialog 的 kind 1），与 listeners 一一对应 */
	private static final String[] CALL_LOG_ACTIONS = { "删除该记录", "呼叫联系人", "发送短信", "通话详情", "联系人详情" };

	public static void callContact(String name, String number, String local, Context context, String type) {
		callNumber(name, number, local, context, type);
	}

	public static void startCall(String name, String number, String local, Context context, String type) {
		callNumber(name, number, local, context, type);
	}

	public static void sendMessage(Context context, String body, String number) {
		sendSms(context, body, number);
	}

	public static void addNewContact(Context context, String number) {
		addContact(context, number);
	}

	/** 把 number 加进已有的联系人（或新建，由通讯录选） */
	public static void addToExistingContact(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType("vnd.android.cursor.item/contact");
		intent.putExtra("phone", number);
		context.startActivity(intent);
	}

	public static void addToContacts(Context context, String number) {
		addToExistingContact(context, number);
	}

	/** 通话时间：今天 10:05、昨天 10:05 或 3月5日 10:05 */
	public static String formatTime(Long timestamp) {
		return KcUtil.kc_times_conversion(timestamp);
	}

	/** 没有归属地 */
	public static boolean isEmptyLocalName(String localName) {
		return localName == null || localName.trim().length() == 0;
	}

	public static Spanned highlightMatch(String text, String py, String input, String pyToNumber, int searchIndex) {
		return KcUtil.formatHtml(text, py, input, pyToNumber, searchIndex);
	}

	/** 标题为 title 的操作框，kind 1 为通话记录的操作 */
	public static ActionDialog showActionDialog(Context context, String title, int kind, ArrayList<View.OnClickListener> listeners) {
		ActionDialog dialog = new ActionDialog(context, title, CALL_LOG_ACTIONS, listeners);
		dialog.show();
		return dialog;
	}
}
