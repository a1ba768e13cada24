/*
 * Routes StorePage worker results on this handler's looper. 11 and -11 come from fetchMore and
 * lead to appendResult or showEmpty; 33 and -33 come from fetchPage and go to handleResult.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;

final class StoreHandler extends Handler {

    final StorePage owner;

    StoreHandler(StorePage owner) {
        this.owner= owner;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what==11) {
            owner.appendResult();
        }else if(msg.what==-11){
            owner.showEmpty();
        }else if (msg.what==33){
            owner.handleResult("succ");
        }else if (msg.what==-33) {
            owner.handleResult("fail");
        }

    }
}
