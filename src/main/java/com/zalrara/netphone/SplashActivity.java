package com.zalrara.netphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brasanix.wldh.R;
import com.quadalor.base.KcCoreService;

/**
 * 本版本的启动页：启动核心服务（载入联系人和通话记录），再打开主界面的拨号页
 */
public class SplashActivity extends Activity {
	/** "我的"页已显示过 */
	public static boolean myselfShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc2_splash);
		startService(new Intent(this, KcCoreService.class).putExtra("action", "com.kc.logic.loadcalllog"));
		startActivity(new Intent(this, KcMainActivity.class).putExtra("indicator", 0));
		finish();
	}
}
