/*
 * Click handler on the title bar's search layout that passes type "29" and the controller's
 * activity to the helper's openView30ActivityByType.
 */
package com.jalmetix.ads;

import android.view.View;

final class SearchClickListener  implements View.OnClickListener{

	final AdTabController controller;
	SearchClickListener(AdTabController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.helper.openView30ActivityByType(controller.activity, "29");
	}

}
