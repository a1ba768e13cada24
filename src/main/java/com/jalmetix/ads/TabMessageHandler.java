package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

/**
 * Applies load results on the thread that built the manager. 22 and 11 rebuild the tabs. -11 shows
 * the error tab only if cached data never loaded.
 */
final class TabMessageHandler extends Handler
{
    final AdTabManager owner;

    TabMessageHandler(AdTabManager main)
    {
        owner = main;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Messages are ignored until getTabView has set the TabHost.
        if (owner.tabHost != null)
        {
            if (msg.what == 22)
            {
                owner.dataState = 1;
                owner.buildTabs();
            }
            else if (msg.what == -22)
            {
                owner.dataState = 0;
            }
            else if (msg.what == 11)
            {
                owner.buildTabs();
            }
            else if (msg.what == -11)
            {
                if (owner.dataState == 0)
                    owner.showLoadingTab("fail", msg.arg1 + "");
            }
            owner.tipLayout.setVisibility(LinearLayout.GONE);
        }
    }
}
