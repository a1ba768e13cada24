/*
 * Item click listener that finishes the adapter's activity on any tap, whichever item was chosen.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

public class CloseOnItemClickListener implements AdapterView.OnItemClickListener {
    final ImageGalleryAdapter owner;

    public CloseOnItemClickListener(ImageGalleryAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.activity.finish();
    }
}
