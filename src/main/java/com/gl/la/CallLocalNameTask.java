package com.gl.la;

import com.quadalor.base.KcLocalNameFinder;
import com.zalrara.la.base.callback.LaCallScreenActivity;

/**
 * 后台查被叫号码的归属地，查到后显示在通话界面
 */
public class CallLocalNameTask implements Runnable {
	private final LaCallScreenActivity activity;

	public CallLocalNameTask(LaCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String name = KcLocalNameFinder.findLocalName(LaCallScreenActivity.getCalledNumber(activity), false, activity);
		LaCallScreenActivity.getHandler(activity).post(new Runnable() {
			@Override
			public void run() {
				LaCallScreenActivity.getCallingLocalText(activity).setText(name);
			}
		});
	}
}
