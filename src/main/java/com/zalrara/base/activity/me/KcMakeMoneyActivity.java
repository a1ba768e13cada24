/*
 * A list screen of money-making entries. onCreate opens a progress dialog and queues a
 * LoadRuleDataTask on AppState.threadPool; the list itself is built only when message 5 reaches
 * handleBaseMessage, from whatever dataList holds, as filled through setDataList. Message 189
 * closes the progress dialog, messages 1 and 2 show Toasts, and message 3 starts an APK download.
 * Rule text from preferences fills a top-anchored dialog opened by the right title button, and a
 * hint view disappears after the first opening. Two broadcast receivers are registered in onCreate
 * and unregistered in onDestroy, and static accessors let outside code reach this activity's
 * private state.
 */
package com.zalrara.base.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.v100.AppState;
import com.gl.v100.ApkDownloader;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.ContextHelper;
import com.gl.v100.LoadRuleDataTask;
import com.gl.v100.Logger;
import com.gl.v100.MakeMoneyListAdapter;
import com.gl.v100.MakeMoneyReceiver;
import com.gl.v100.PrefsHelper;
import com.gl.v100.StartPluginReceiver;
import com.gl.v100.StatsManager;
import com.zalrara.base.activity.SlideImageLayout2;
import com.zalrara.base.application.KcApplication;

import java.util.ArrayList;

/**
 * 赚钱
 */
public class KcMakeMoneyActivity extends SlideImageLayout2{
	/** Toast提示 */
	private final int msgToastInfo = 1;
	/** 错误提示 */
	private final int msgToastError = 2;
	/** 升级提示 */
	private final int msgApkUpdate = 3;

	/**
	 * Created only in initListView, so onDestroy must check it for null.
	 */
	private MakeMoneyListAdapter adapter = null;

	/**
	 * A raw list supplied from outside through setDataList; it is cleared and nulled in onDestroy.
	 */
	private ArrayList dataList = null;
	private ListView listView;
	private String logTag = "KcMoreActivity";

	private String ruleHtml;

	/** 显示规则弹窗 */
	private Dialog ruleDialog;

