/*
 * Runs the contact backup screen: it toggles a stored auto-backup flag, and it asks the core
 * service for a manual backup or a restore of contacts after the user confirms. Each confirm
 * listener builds a signed request bundle, registers a broadcast receiver for its action and then
 * starts KcCoreService. The service's reply arrives in handleKcBroadcast, which turns the JSON
 * result into a handler message. handleBaseMessage then updates stored counts and times, closes
 * dialogs and shows the result. During a backup, a progress bar advances by reposting a delayed
 * message to itself, sharing progressPercent, isCancelBakupProgress and mProgressDialogBar with
 * the cancel button and the result handling.
 */
package com.brasanix.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.KcBaseActivity;
import com.brasanix.KcBaseLibActivity;
import com.brasanix.ui.ProgressDialogBar;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KcBakContactActivity extends KcBaseActivity {

	private LinearLayout mAutoBackupLayout;
	private LinearLayout mManualBackupLayout;
	private LinearLayout mRenewBackupLayout;

	private ImageView mSelectBackupIconImageView;

	private TextView mBackupPhoneTextView;
	private TextView mBackupLocalNumTextView;
	private TextView mBackupServerNumTextView;
	private TextView mBackupTimeTextView;
	private TextView mRewBackTimeTextView;

	/**
	 * Milliseconds between progress ticks. It starts at 500, and refreshViewInfo replaces it with
	 * twice the stored local contact count when that count is positive. For example, 300 contacts
	 * give 600 ms per percent, so the bar needs about a minute to reach 99%.
	 */
	private int progressDialogUpdateDelayTime = 500;

	private ProgressDialogBar mProgressDialogBar;
	/**
	 * Set by the progress bar's cancel button and cleared whenever a new bar is shown. While it is
	 * set, the result handling skips the view refresh and the result dialog.
	 */
	private boolean isCancelBakupProgress;

	/**
	 * The ids are chars, widened to int when compared with msg.what. 'e' to 'h' are 101 to 104, so
	 * they cannot clash with the ids 1 to 6.
	 */
	private static final char MSG_ID_Cancel_ProgressDialog = 2;
	private static final char MSG_ID_Progress_Recharging = 1;
	private static final char MSG_ID_ShowBakupDialog = 3;
	private static final char MSG_ID_ShowRenewDialog = 4;
	private static final char MSG_ID_ShowProgressDialog = 5;
	private static final char MSG_ID_UpdateProgressDialog = 6;
	private static final char MSG_ID_BakupContactFinished = 'e';// 备份联系人成功
	private static final char MSG_ID_BakupContactUnfinished = 'f';// 备份联系人失败
	private static final char MSG_ID_RenewContactFinished = 'g';// 恢复联系人成功
	private static final char MSG_ID_RenewContactUnfinished = 'h';// 恢复联系人失败

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_bakcontact);
		initTitleNavBar();
		mTitleTextView.setText("备份通讯录");
		showLeftNavaBtn();
		init();

		KcApplication.getInstance().addActivity(this);

	}

	/**
	 * Looks up the views again on every call and fills them from stored settings. It runs from
	 * onResume and after results, so the shown values and the tick delay follow the latest saved
	 * counts.
	 */
	private void refreshViewInfo() {
		mBackupPhoneTextView = (TextView) findViewById(R.id.backup_phone);
		mBackupLocalNumTextView = (TextView) findViewById(R.id.backup_phone_num);
		mBackupServerNumTextView = (TextView) findViewById(R.id.backup_phone_servernum);
		mBackupTimeTextView = (TextView) findViewById(R.id.backup_phone_time);
		mRewBackTimeTextView = (TextView) findViewById(R.id.rew_backup_phone_time);

		String phonecard_number = KcUserConfig.getDataString(mContext,
				"PREFS_PHONE_NUMBER");
		mBackupPhoneTextView.setText(phonecard_number);
		int localnum = KcUserConfig.getDataInt(mContext,
				"ContactLocalNum");
		mBackupLocalNumTextView.setText(localnum + "人");
		mBackupServerNumTextView.setText(KcUserConfig.getDataInt(mContext,
				"ContactServerNum") + "人");
		if (localnum > 0) {
			progressDialogUpdateDelayTime = localnum * 2;
		}

		String backuptime = KcUserConfig.getDataString(mContext,
				"ContactBakTime");
		// Only stored times longer than one character replace the text the view already has.
		if (backuptime.length() > 1) {
			mBackupTimeTextView.setText(backuptime);
		}
		String rew_backup_time = KcUserConfig.getDataString(mContext,
				"ContactRenewBakTime");
		if (rew_backup_time.length() > 1) {
			mRewBackTimeTextView.setText(rew_backup_time);
		}
	}

	private void init() {

		mAutoBackupLayout = (LinearLayout) findViewById(R.id.auto_backup_id);
		mSelectBackupIconImageView = (ImageView) findViewById(R.id.select_backup_icon_id);
		// The flag defaults to true, so before anything is stored the check icon is visible.
		if (KcUserConfig.getDataBoolean(mContext,
				"SelectAutoBackupIcon", true)) {
			mSelectBackupIconImageView.setVisibility(View.VISIBLE);
		} else {
			mSelectBackupIconImageView.setVisibility(View.GONE);
		}
		mAutoBackupLayout.setOnClickListener(mAutoBackupListener);

		mManualBackupLayout = (LinearLayout) findViewById(R.id.manual_backup_id);
		mManualBackupLayout.setOnClickListener(mManualBackupListener);

		mRenewBackupLayout = (LinearLayout) findViewById(R.id.renew_backup_id);
		mRenewBackupLayout.setOnClickListener(mRenewBackupListener);

	}

	private View.OnClickListener mAutoBackupListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "gpAutoBackUpClick");
			// The stored flag and the icon visibility change together, reading with the same
			// default, so the first click on a fresh install turns auto-backup off.
			if (KcUserConfig.getDataBoolean(mContext,
					"SelectAutoBackupIcon", true)) {
				KcUserConfig.setData(mContext,
						"SelectAutoBackupIcon", false);
				mSelectBackupIconImageView.setVisibility(View.GONE);
			} else {
				KcUserConfig.setData(mContext,
						"SelectAutoBackupIcon", true);
				mSelectBackupIconImageView.setVisibility(View.VISIBLE);
			}
		}
	};
	/**
	 * Shared tick counter for the backup progress bar. The bar setup and the empty-contacts path
	 * reset it to 0.
	 */
	int progressPercent = 0;
	boolean flag = false;

	private View.OnClickListener mManualBackupListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "gqHandBackUpClick");
			// The confirm dialog is posted only when isLogin passes; the resource id is the prompt
			// used for that check.
			if (isLogin(R.string.bakup_login_prompt)) {
				mBaseHandler.sendEmptyMessage(MSG_ID_ShowBakupDialog);
			}
		}
	};

	private View.OnClickListener mRenewBackupListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "grHandRecoveryClick");
			if (isLogin(R.string.renew_login_prompt)) {
				mBaseHandler.sendEmptyMessage(MSG_ID_ShowRenewDialog);
			}
		}
	};

	public void backupContacts(Bundle bundle) {
		// Dropping any earlier receiver first keeps a single receiver active. Registering before
		// startService means the service's reply broadcast has a listener when it comes.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		// Must equal the "action" value that BakupBtnClickListener puts in the bundle, or the
		// reply is not received here.
		filter.addAction("com.kc.logic.backup_conacts");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		final Intent intent = new Intent(KcBakContactActivity.this,
				KcCoreService.class);
		intent.putExtras(bundle);
		startService(intent);
	}

	public void renewContacts(Bundle bundle) {
		// Same receiver handling as backupContacts, but filtered on the restore action.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.renew_contacts");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		final Intent intent = new Intent(KcBakContactActivity.this,
				KcCoreService.class);
		intent.putExtras(bundle);
		startService(intent);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String jStr = intent.getStringExtra("msg");
		// A "result" of "0" means success, and the server's "reason" becomes the dialog text. If
		// the JSON cannot be parsed or a key is absent, the exception path reports a generic
		// failure.
		if (intent.getAction().equals("com.kc.logic.backup_conacts")) {
			Message message = mBaseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			// 备份成功与备份失败
			try {
				JSONObject jData = new JSONObject(jStr);
				if (jData.getString("result").equals("0")) {
					bundle.putString("title", "备份成功");
					bundle.putString("msg", jData.getString("reason"));
					message.what = MSG_ID_BakupContactFinished;
				} else {
					bundle.putString("title", "备份失败");
					bundle.putString("msg", jData.getString("reason"));
					message.what = MSG_ID_BakupContactUnfinished;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("title", "备份失败");
				bundle.putString("msg", "备份失败，请稍后再试！");
				message.what = MSG_ID_BakupContactUnfinished;
			}
			message.setData(bundle);
			mBaseHandler.sendMessage(message);
		} else if (intent.getAction().equals("com.kc.logic.renew_contacts")) {
			// 恢复成功与恢复失败
			Message message = mBaseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				JSONObject jData = new JSONObject(jStr);
				if (jData.getString("result").equals("0")) {
					bundle.putString("title", "恢复成功");
					// A successful restore shows a fixed message instead of the server's reason.
					bundle.putString("msg", "恢复成功！");
					message.what = MSG_ID_RenewContactFinished;
				} else {
					bundle.putString("title", "恢复失败");
					bundle.putString("msg", jData.getString("reason"));
					message.what = MSG_ID_RenewContactUnfinished;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bundle.putString("title", "恢复失败");
				bundle.putString("msg", "恢复失败，请稍后再试！");
				message.what = MSG_ID_RenewContactUnfinished;
			}
			message.setData(bundle);
			mBaseHandler.sendMessage(message);
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_Progress_Recharging:
			loadProgressDialog(msg.getData().getString("msg"));
			break;

		case MSG_ID_Cancel_ProgressDialog:
			dismissProgressDialog();
			break;
		case MSG_ID_ShowBakupDialog:
			showYesNoDialog(R.string.bak_bakup_confirm,
					R.string.bak_contact_bakup_query,
					new BakupBtnClickListener(), null);
			break;
		case MSG_ID_ShowRenewDialog:
			showYesNoDialog(R.string.bak_renew_confirm,
					R.string.bak_contact_renew_query,
					new RenewBtnClickListener(), null);
			break;
		// Builds a new bar each time and resets the counter and the cancel flag. It then posts the
		// first tick at once; later ticks are delayed.
		case MSG_ID_ShowProgressDialog:
			dismissProgressDialog();
			flag = true;
			isCancelBakupProgress = false;
			progressPercent = 0;
			mProgressDialogBar = new ProgressDialogBar(mContext);
			mProgressDialogBar.setTitle("备份通讯录");
			mProgressDialogBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialogBar.setMax(100);
			// Cancel only closes the bar and marks it cancelled; the service request keeps going.
			// Nulling the bar stops the tick loop, and the later result message is handled without
			// a dialog.
			mProgressDialogBar.setButton2("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					flag = false;
					mProgressDialogBar.dismiss();
					mProgressDialogBar = null;
					isCancelBakupProgress = true;
				}
			});
			mProgressDialogBar.show();
			mBaseHandler.sendEmptyMessage(MSG_ID_UpdateProgressDialog);
			break;
		case MSG_ID_UpdateProgressDialog:
			// The counter stops at 99, so the bar never shows 100 by itself. Ticks repost only
			// while the bar is non-null, so nulling it ends the loop.
			if (progressPercent <= 98) {
				progressPercent++;
			}
			if (mProgressDialogBar != null) {
				mProgressDialogBar.setMessage(progressPercent + "%");
				mProgressDialogBar.setProgress(progressPercent);
				mBaseHandler.sendEmptyMessageDelayed(
						MSG_ID_UpdateProgressDialog, progressDialogUpdateDelayTime);
			}
			break;
		case MSG_ID_RenewContactFinished:
			dismissProgressDialog();
			if (mProgressDialogBar != null) {
				mProgressDialogBar.dismiss();
			}
			// The stored text includes the trailing space, for example "2024年03月05日 ", so its
			// length is over one and refreshViewInfo shows it.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 ");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			KcUserConfig.setData(mContext,
					"ContactRenewBakTime", formatter.format(curDate));
			// 恢复成功之后，重新获取本地联系人数量
			KcUserConfig.setData(mContext,
					"ContactLocalNum",
					KcHttpTools.getContactsCount(mContext));
			refreshViewInfo();
			showMessageDialog(msg.getData().getString("title"), msg.getData()
					.getString("msg"));
			break;
		case MSG_ID_BakupContactUnfinished:
		case MSG_ID_RenewContactUnfinished:
		// Both failure kinds and backup success share one path: close both dialogs, null the bar
		// so ticking stops, and report only when the user has not cancelled.
		case MSG_ID_BakupContactFinished: {
			dismissProgressDialog();
			if (mProgressDialogBar != null) {
				mProgressDialogBar.dismiss();
				mProgressDialogBar = null;
			}
			if (!isCancelBakupProgress) {
				refreshViewInfo();
				showMessageDialog(msg.getData().getString("title"), msg
						.getData().getString("msg"));
			}
			break;

		}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshViewInfo();
	}

	/**
	 * Starts a backup only when the device has at least one contact; otherwise it shows a toast,
	 * resets the counter and sends no request.
	 */
	private class BakupBtnClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			int countactNum = KcHttpTools.getContactsCount(mContext);
			if (countactNum > 0) {

				mBaseHandler.sendEmptyMessage(MSG_ID_ShowProgressDialog);
				String kcid = KcUserConfig.getDataString(mContext,
						"PREFS_ID_OF_KC");
				String password = KcUserConfig.getDataString(mContext,
						"PREFS_PASSWORD_OF_KC");
				// The sign is the MD5 of kcid, the password's MD5, the millisecond timestamp and a
				// fixed key string, concatenated. The same time value is sent as "timestamp" so
				// that both sides hash identical input.
				String md5psw = KcMd5.md5(password);
				Long time = System.currentTimeMillis();
				String sign = KcMd5.md5(kcid + md5psw + time.toString()
						+ "SIGN_KEY_PLACEHOLDER");

				Bundle bundle = new Bundle();
				bundle.putString("action", "com.kc.logic.backup_conacts");// 接收服务端广播时的参数
				bundle.putString("type", "mjson");// 服务器返回的是json格式数据，还是xml
				bundle.putString("kcid", kcid);
				bundle.putString("md5psw", md5psw);
				// The stored ContactLocalNum is sent as a decimal string, not the countactNum just
				// counted.
				bundle.putString("cps_number", KcUserConfig.getDataInt(
						mContext, "ContactLocalNum")
						+ "");// 本地通讯录
				bundle.putString("timestamp", time.toString());// 备份时的时间戳
				bundle.putString("sign", sign);// 用户名+密码+时间戳+密钥
				backupContacts(bundle);

			} else {
				if (mProgressDialogBar != null) {
					mProgressDialogBar.dismiss();
				}
				progressPercent = 0;
				mToast.show("请确认联系人是否为空。", 0);
			}
		}
	}

	/**
	 * Restores contacts behind the base progress dialog rather than the percentage bar, so no tick
	 * loop runs during a restore.
	 */
	private class RenewBtnClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			loadProgressDialog("正在下载通讯录数据，请稍候...");
			// The dialog cannot be dismissed by the user, so it stays until a restore result
			// message calls dismissProgressDialog.
			mProgressDialog.setCancelable(false);

			String kcid = KcUserConfig.getDataString(mContext,
					"PREFS_ID_OF_KC");
			String password = KcUserConfig.getDataString(mContext,
					"PREFS_PASSWORD_OF_KC");
			String md5psw = KcMd5.md5(password);
			// This sign has no timestamp: it is the MD5 of a fixed prefix, kcid and the fixed key
			// string. The password's MD5 is sent under "pwd" instead of "md5psw".
			String sign = KcMd5.md5("lumo" + kcid
					+ "SIGN_KEY_PLACEHOLDER");

			Bundle bundle = new Bundle();
			bundle.putString("action", "com.kc.logic.renew_contacts");// 接收服务端广播时的参数
			bundle.putString("kcid", kcid);
			bundle.putString("pwd", md5psw);
			bundle.putString("type", "3");
			bundle.putString("sign", sign);
			renewContacts(bundle);
		}
	}
}
