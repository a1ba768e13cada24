package com.jalmetix.ads;

import android.widget.TabHost;

/**
 * Passes each tab change to onTabSelected, which updates fromView.
 */
final class TabChangeListener implements TabHost.OnTabChangeListener
{
    final AdTabManager owner;

    TabChangeListener(AdTabManager main)
    {
        owner = main;
    }

    @Override
    public void onTabChanged(String tabIndex)
    {
        owner.onTabSelected(tabIndex);
    }
}
