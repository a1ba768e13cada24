/*
 * Handler that turns CommentView's message codes into view updates: 22 and -22 open and close a
 * refresh, 11 and -11 report a service load, and 33 and -33 a load result; unmatched codes are
 * ignored.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler {

    final CommentView owner;

    HomeHandler(CommentView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 22) {
            owner.refreshing = 1;
            owner.setupViews("db");
        } else if(msg.what==-22){
            owner.refreshing = 0;
            owner.setupCommentViews();
        }else if (msg.what == 11) {
            owner.setupViews("service");
        } else if (msg.what == -11) {
            // A failed service load rebuilds the comments only when no refresh is under way.
            if (owner.refreshing == 0) {
                owner.setupCommentViews();
            }
            owner.pageIndex = 0;
        } else if (msg.what == 33) {
            owner.onLoadResult("succ");
        } else if (msg.what == -33) {
            owner.onLoadResult("fail");
        }
    }
}
