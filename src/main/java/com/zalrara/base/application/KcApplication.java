/*
 * Application class whose onCreate only runs LaApplication's startup.
 */
package com.zalrara.base.application;

import com.zalrara.la.base.application.LaApplication;

public class KcApplication extends LaApplication{

	@Override
	public void onCreate() {
		super.onCreate();

		
	}

}
