package com.jalmetix.ads;

import android.os.Looper;

/**
 * Runs loadFromServer with its own Looper. loop keeps this thread alive after the load finishes.
 */
final class RetryLoadThread extends Thread
{
    final RetryClickListener owner;

    RetryLoadThread(RetryClickListener retryclicklistener)
    {
        owner = retryclicklistener;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        this.owner.tabManager.loadFromServer();
        Looper.loop();
    }
}
