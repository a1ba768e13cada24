package com.jalmetix.ads;

import android.os.Looper;

/**
 * Runs loadFromServer on a new thread with its own Looper. The looper is quit first, so
 * Looper.loop handles what is already queued and then lets the thread end.
 */
final class DataLoadThread extends Thread
{
    final DelayedShowTask task;

    DataLoadThread(DelayedShowTask main)
    {
        task = main;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        this.task.task.owner.loadFromServer();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
