package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

/**
 * The detail screen's results: 11/-11 from the cache go to dispatchStatus, 22/-22/33 from the
 * server (with its code in arg1) to showState.
 */
final class DetailHandler extends Handler {
    final AppDetailView owner;

    DetailHandler(AppDetailView owner) { this.owner = owner; }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 11 || message.what == -11) {
            owner.dispatchStatus(message.what);
        } else {
            owner.showState(message.what, "" + message.arg1);
        }
    }
}
