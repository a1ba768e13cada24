/*
 * Turns the result codes that FeedbackPage.sendFeedback posts into UI changes, running on the
 * looper the handler was created with.
 */
package com.jalmetix.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class FeedbackHandler extends Handler {

    final FeedbackPage owner;

    FeedbackHandler(FeedbackPage owner) {
        this.owner= owner;
    }

    @Override
    public void handleMessage(Message msg) {

        // Code 11 is posted only when the report response code was "100": a short toast appears
        // and the activity closes; -11 reveals failText with a fixed error text.
        if(msg.what==11){
            Toast toast=Toast.makeText(owner.activity, "\u611f\u8c22\u60a8\u7684\u53cd\u9988\uff0c\u6211\u4eec\u4f1a\u53ca\u65f6\u5904\u7406\uff01", Toast.LENGTH_SHORT);
            toast.show();
            owner.activity.finish();
        }else if(msg.what==-11){
            owner.failText.setVisibility(View.VISIBLE);
            String errorMessage="\u53cd\u9988\u5931\u8d25";
            owner.failText.setText(errorMessage);
        }

    }
};
