/*
 * Refreshes a ProgressDialogBar's message view whenever its handler gets a message: if message_tv
 * exists, it turns white and shows getMessage().
 */
package com.zalrara.base.activity.contacts;

import android.os.Handler;
import android.os.Message;

import com.brasanix.wldh.R;

class ProgressDialogBarHandlerCallback implements Handler.Callback {
	final ProgressDialogBar progressDialogBar;
	ProgressDialogBarHandlerCallback (ProgressDialogBar progressDialogBar){
		this.progressDialogBar = progressDialogBar;
	}
	@Override
	public boolean handleMessage(Message msg) {
		if (progressDialogBar.message_tv != null) {
			progressDialogBar.message_tv.setTextColor(progressDialogBar.mContext.getResources().getColor(R.color.White));
			progressDialogBar.message_tv.setText(progressDialogBar.getMessage());
		}
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
}
