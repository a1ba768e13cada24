/*
 * Opens the detail screen for a tapped store row, passing its AppInfo and the tag "1212".
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final StorePage owner;

    ItemClickListener(StorePage owner) {
        this.owner= owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row id, not its position, is the index into items.
        AppInfo item = owner.items.get((int)id) ;
        owner.resources.openDetailActivity(owner.activity, item, "1212");
    }

}
