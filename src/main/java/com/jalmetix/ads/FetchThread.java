package com.jalmetix.ads;

import android.os.Looper;

/**
 * Sends installed-app records on its own thread. Looper.loop then handles what is already queued
 * and lets the thread end.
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
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
