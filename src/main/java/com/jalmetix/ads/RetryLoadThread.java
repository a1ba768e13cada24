package com.jalmetix.ads;

import android.os.Looper;

/**
 * Runs loadFromServer with its own Looper. After the load, loop handles what is already queued and
 * then lets this thread end.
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
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
