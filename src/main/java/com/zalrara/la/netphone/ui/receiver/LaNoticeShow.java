/*
 * Title-less trampoline activity opened from a notification. It reads "la_indicator" and
 * broadcasts "action_show_mian_page" with that indicator and the package name. When the two
 * application activity counts are equal, it also starts LaMainActivity directly. It then finishes
 * at once in both cases, so it never shows a screen.
 */
package com.zalrara.la.netphone.ui.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.gl.la.LogUtil;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.activity.loading.LaMainActivity;
import com.zalrara.la.base.application.LaApplication;

/**
 *  通知栏弹出窗口
 */
public class LaNoticeShow extends Activity {
	public Activity activity = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	    // Must come before any content view is set; none is set, because the activity finishes
	    // within onCreate.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    Intent getintent = getIntent();
	    // Defaults to 0 when the launching intent has no "la_indicator" extra.
	    int indicator = getintent.getIntExtra("la_indicator", 0);
		LogUtil.log("GDK", "onCreate  la_indicator ===" + indicator + 
				"LaApplication.getInstance().getActivitySize()=" +LaApplication.getInstance().getActivitySize() +
				"   KcApplication.getInstance().getActivitySize())=" + KcApplication.getInstance().getActivitySize());
	    // Equal counts in LaApplication and KcApplication are taken as no page being alive, so the
	    // main page must be started rather than just signalled.
	    if (LaApplication.getInstance().getActivitySize() - KcApplication.getInstance().getActivitySize() == 0) {//没有Activity存活，启动主页面  
	    	Intent intentp = new Intent("action_show_mian_page"); 
			intentp.putExtra("la_indicator", indicator);
			intentp.putExtra("packname", activity.getPackageName());
			// The broadcast goes out in this branch too, so receivers get the indicator even when
			// the main page is started fresh.
			activity.sendBroadcast(intentp);
			
			Intent intent = new Intent(activity,LaMainActivity.class);
			intent.putExtra("la_indicator", indicator);
			startActivity(intent);
	    } else { //已有页面存活，发广播显示猎爱主页面
			Intent intent = new Intent("action_show_mian_page"); 
			intent.putExtra("la_indicator", indicator);
			intent.putExtra("packname", activity.getPackageName());
			activity.sendBroadcast(intent);
		}
		// Runs after either branch, leaving only the started or signalled page visible.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
