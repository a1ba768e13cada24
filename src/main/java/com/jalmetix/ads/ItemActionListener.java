/*
 * Opens the adapter's big image view when a gallery item is clicked, passing the clicked position
 * and the adapter's item list.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

public class ItemActionListener implements AdapterView.OnItemClickListener {
	final ImageGalleryAdapter owner;

	public ItemActionListener(ImageGalleryAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.resourceHelper.openBigImageView(owner.activity, position,owner.items);
	}
}
