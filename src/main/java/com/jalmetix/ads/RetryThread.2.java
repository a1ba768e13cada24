/*
 * Runs fetchFirstPage on a new thread that has its own Looper, then keeps that looper running.
 */
package com.jalmetix.ads;

import android.os.Looper;

final class RetryThread extends Thread
{
    final RetryClickListener owner;

    RetryThread(RetryClickListener listener)
    {
      owner = listener;
    }

    @Override
    public void run()
    {
      Looper.prepare();
      owner.owner.fetchFirstPage();
      Looper.loop();
    }
}
