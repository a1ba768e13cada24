package com.jalmetix.ads;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the loading tip and runs the server load again on a new thread.
 */
final class RetryClickListener
        implements View.OnClickListener
{
    final AdTabManager owner;

    RetryClickListener(AdTabManager main)
    {
        owner = main;
    }

    @Override
    public void onClick(View v)
    {
        this.owner.tipLayout.setVisibility(LinearLayout.VISIBLE);
        new RetryLoadThread(this).start();
    }
}
