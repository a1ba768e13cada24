package com.jalmetix.ads;

import android.os.Looper;

import java.util.List;

/**
 * Adds a type "5" record for the list item ids to the records built by loadFromServer, then sends
 * them all.
 */
final class ReportThread extends Thread
{
    final AdTabManager owner;
    private final StringBuffer buffer;
    private final String menuId;
    private final List items;

    ReportThread(AdTabManager main, StringBuffer stringbuffer, String s, List list)
    {
        this.owner = main;
        this.buffer = stringbuffer;
        this.menuId = s;
        this.items = list;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        ActionRecord mRecord = new ActionRecord();
        mRecord.setType("5");
        mRecord.setSubType("1");
        // Reads owner.response when this thread runs, so a later load may already have replaced
        // it.
        mRecord.setPageId(this.owner.response.getPageId());
        mRecord.setItemIds(String.valueOf(this.buffer));
        mRecord.setMenuId(this.menuId);
        // Changes the list passed in, which loadFromServer does not touch after starting this
        // thread.
        this.items.add(mRecord);
        this.owner.viewHelper.requestRecords(this.owner.activity, this.items);
        Looper.loop();
    }
}
