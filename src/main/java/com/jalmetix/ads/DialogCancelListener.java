/*
 * Dialog button listener that closes its dialog by cancelling and then dismissing it, whichever
 * button was pressed.
 */
package com.jalmetix.ads;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final AppDetailView owner;

    DialogCancelListener(AppDetailView owner) { this.owner = owner; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        dialog.dismiss();
    }
}
