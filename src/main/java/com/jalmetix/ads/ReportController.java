package com.jalmetix.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * "是" of the favourite dialog: the app goes into the favourites and the server hears of it
 * (state "1"; a removal sends "0").
 */
final class ReportController implements DialogInterface.OnClickListener {
    final AppDetailView owner;
    final AppInfo item;
    final Activity activity;

    ReportController(AppDetailView owner, AppInfo item, Activity activity) {
        this.owner = owner;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new DataRepository(activity).insertStore(item);
        final ActionRecord record = new ActionRecord();
        record.setAdId(item.getAdId());
        record.setState("1");
        new Thread() {
            public void run() {
                List list = new ArrayList();
                list.add(record);
                owner.resourceUtil.reportAppList(activity, list);
            }
        }.start();
        Toast.makeText(activity, "\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
    }
}
