/*
 * Shows the current version and install time from KcUserConfig and offers an upgrade check.
 * Tapping check shows a progress dialog and, two seconds later, handleBaseMessage reads the
 * upgrade URL and info already held in KcUserConfig; this class makes no request itself. A URL
 * longer than five characters opens a yes/no dialog whose yes button hands the URL to KcUpdateAPK.
 * Otherwise a toast says the installed version is current.
 */
package com.brasanix.service;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.DfineAction;
import com.brasanix.KcBaseActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcUpdateAPK;
import com.quadalor.base.KcUserConfig;

public class KcUpgradeActivity extends KcBaseActivity {

	private View mCheckUpgradeButton; // 检查升级
	private TextView mVersionTextView;
	private TextView mInstallDateTextView;
	private final static char MSG_ID_SendUpgradeMsg = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_upgrade);

		initTitleNavBar();
		mTitleTextView.setText("在线升级");
		showLeftNavaBtn();

		init();
		KcApplication.getInstance().addActivity(this);
	}

	private void init() {
		mVersionTextView = (TextView) findViewById(R.id.version_textview);
		mVersionTextView.setText("当前版本：V " +
				KcUserConfig.getDataString(mContext, "DfineV"));
		String installTime = KcUserConfig.getDataString(mContext,
				"InstallTime");
		mInstallDateTextView = (TextView) findViewById(R.id.install_date_textview);
		mInstallDateTextView.setText("安装时间：" + installTime);
		mCheckUpgradeButton = findViewById(R.id.check_upgrade);
		mCheckUpgradeButton.setOnClickListener(mCheckUpgradeListener);
	}

	private View.OnClickListener mCheckUpgradeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			loadProgressDialog("正在检查版本，请稍候...");
			// The delayed empty message uses what 0, which matches MSG_ID_SendUpgradeMsg.
			mBaseHandler.sendEmptyMessageDelayed(0, 2000);
		}
	};

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_SendUpgradeMsg:
			dismissProgressDialog();

			// A null URL, or one of five characters or fewer, counts as no upgrade available.
			if (KcUserConfig.UpgradeUrl != null
					&& KcUserConfig.UpgradeUrl.length() > 5) {
				showYesNoDialog(R.string.check_upgrade_title,
						KcUserConfig.UpgradeInfo,
						new okUpgradeBtnListener(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.dismiss();
							}
						});
			} else {
				mToast.show("您的" + DfineAction.product
						+ "版本已是最新版本，无需升级！",
						Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Yes button: dismisses the dialog and passes KcUserConfig.UpgradeUrl to DowndloadThread on a
	 * new KcUpdateAPK built with this activity's context.
	 */
	private class okUpgradeBtnListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			KcUpdateAPK mUpdateAPK = new KcUpdateAPK(mContext);
			mUpdateAPK.DowndloadThread(KcUserConfig.UpgradeUrl);
		}
	}
}