	/**
	 * Copy of the jkey_show_rule_promit preference read in onCreate; true means the hint view is
	 * shown.
	 */
	private boolean showRulePrompt = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_layout_makemoney);

		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);

		ruleHtml = PrefsHelper.getString(mContext, "makemoney_rule");
		// The rule button appears only for text longer than two characters, so a stored value of 0
		// to 2 characters shows no rule button.
		if (ruleHtml.length() > 2) {
			showRightTxtBtn(getResources().getString(R.string.rule));
		}
		mTitleTextView.setText(PrefsHelper.getString(mContext,
				"makemoney_title", getResources().getString(
						R.string.makemoney_top_title)));
		// Opened before loading starts; message 189 dismisses it.
		loadProgressDialog("加载中...");
		loadRuleData();
		
		// Defaults to true, so on first use the hint shows until the rule dialog has been opened
		// once.
		showRulePrompt = PrefsHelper.getBoolean(mContext, "jkey_show_rule_promit", true);
		if(showRulePrompt){
			findViewById(R.id.makemon_rule_promit).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.makemon_rule_promit).setVisibility(View.GONE);
		}

		String adConfig = PrefsHelper.getString(mContext, "JKEY_AD_CONFIG_400501");
		// An empty ad config shows the static image and hides the slide title; otherwise the
		// config is handed to loadSlideImage with the 400501 key.
		if("".equals(adConfig)) {
			findViewById(R.id.makemoney_ad_img).setVisibility(View.VISIBLE);
			findViewById(R.id.slid_title).setVisibility(View.GONE);
		} else {
			findViewById(R.id.slid_title).setVisibility(View.VISIBLE);
			findViewById(R.id.makemoney_ad_img).setVisibility(View.GONE);
			loadSlideImage(adConfig, "400501");
		}

		KcApplication.getInstance().addActivity(this);
		// Both receivers are fields created at construction, so they already exist here; each
		// registration is paired with an unregisterReceiver in onDestroy.
		registerReceiver(startPluginReceiver, new IntentFilter(
				"action_startplugin"));
		registerReceiver(makeMoneyReceiver, new IntentFilter(
				"action.makemoney"));

		StatsManager.getInstance().reportMakeMoneyOpen(mContext);
		
		// Must run after ruleHtml is read above, because the dialog text is built from it once;
		// later changes to the preference do not reach the open dialog.
		initRuleDialog();
	}

	private void initRuleDialog() {
		ruleDialog = new Dialog(mContext, R.style.CommonDialogStyle);
		View view = View
				.inflate(mContext, R.layout.kc_makemoney_rule, null);
		TextView txt = (TextView) view.findViewById(R.id.make_money_rule);
		txt.setText(Html.fromHtml(ruleHtml));
		ruleDialog.setContentView(view);
		ruleDialog.setCanceledOnTouchOutside(true);
		ruleDialog.setCancelable(true);
		Window window = ruleDialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Anchored to the top with a density-scaled offset; at density 2.0, wl.y is 40 × 2 = 80
		// pixels. The width is AppState.screenWidth.
		window.setGravity(Gravity.TOP);

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		wl.x = 0;
		wl.y = (int) (40 * AppState.density);
		wl.width = AppState.screenWidth;

		// 获取屏幕高度
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Measuring with UNSPECIFIED specs yields the content's natural height, which becomes the
		// window height.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wl.height = view.getMeasuredHeight();

		wl.alpha = 1.0f;// 透明度
		window.setAttributes(wl);
	}

	@Override
	public void HandleRightNavBtn() {
		super.HandleRightNavBtn();
		// Always opens the dialog; when the hint is showing, it is hidden and the preference is
		// set false so the hint stays hidden on later visits.
		showRuleDialog(true);
		if(showRulePrompt){
			findViewById(R.id.makemon_rule_promit).setVisibility(View.GONE);
			PrefsHelper.putBoolean(mContext, "jkey_show_rule_promit", false);
		}
	}

	/**
	 * true shows the dialog if it is not already showing; false dismisses it if it is showing.
	 */
	public void showRuleDialog(boolean hasClear) {
		if (!hasClear) {
			if (ruleDialog != null && ruleDialog.isShowing()) {
				ruleDialog.dismiss();
			}
		} else {
			if (ruleDialog == null || !ruleDialog.isShowing()) {
				ruleDialog.show();
			}
		}
	}

	/**
	 * 在线程池中加载数据
	 */
	private void loadRuleData() {
		// The task is given this activity and runs on the shared pool instead of the main thread;
		// reloadData reuses this method to refresh.
		LoadRuleDataTask task = new LoadRuleDataTask(this);
		AppState.threadPool.execute(task);
	}

	/**
	 * These static accessors let code outside this class read or replace this activity's private
	 * fields.
	 */
	public static Activity getContextActivity(KcMakeMoneyActivity moreActivity) {
		return moreActivity.mContext;
	}

	public static Handler getBaseHandler(KcMakeMoneyActivity moreActivity) {
		return moreActivity.mBaseHandler;

	}

	public static ContextHelper getToast(KcMakeMoneyActivity moreActivity) {
		return moreActivity.mToast;
	}

	public static ArrayList getDataList(KcMakeMoneyActivity moreActivity) {
		return moreActivity.dataList;
	}

	public static void reloadData(KcMakeMoneyActivity moreActivity) {
		moreActivity.loadRuleData();
	}

	public static String getLogTag(KcMakeMoneyActivity moreActivity) {
		return moreActivity.logTag;
	}

	public static void setDataList(KcMakeMoneyActivity moreActivity,
			ArrayList dataList) {
		moreActivity.dataList = dataList;
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.more_listview);
		adapter = new MakeMoneyListAdapter(KcMakeMoneyActivity.this);
		adapter.setData(dataList);
		listView.setAdapter(adapter);
		// Passing null leaves the list without its own item-click handling.
		listView.setOnItemClickListener(null);
	}
	
	/**
	 * 显示确认框
	 */
	public static void showConfirmDialog(KcMakeMoneyActivity moreActivity,
			String title, String message, DialogInterface.OnClickListener l,
			DialogInterface.OnClickListener l2, DialogInterface.OnCancelListener cl) {
		moreActivity.showYesNoDialog(title, message, l, l2, cl);
	}

	/** 启动插件广播接收 */
	private BroadcastReceiver startPluginReceiver = new StartPluginReceiver(
			this);
	/**
	 * 赚钱插件Receiver
	 */
	private BroadcastReceiver makeMoneyReceiver = new MakeMoneyReceiver(this);


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dataList != null) {
			dataList.clear();
			dataList = null;
		}
		if (startPluginReceiver != null) {
			// Paired with the registerReceiver calls in onCreate.
			unregisterReceiver(startPluginReceiver);
		}
		if (makeMoneyReceiver != null) {
			unregisterReceiver(makeMoneyReceiver);
		}
		if (adapter != null) {
			// Releases the adapter's loader and detaches the adapter from the list.
			adapter.loader.release();
			listView.setAdapter(null);
		}
	}

	@Override
	protected void onResume() {
		// Reinitialises screen info when AppState.screenWidth is still 0, before the base class
		// resumes.
		if(AppState.screenWidth == 0) {
			CallAdLauncher.initScreenInfo(this);
		}
		super.onResume();
	}

	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);

		switch (msg.what) {
		// Closes the progress dialog opened in onCreate.
		case 189: {
			dismissProgressDialog();
			break;
		}
		case 5:
			// Builds the list from whatever dataList holds at this moment.
			initListView();
			break;
		case msgToastInfo: {// Toast提示
			String toastString = msg.getData().getString("msgString");
			// Both Toast messages read their text under msgString and show it the same way.
			mToast.show(toastString, 0);
			break;
		}
		case msgToastError: {// Toast提示
			String errorString = msg.getData().getString("msgString");
			mToast.show(errorString, 0);
			break;
		}
		case msgApkUpdate: { // 升级提示
			Bundle data = msg.getData();
			// The download URL arrives in the message data under apkUrl.
			String apkUrl = data.getString("apkUrl");
			Logger.debug("GDK", "apkUrl=" + apkUrl);
			ApkDownloader apkUpdate = new ApkDownloader(mContext);
			apkUpdate.download(apkUrl, true, null);

			break;
		}
		default:
			break;
		}
	}

}
