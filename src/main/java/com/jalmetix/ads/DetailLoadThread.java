package com.jalmetix.ads;

import android.os.Looper;

final class DetailLoadThread extends Thread {
    final AppDetailView owner;

    DetailLoadThread(AppDetailView owner) { this.owner = owner; }

    public void run() {
        // The request runs on this worker, which needs its own looper; loop() handles what is
        // already queued and then lets it end.
        Looper.prepare();
        owner.requestDetail(owner.activity, owner.appInfo);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
