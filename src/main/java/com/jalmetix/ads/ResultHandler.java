/*
 * Handler applying fetch results on its thread: what 22 populates the menu tabs, -22 shows the
 * failure tab with arg1 as code, and nothing happens before createView.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

final class ResultHandler  extends Handler{

	final AdTabController controller;

	ResultHandler(AdTabController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if(controller.tabHost!=null){
			if (msg.what == 22) {
				controller.populateTabs();
			} else if (msg.what == -22) {
				controller.showStatusTab("fail",""+msg.arg1);
			} 
		}
	}

}
