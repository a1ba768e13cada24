/*
 * Click handler for the feedback submit button; it runs FeedbackPage.validateInput on the UI
 * thread.
 */
package com.jalmetix.ads;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

    final FeedbackPage owner;

    SubmitClickListener(FeedbackPage owner) {
        this.owner= owner;
    }

    @Override
    public void onClick(View v) {
        owner.validateInput();
    }

}
