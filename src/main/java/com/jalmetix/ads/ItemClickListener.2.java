/*
 * Opens the detail screen for the clicked list item and, unless the row is at position 0, reports
 * the click on a ReportThread.
 */
package com.jalmetix.ads;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class ItemClickListener
    implements AdapterView.OnItemClickListener
{
  final RecommendView owner;
  final List items;

  ItemClickListener(RecommendView view, List<AppInfo> items)
  {
    this.owner = view;
    this.items = items;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The index comes from the row id, because position also counts the banner header that
    // renderContent adds.
    AppInfo currentAppInfo = (AppInfo)this.items.get((int)id);
    owner.layoutLoader.openDetailActivity(owner.activity, currentAppInfo, "55");
    if (position != 0)
    {
      ReportThread task =  new ReportThread (this, currentAppInfo);
      task.start();
    }
  }
}
