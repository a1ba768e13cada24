/*
 * Asks for the push list from a separate thread: the shared AdState ad event goes into a
 * one-element list, which the detail activity's resource helper sends with its request.
 */
package com.jalmetix.ads;

import android.os.Looper;

import com.jalmetix.appshop.views.JZADDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求推送列表的线程
 */
public final class PushListRefreshThread extends Thread
{
    final JZADDetailActivity activity;

    public PushListRefreshThread(JZADDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void run()
    {
        Looper.prepare();
        List pkgList = new ArrayList();
        // A null adEvent is added too, so the list always holds one element.
        pkgList.add(AdState.getInstance().adEvent);
        JZADDetailActivity jzadDetailActivity = this.activity;
        JZADDetailActivity.getResourceHelper(jzadDetailActivity).requestPushList(jzadDetailActivity, pkgList);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
