package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalrara.la.base.fragment.LaMeFragment;

/**
 * “我”页的审核结果（消息页存下后广播）：内心独白（action_la_interior_monologue_type：PREFS_INTERIOR_MONOLOGUE_TYPE_OF_LA
 * 1 通过、2 未通过、0 审核中）和头像（action_la_head_icon_to_examine：PREFS_PICURL_OF_LA 为新头像地址，或“审核不通过”）
 */
public class MeReviewStateReceiver extends BroadcastReceiver {
	final LaMeFragment fragment;

	public MeReviewStateReceiver(LaMeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		UserInfo userInfo = LaMeFragment.getUserInfo(fragment);
		if ("action_la_interior_monologue_type".equals(intent.getAction())) {
			String monologue = PrefsUtil.getString(context, "PREFS_INTERIOR_MONOLOGUE_OF_LA");
			int type = PrefsUtil.getInt(context, "PREFS_INTERIOR_MONOLOGUE_TYPE_OF_LA", 1);
			TextView text = LaMeFragment.getMonologueText(fragment);
			if (AppUtil.isEmpty(monologue)) {
				text.setText("暂无");
			} else if (type == 1) {
				text.setText(monologue);
			} else {
				text.setText(Html.fromHtml("<font color=#7D7D7D>" + monologue + "</font>" + (type == 2 ? "（审核未通过）" : "（审核中）")));
			}
			return;
		}
		String picUrl = PrefsUtil.getString(context, "PREFS_PICURL_OF_LA");
		TextView audit = LaMeFragment.getAuditText(fragment);
		audit.setVisibility(View.VISIBLE);
		if ("审核不通过".equals(picUrl)) {
			audit.setText("审核未通过");
			return;
		}
		audit.setVisibility(View.GONE);
		if (userInfo != null) {
			userInfo.setHeadIconStatus(1);
			userInfo.setPicUrl(picUrl);
		}
		if (!AppUtil.isEmpty(picUrl)) {
			fragment.imageLoader.displayImage(picUrl, LaMeFragment.getHeadImage(fragment), LaMeFragment.getHeadOptions(fragment),
					new ImageDisplayListener());
		}
	}
}
