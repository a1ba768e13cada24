package com.jalmetix.ads;

import android.os.Looper;

import com.jalmetix.appshop.views.JZAD30ViewActivity;

/**
 * Loads product data off the UI thread, using the key id and keywords read from the activity.
 */
public final class PreloadThread extends Thread
{
    final JZAD30ViewActivity activity;

    public PreloadThread(JZAD30ViewActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        // A looper is prepared first so code called from the load can create handlers on this
        // thread. The looper is quit first, so loop then handles what is already queued and ends.
        Looper.prepare();
        
        JZAD30ViewActivity jzad30viewactivity = this.activity;
        JZAD30ViewActivity.getProductLayer(jzad30viewactivity).loadSortedResults(JZAD30ViewActivity.getKeyId(jzad30viewactivity), JZAD30ViewActivity.getKeyWords(jzad30viewactivity));

        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
