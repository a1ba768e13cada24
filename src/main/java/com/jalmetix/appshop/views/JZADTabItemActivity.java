/*
 * Hosts one RecommendView built from the menu extras of the launching intent, and records app
 * installs reported back through activity results. onCreate does one of two things: if the
 * activity is restored after a home exit with no app id set, it shuts the shared state down;
 * otherwise it locks portrait, initialises AppContext, puts itself in DownloadCache's static
 * fields and shows the view. onActivityResult splits the request code into a record key and a
 * two-character action type. An installed action then marks the record and refreshes the view.
 */
package com.jalmetix.appshop.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

import com.jalmetix.common.views.BaseActivity;
import com.jalmetix.ads.RecommendView;
import com.jalmetix.ads.AppContext;
import com.jalmetix.ads.ResourceHelper;
import com.jalmetix.ads.DownloadCache;
import com.jalmetix.ads.AdConfig;
import com.jalmetix.ads.DataRepository;

public class JZADTabItemActivity extends BaseActivity {
	private ResourceHelper adHelper = new ResourceHelper();
	private int fadeAnim, holdAnim;
	private RecommendView itemView;
	
	
	public void reportClosed(){
		itemView.fetchData(444);
	}
	/**
	 * 应用安装后，记录安装行为astatus=2
	 */
	public void recordAction(Activity ctx, String key) {
		// Looks up the package stored under the key and marks it installed only if it appears
		// among the installed packages; the view is refreshed whether or not it matched.
		DataRepository db = new DataRepository(ctx);
		// apppackagename
		String packagename = db.getAppPackageName(key);
		List<String> packagenames = adHelper.getInstalledPackageNames(ctx);
		int position = packagenames.indexOf(packagename);
		if (position != -1) {
			db.markSetupFinished(packagename, AdConfig.getInstance().ASTATUS_INSTALLED);
		}
		itemView.fetchData(4444);
	}
	
	public void handleResult(Activity ctx,String resultString) {
		// 末两位为动作类型，其余部分为记录键
		String key = "";
		String type = "";
		// Example: request code 12345 gives key "123" and type "45"; a code with fewer than two
		// characters leaves both empty.
		if(resultString!=null&&resultString.length()>=2){
			int length = resultString.length();
			int postiton = length - 2;
			key = resultString.substring(0, postiton);
			type = resultString.substring(postiton, length);
		}
		if (type.equals(AdConfig.getInstance().ACTION_INSTALLED)) {
			recordAction(ctx, key);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is passed on; resultCode and data are not used here.
		String resultString = requestCode+"";
		handleResult(JZADTabItemActivity.this, resultString);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean initsuccess = true;
		// Only a restored instance flagged HomeExit is checked; when DownloadCache.appid is "0" or
		// empty, the shared app state is closed and cleared and the activity finishes without
		// building its view.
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
			// requestWindowFeature must run before setContentView, so the window is set up before
			// the view is built.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			AppContext.getInstance().init(this);
			fadeAnim = adHelper.getAnimIdByName(JZADTabItemActivity.this, AdConfig.getInstance().selectItemActivity_enterAnim);
			holdAnim = adHelper.getAnimIdByName(JZADTabItemActivity.this, AdConfig.getInstance().holdAnim);
			overridePendingTransition(fadeAnim,holdAnim);
			DownloadCache.currentActivity = JZADTabItemActivity.this;
			DownloadCache.pendingTask = JZADTabItemActivity.this;
			String menuId = "",menuName="";
			int menuOrderNo = 0;
			// Without extras the view gets an empty menu id and name and order 0; a present bundle
			// missing a key gives null or 0 for it.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				menuId = bundle.getString("menuid");
				menuName = bundle.getString("menuname");
				menuOrderNo = bundle.getInt("menuorderno");
			}
			itemView = new RecommendView(this, menuId, menuName, menuOrderNo);
			View v = itemView.getView();
			if (v != null) {
				setContentView(v);
				itemView.reload();
			}
		}
	}
}
