/*
 * Runs StorePage.fetchPage on a worker thread after setting loadState to 0, so scroll triggers
 * wait until handleResult resets it.
 */
package com.jalmetix.ads;

import android.os.Looper;

final  class InitThread extends Thread {

    final StorePage owner;

    InitThread(StorePage owner) {
        this.owner= owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        owner.loadState = 0;
        owner.fetchPage();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
