package com.jalmetix.ads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

/**
 * Always returns the same prepared view, whatever tag is asked for. Each instance therefore serves
 * only one tab.
 */
final class ContentViewFactory
        implements TabHost.TabContentFactory
{
    final AdTabManager owner;
    final LinearLayout content;

    ContentViewFactory(AdTabManager main, LinearLayout linearlayout)
    {
        owner = main;
        content = linearlayout;
    }

    @Override
    public View createTabContent(String tag)
    {
        return content;
    }
}
