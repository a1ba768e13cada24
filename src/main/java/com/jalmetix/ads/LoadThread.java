/*
 * Runs StorePage.fetchMore on a worker thread; the looper is quit before loop starts, so run
 * returns once queued messages are handled.
 */
package com.jalmetix.ads;

import android.os.Looper;

final  class LoadThread extends Thread {

    final StorePage owner;

    LoadThread(StorePage owner) {
        this.owner= owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        owner.fetchMore();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
