/*
 * Item click listener that opens the tapped item's link with an ACTION_VIEW intent, then finishes
 * the adapter's activity.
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
        AppInfo item = owner.items.get(position);
        // A null item or a null link does nothing and leaves the activity open. position must be a
        // valid index into items.
        if (item != null && item.getLink() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
            owner.activity.startActivity(intent);
            owner.activity.finish();
        }
    }
}
