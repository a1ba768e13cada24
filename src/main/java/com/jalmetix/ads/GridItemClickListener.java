/*
 * Grid item handler that opens the large-image view through AppShopHelper, passing the clicked
 * position and the adapter's whole item list.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

public class GridItemClickListener implements AdapterView.OnItemClickListener {
	final ImageGridAdapter owner;

	public GridItemClickListener(ImageGridAdapter owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		owner.resources.openBigImageView(owner.activity, position, owner.items);
	}
}
