/*
 * Shows the recommend-friends screen: fixed texts and one button. When the launching intent
 * carried a recNumber, the button opens the SMS app addressed to that number with the invitation
 * text. Otherwise it opens the contact picker host, KcContactsSelectMainActivity. The text is
 * built as in the picker: the invite_friend_content extra or the default, plus "/a" and the stored
 * PREFS_ID_OF_KC value when present.
 */
package com.brasanix.recommend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.DfineAction;
import com.brasanix.KcBaseActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("unused")
public class KcMakeMoneyActivity extends KcBaseActivity {
	private Button SignInButton;
	private TextView SigninNoticeView;
	private TextView FavourateContentView;
	private String recNumber = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The action is logged, with a timestamp in seconds, before the base class runs onCreate.
		Resource.appendJsonAction(1121, (System.currentTimeMillis() / 1000));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_makemoney);
		initTitleNavBar();
		mTitleTextView.setText("推荐好友");
		showLeftNavaBtn();
		init();
		Intent i = getIntent();
		// Null when the extra is absent; the click handler treats null and empty alike.
		recNumber = i.getStringExtra("recNumber");
		KcApplication.getInstance().addActivity(this);
	}

	private void init() {
		SigninNoticeView = (TextView) findViewById(R.id.SigninNoticeView);
		SigninNoticeView.setText("推荐好友成功\n即有机会获得最高5.5元/人奖励!");
		FavourateContentView = (TextView) findViewById(R.id.FavourateContentView);
		FavourateContentView.setText("注:对方需通过邀请地址注册，登录软件后算推荐成功.");
		SignInButton = (Button) findViewById(R.id.SignInButton);
		SignInButton.setText("立即推荐");
		SignInButton.setOnClickListener(SignInButtonListenter);
	}

	private android.view.View.OnClickListener SignInButtonListenter = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "gjRecommendNowClick");
			// A known recipient skips the picker and goes straight to the message.
			if (recNumber != null && !recNumber.equals("")) {
				Intent i = getIntent();
				String content = DfineAction.InviteFriendInfo;
				if (i != null) {
					content = i.getStringExtra("invite_friend_content");
					if (content == null || "".equals(content)) {
						content = DfineAction.InviteFriendInfo;
					}
				}
				if (KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC") != null
						&& !"".equals(KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"))) {
					StringBuilder sb = new StringBuilder(content);
					sb.append("/a").append(KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"));
					content = new String(sb);
				}
				// The sms scheme with ACTION_SENDTO prefills one recipient and the body; sending
				// is left to the user.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", recNumber, null));
				intent.putExtra("sms_body", content);
				startActivity(intent);
			} else {
				// With no recipient, the user picks contacts in the picker screen instead.
				Intent intent = new Intent();
				intent.setClass(mContext, KcContactsSelectMainActivity.class);
				startActivity(intent);
			}
		}

	};
}
