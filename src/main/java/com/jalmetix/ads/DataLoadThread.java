package com.jalmetix.ads;

import android.os.Looper;

/**
 * Runs loadFromServer on a new thread with its own Looper. Looper.loop never returns on its own,
 * so the thread stays alive.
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
        Looper.loop();
    }
}
