/*
 * Confirms removal of one favorite: it closes the dialog, deletes the entry from the favorites
 * store by ad id, starts a FavoriteReportThread, then reloads the adapter from storage.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.List;

final class FavoriteConfirmListener implements DialogInterface.OnClickListener {
	final FavoriteListAdapter owner;
	final AppInfo item;
	final Activity activity;
	
	FavoriteConfirmListener(FavoriteListAdapter owner, AppInfo item, Activity activity) {
		this.owner = owner;
		this.item = item;
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
		DataRepository fav = owner.favorites;
		String uid = item.getAdId();
		fav.removeFavorite(uid);
		(new FavoriteReportThread(this)).start();
		// The reload comes after the removal, so the refreshed list no longer contains this entry.
		List list = owner.loadFavorites();
		owner.clearItems();
		owner.items.addAll(list);
		owner.notifyDataSetChanged();
	}
}
