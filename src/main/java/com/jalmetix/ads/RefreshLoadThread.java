/*
 * Runs owner.requestDetail off the caller's thread with a prepared looper, letting the loop finish
 * once queued messages are handled.
 */
package com.jalmetix.ads;

import android.os.Looper;

final class RefreshLoadThread extends Thread {
    final AppDetailView owner;

    RefreshLoadThread(AppDetailView owner) { this.owner = owner; }

    public void run() {
        Looper.prepare();
        owner.requestDetail(owner.activity, owner.appInfo);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
