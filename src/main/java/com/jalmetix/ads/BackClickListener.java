/*
 * Click listener for the StorePage back control; each click finishes the page's hosting activity.
 */
package com.jalmetix.ads;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final StorePage owner;

    BackClickListener(StorePage owner) {
        this.owner= owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
