/*
 * Hosts a five-tab main screen whose tab fragments are declared in the layout and switched by
 * hiding all five and showing one. The starting tab comes from the launching intent's la_indicator
 * extra and is copied into the shared AppConfig2.curIndicator. onResume rebuilds the tabs when
 * that shared value differs from the last shown tab. A MainPageReceiver registered for
 * action_show_mian_page and a MainIndicateListener on the tab bar are each handed this activity.
 * Back opens an exit confirmation dialog, and onDestroy resets the shared tab to 0 and starts
 * MainBackgroundTask on a new thread.
 */
package com.zalrara.la.activity.loading;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.ExitCancelListener;
import com.gl.la.ExitConfirmListener;
import com.gl.la.Logger;
import com.gl.la.MainBackgroundTask;
import com.gl.la.MainIndicateListener;
import com.gl.la.MainPageReceiver;
import com.zalrara.la.view.widgets.LaFragmentIndicator;

/**
 * 主界面
 * 
 */
public class LaMainActivity extends FragmentActivity {
	
	/**
	 * Static so code outside the instance can reach the message red dot; each initFragments call
	 * looks it up again.
	 */
	public static ImageView redDotView;

	/**
	 * 当前选中的页索引
	 */
	public int indicatorIndex = 0;

	/**
	 * Cached in onCreate and used for dialog strings in onKeyDown.
	 */
	public Resources resources;
	public Context context;
	/**
	 * 当前选中的Fragment组
	 */
	public Fragment[] fragments;
	
	/**
	 * Built at field initialization with this activity, then registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver indicatorReceiver = new MainPageReceiver(LaMainActivity.this);

	/**
	 * Static entry for code that holds the activity; it repeats the whole setup for the new tab
	 * instead of only calling showFragment.
	 */
	public static void refreshIndicator(LaMainActivity context, int indicator) {

		context.initFragments(indicator);
	}

	@SuppressWarnings("static-access")
	private void initFragments(int indicatorIndex) {
		redDotView = (ImageView) findViewById(R.id.iv_msg_red_dot);
		
		// Slots 0 to 4 hold the love, heart, chat, msg and me fragments; showFragment hides
		// exactly these five slots.
		fragments = new Fragment[5];
		fragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_love);

		fragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_heart);
		fragments[2] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_chat);
		fragments[3] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_msg);
		fragments[4] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_me);

		showFragment(indicatorIndex);
		// 初始化TAB按钮
		LaFragmentIndicator viewIndicator = (LaFragmentIndicator) findViewById(R.id.la_indicator);
		// The tab bar is set to the same index that was just shown, so the highlighted tab and the
		// visible fragment match.
		viewIndicator.setIndicator(indicatorIndex);
		viewIndicator.setOnIndicateListener(new MainIndicateListener(LaMainActivity.this));

	}

	public void startBackgroundTask() {

		new Thread(new MainBackgroundTask(LaMainActivity.this)).start();

	}

	/**
	 * 切换页
	 * 
	 * @param checkedIndex
	 */
	public void showFragment(int checkedIndex) {
		// One transaction hides all five fragments and then shows the chosen one, so checkedIndex
		// must be 0 to 4. commitAllowingStateLoss lets the switch run even after the state has
		// been saved, for example when a broadcast arrives, instead of throwing
		// IllegalStateException.
		getSupportFragmentManager().beginTransaction()
				.hide(fragments[0])
				.hide(fragments[1])
				.hide(fragments[2])
				.hide(fragments[3])

				.hide(fragments[4]).show(fragments[checkedIndex])
				.commitAllowingStateLoss();
	}

	

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		resources = getResources();
		setContentView(R.layout.la_activity_main);

		// The tab defaults to 0 when the extra is missing. It is published to AppConfig2 so that
		// the first onResume finds both values equal and does no rebuild.
		indicatorIndex = getIntent().getIntExtra("la_indicator", 0);
		AppConfig2.curIndicator = indicatorIndex;

		Logger.log("GDK", "onCreate  la_indicator ===" + indicatorIndex);

		initFragments(indicatorIndex);

		// 监听刷新页面的广播
		IntentFilter iReceiver = new IntentFilter();
		iReceiver.addAction("action_show_mian_page");
		context.registerReceiver(indicatorReceiver, iReceiver);
		AppConfig2.setMainFlag(false);

	}

	@Override
	protected void onDestroy() {
		Logger.log("GDK", "onDestroy=" + AppConfig2.curIndicator);
		// Clears the shared tab so this instance's tab does not stay in AppConfig2 after the
		// screen is destroyed.
		AppConfig2.curIndicator = 0;

		indicatorIndex = 0;

		startBackgroundTask();
		if (indicatorReceiver != null)
			context.unregisterReceiver(indicatorReceiver);
		super.onDestroy();
	}

	/**
	 * 点击返回键弹出退出确认框
	 * 
	 * @return boolean 点击事件是否已处理,true 已经处理;false 没有处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back press is consumed here; a held back key and all other
		// keys go to the framework.
		boolean bProcessed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			AppUtil.createDialog(resources
					.getString(R.string.vs_reg_dialog_title), "确定退出猎爱？",
					"确定", "取消", new ExitConfirmListener(this),
					new ExitCancelListener(this), null, false, context,
					R.layout.la_myself_dialog_no).show();

		} else {
			bProcessed = super.onKeyDown(keyCode, event);
		}

		return bProcessed;
	}

	@Override
	protected void onResume() {
		if (AppConfig2.userState == 0) {

			AppUtil.checkState(this);
		}

		Logger.log("GDK",
				"onresume indicator=" + indicatorIndex + "la_curIndicator=" +
				AppConfig2.curIndicator);

		// Example: onCreate shows tab 2. While paused, AppConfig2.curIndicator becomes 4. onResume
		// sees 4 != 2, rebuilds with tab 4 and then records 4 as the current tab.
		if (AppConfig2.curIndicator != indicatorIndex) {

			initFragments(AppConfig2.curIndicator);

		}
		indicatorIndex = AppConfig2.curIndicator;

		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

}
