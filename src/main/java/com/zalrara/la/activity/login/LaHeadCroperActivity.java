/*
 * Screen with no layout of its own that swallows the back key; its onCreate only calls the base
 * class.
 */
package com.zalrara.la.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zalrara.la.base.activity.LaBaseActivity;

public class LaHeadCroperActivity extends LaBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode()== KeyEvent.KEYCODE_BACK){
			return true;
		}		
		return super.onKeyDown(keyCode, event);
	}

}
