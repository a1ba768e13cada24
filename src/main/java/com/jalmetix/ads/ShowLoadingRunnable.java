/*
 * Posted by reload after 200 ms: shows the loading text in emptyView, then starts a
 * ShowLoadingThread that requests page one from the server.
 */
package com.jalmetix.ads;

import android.widget.TextView;

final class ShowLoadingRunnable
  implements Runnable
{
    final RecommendView owner;

    ShowLoadingRunnable(RecommendView view)
    {
      owner = view;
    }

    @Override
    public void run()
    {
      TextView textView = owner.emptyView;
      textView.setText("最新数据加载中. . .");
      owner.emptyView.setVisibility(0);
      ShowLoadingThread task =  new ShowLoadingThread (this);
      task.start();
    }
}
