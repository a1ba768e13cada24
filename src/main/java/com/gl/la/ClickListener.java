package com.gl.la;

import android.content.IntentFilter;
import android.view.View;

import com.zalrara.la.activity.me.LaFeedBackActivity;
import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * 意见反馈的提交：联系方式须是 5 到 12 位数字或邮箱，内容不能为空；回复（code、reason）由页面的 handleKcBroadcast 处理
 */
public class ClickListener implements View.OnClickListener {
	static final String ACTION_FEEDBACK = "action_la_feedback";
	private final LaFeedBackActivity activity;

	public ClickListener(LaFeedBackActivity activity, Object unused) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String contact = LaFeedBackActivity.getQqEditText(activity).getText().toString().replaceAll(" ", "");
		String content = LaFeedBackActivity.getContentEditText(activity).getText().toString().trim();
		if (!LaFeedBackActivity.isValidContact(activity, contact)) {
			LaFeedBackActivity.getToast(activity).show("请填写正确的手机号、QQ号或邮箱");
			return;
		}
		if (content.length() == 0) {
			LaFeedBackActivity.getToast(activity).show("请填写反馈内容");
			return;
		}
		LaFeedBackActivity.showLoading(activity, "正在提交，请稍候……");
		LaFeedBackActivity.stopKcReceiver(activity);
		LaBaseActivity.KcBroadcastReceiver receiver = activity.new KcBroadcastReceiver();
		activity.registerReceiver(receiver, new IntentFilter(ACTION_FEEDBACK));
		LaFeedBackActivity.setKcReceiver(activity, receiver);
		activity.sendFeedback(contact, content, ACTION_FEEDBACK);
	}
}
