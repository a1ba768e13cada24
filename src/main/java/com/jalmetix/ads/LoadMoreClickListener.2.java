/*
 * Puts the load-more button into its loading state, showing the spinner (0 is View.VISIBLE), and
 * asks RecommendView for the next page.
 */
package com.jalmetix.ads;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener
{
  final RecommendView owner;

  LoadMoreClickListener(RecommendView view)
  {
    this.owner = view;
  }

  public void onClick(View view)
  {
    owner.loadMoreButton.setText("正在加载中. . .");
    owner.loadMoreProgress.setVisibility(0);
    owner.startLoadMore();
  }
}
