package com.gl.v100;

import android.content.Intent;
import android.view.View;

import com.quadalor.base.KcContactItem;
import com.zalrara.base.activity.KcMsgInviteActivity;

import java.util.ArrayList;

/**
 * 短信邀请的发送：给所选好友（号码以 ";" 相连）发邀请短信 url；选择联系人模式时把所选的以 SELECTCONTACTLIST 返回。
 */
public class InviteSendClickListener implements View.OnClickListener {
	private final KcMsgInviteActivity activity;
	private final String url;

	public InviteSendClickListener(KcMsgInviteActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if (CallAdLauncher.isFastClick()) {
			return;
		}
		ArrayList<KcContactItem> contacts = KcMsgInviteActivity.getContacts(activity);
		StringBuilder numbers = new StringBuilder();
		for (KcContactItem item : contacts) {
			numbers.append(numbers.length() == 0 ? "" : ";").append(item.mContactPhoneNumber);
		}
		if (KcMsgInviteActivity.isSelectContact(activity)) {
			Intent result = new Intent();
			result.putParcelableArrayListExtra("SELECTCONTACTLIST", contacts);
			result.putExtra("callback", KcMsgInviteActivity.getCallback(activity));
			result.putExtra("callbacktype", KcMsgInviteActivity.getCallbackType(activity));
			activity.setResult(0, result);
			activity.finish();
		} else {
			CallAdLauncher.sendSms(activity, url, numbers.toString());
		}
	}
}
