/*
 * Routes result codes from RecommendView's loaders to its UI methods on the handler's thread: 44,
 * 444 and 4444 for cached data, -44 for an empty cache, 33 and -33 for the first server page, and
 * 55 and -55 for load-more.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

final class RecommendHandler extends Handler
{
    final RecommendView owner;

    RecommendHandler(RecommendView view)
    {
      owner = view;
    }

    @Override
    public void handleMessage(Message message)
    {

      if ((message.what == 44) || (message.what == 444) || (message.what == 4444))
      {
        owner.retryFlag = 1;
        owner.onDataReady("db", message.what);
      }
      else if (message.what == -44)
      {
        owner.retryFlag = 0;
      }
      else if (message.what == 33)
      {
        owner.onDataReady("service", message.what);
      }
      else if (message.what == -33)
      {
        // The error screen appears only while retryFlag is 0, so a failed refresh leaves earlier
        // cached content visible.
        owner.emptyView.setVisibility(8);
        if (owner.retryFlag == 0)
          RecommendView.showErrorFor(owner, "" + message.arg1);
      }
      else if (message.what == 55)
      {
        owner.onLoadMoreResult("succ");
      }
      else if (message.what == -55)
      {
        owner.onLoadMoreResult("fail");
      }
    }
}
