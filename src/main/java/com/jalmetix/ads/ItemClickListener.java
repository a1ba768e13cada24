package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * id is used as an index into owner.items, so the adapter's ids must match positions in that list.
 * On a RecommendView list it opens the detail screen for the tapped app and reports the tap on
 * another thread.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final StorePage owner;
    final RecommendView recommendView;
    final List items;

    ItemClickListener(StorePage owner) {
        this.owner= owner;
        this.recommendView = null;
        this.items = null;
    }

    ItemClickListener(RecommendView view, List<AppInfo> items)
    {
        this.owner = null;
        this.recommendView = view;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (recommendView == null) {
            AppInfo item = owner.items.get((int)id) ;
            owner.resources.openDetailActivity(owner.activity, item, "1212");
            return;
        }
        // The row id indexes items, so header rows must not give an id inside the list.
        AppInfo currentAppInfo = (AppInfo)this.items.get((int)id);
        recommendView.layoutLoader.openDetailActivity(recommendView.activity, currentAppInfo, "55");
        // Position 0 is the banner header row, so it is not reported.
        if (position != 0)
        {
            ItemReportThread task =  new ItemReportThread (this, currentAppInfo);
            task.start();
        }
    }
}
