package com.jalmetix.ads;

import android.os.Looper;

/**
 * Sends installed-app records on its own thread. Looper.loop keeps the thread alive afterwards.
 */
final class FetchThread extends Thread
{
    final AdTabManager owner;

    FetchThread(AdTabManager main)
    {
        owner = main;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        this.owner.saveTabRecords();
        Looper.loop();
    }
}
