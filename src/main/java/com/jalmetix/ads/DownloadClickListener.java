/*
 * Click handler installed by initialize on the title bar's download layout; it passes type "26"
 * and the controller's activity to the helper's openView30ActivityByType.
 */
package com.jalmetix.ads;

import android.view.View;

final class DownloadClickListener  implements View.OnClickListener{

	final AdTabController controller;
	DownloadClickListener(AdTabController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.helper.openView30ActivityByType(controller.activity, "26");
	}

}
