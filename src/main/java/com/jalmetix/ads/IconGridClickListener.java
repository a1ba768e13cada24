/*
 * Maps a tap on the first three grid cells to screen types "26", "27" and "28" and opens that
 * screen through the helper.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

public class IconGridClickListener implements AdapterView.OnItemClickListener {
	final IconGridAdapter owner;
	
	public IconGridClickListener(IconGridAdapter owner) {
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String type = "";
		// Positions 3 and up leave type empty; a screen is opened only when isPresent accepts the
		// type.
		if(position == 0) {
			AdConfig.getInstance().getClass();
			type = "26";
		} else if(position == 1) {
			AdConfig.getInstance().getClass();
			type = "27";
		} else if(position == 2) {
			AdConfig.getInstance().getClass();
			type = "28";
		}
		boolean condition = StringUtils.isPresent(type);
		if(condition == true) {
			owner.helper.openView30ActivityByType(owner.activity, type);
		}
	}
}
