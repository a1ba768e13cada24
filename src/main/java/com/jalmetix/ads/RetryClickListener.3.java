/*
 * Installed by showError on the container; each click starts a RetryThread so that fetchFirstPage
 * runs off the click thread.
 */
package com.jalmetix.ads;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
    final RecommendView owner;

    RetryClickListener(RecommendView view)
    {
      owner = view;
    }

    @Override
    public void onClick(View view)
    {
      RetryThread task =  new RetryThread (this);
      task.start();
    }
}
