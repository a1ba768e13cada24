/*
 * Handles a click on a gallery item by opening its URL in a viewer app with an ACTION_VIEW intent,
 * then finishing the adapter's activity.
 */
package com.jalmetix.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

public class OpenItemLinkListener implements AdapterView.OnItemClickListener {
    final ImageGalleryAdapter owner;

    public OpenItemLinkListener(ImageGalleryAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // The item list must hold an AppInfo at that position; an item with no URL is ignored and
        // the activity stays open.
        AppInfo item = (AppInfo) owner.items.get(position);
        if (item != null && item.getUrl() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
            owner.activity.startActivity(intent);
            // Finished after startActivity, so the screen closes once the link is handed off.
            owner.activity.finish();
        }
    }
}
