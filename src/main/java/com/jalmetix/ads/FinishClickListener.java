/*
 * Click listener for the feedback page's return control; it finishes the hosting activity.
 */
package com.jalmetix.ads;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final FeedbackPage owner;

    FinishClickListener(FeedbackPage owner) {
        this.owner= owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }

}
