package com.jalmetix.ads;

import android.os.Looper;

/**
 * Fetches the first page on its own thread with a prepared Looper; loop() handles what is already
 * queued and then lets the thread end.
 */
final class ShowLoadingThread extends Thread
{
    final ShowLoadingRunnable owner;

    ShowLoadingThread(ShowLoadingRunnable runnable)
    {
      owner = runnable;
    }

    @Override
    public void run()
    {
      Looper.prepare();
      owner.owner.fetchFirstPage();
      Looper.myLooper().quitSafely();
      Looper.loop();
    }
}
