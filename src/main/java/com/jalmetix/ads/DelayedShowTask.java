package com.jalmetix.ads;

import android.widget.LinearLayout;

/**
 * Shows the loading tip and starts the server load off the UI thread.
 */
final class DelayedShowTask
        implements Runnable
{
    final DelayedLoadTask task;

    DelayedShowTask(DelayedLoadTask main)
    {
        task = main;
    }

    @Override
    public void run()
    {
        this.task.owner.tipLayout.setVisibility(LinearLayout.VISIBLE);
        new DataLoadThread(this).start();
    }
}
