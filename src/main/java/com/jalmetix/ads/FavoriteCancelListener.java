/*
 * Dialog button handler for the favorite delete prompt that closes the dialog without removing
 * anything.
 */
package com.jalmetix.ads;

import android.content.DialogInterface;

final class FavoriteCancelListener implements DialogInterface.OnClickListener {
	final FavoriteListAdapter owner;
	
	FavoriteCancelListener(FavoriteListAdapter owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
	}
}
