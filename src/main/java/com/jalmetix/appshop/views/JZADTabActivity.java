/*
 * Hosts the ad tab screen. When it is starting fresh, or restoring while the shared app id is
 * still set, it locks portrait, hides the title bar, builds the tab view through AdTabManager and
 * starts the tabs. onSaveInstanceState stores the "HomeExit" flag that onCreate reads to spot a
 * restore. onDestroy tears down AppContext and clears the helper's cache.
 */
package com.jalmetix.appshop.views;

import android.app.TabActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalmetix.ads.AdTabManager;
import com.jalmetix.ads.AppContext;
import com.jalmetix.ads.ResourceHelper;
import com.jalmetix.ads.DownloadCache;

public class JZADTabActivity extends TabActivity {
	private ResourceHelper adHelper = new ResourceHelper();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		boolean initsuccess = true;
		// The flag is only true in a bundle written by onSaveInstanceState, so this branch covers
		// recreation from saved state. If the static app id is then "0" or empty, the screen
		// finishes instead of building tabs.
		if(savedInstanceState!=null&&savedInstanceState.getBoolean("HomeExit")) {
			//jar包宿主检测是否已初始化
			if(DownloadCache.appid.equals("0")||DownloadCache.appid.equals("")){
				AppContext.getInstance().closeAll();
				AppContext.getInstance().clear();
				finish();
				initsuccess = false;
			}
		}
		if(initsuccess) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置手机竖屏模式
			// requestWindowFeature has to run before setContentView, which is why the window setup
			// comes before the tab view is built.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			AppContext.getInstance().init(this);
			AdTabManager tabmanager = new AdTabManager(this);
			View v = tabmanager.getTabView();
			// If the manager gives no view, no content is set and the tabs are not started.
			if(v!=null) {
				setContentView(v); 
				tabmanager.startTabs();
			}
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppContext.getInstance().closeAll();
		AppContext.getInstance().clear();
		adHelper.clearCache(JZADTabActivity.this);
		System.gc();
	}

	@Override
	protected void onSaveInstanceState(Bundle outstate) {
		outstate.putBoolean("HomeExit", true);
		super.onSaveInstanceState(outstate);
	}
	
}
