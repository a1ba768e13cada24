/*
 * Thread that prepares a Looper, has its AppDetailView owner request the app's details, then
 * blocks in Looper.loop.
 */
package com.jalmetix.ads;

import android.os.Looper;

final class DetailLoadThread extends Thread {
    final AppDetailView owner;

    DetailLoadThread(AppDetailView owner) { this.owner = owner; }

    public void run() {
        Looper.prepare();
        owner.requestDetail(owner.activity, owner.appInfo);
        Looper.loop();
    }
}
