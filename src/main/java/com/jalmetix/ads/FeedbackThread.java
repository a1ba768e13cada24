/*
 * Worker thread that prepares a looper, performs FeedbackPage.sendFeedback with the captured text,
 * then enters that looper.
 */
package com.jalmetix.ads;

import android.os.Looper;

final  class FeedbackThread extends Thread {

    final FeedbackPage owner;
    final String suggest;
    final String link;

    FeedbackThread(FeedbackPage owner,String suggest,String link) {
        this.owner= owner;
        this.suggest=suggest;
        this.link=link;
    }

    @Override
    public void run() {
        Looper.prepare();
        owner.sendFeedback(suggest,link);
        Looper.loop();
    }

}
