/*
 * Click listener on a favorite row's delete button that opens the adapter's confirm dialog for its
 * item, passing the item URL and two fixed texts: the dialog title and the question placed before
 * the item's name.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.view.View;

final class FavoriteDeleteListener implements View.OnClickListener {
	final FavoriteListAdapter owner;
	final AppInfo item;
	
	FavoriteDeleteListener(FavoriteListAdapter owner, AppInfo item) {
		this.owner = owner;
		this.item = item;
	}
	
	public void onClick(View view) {
		Activity activity = owner.activity;
		String pkgname = item.getUrl();
		AppInfo info = item;
		AdConfig.getInstance().getClass();
		AdConfig.getInstance().getClass();
		String drawName = "收藏记录将被删除";
		String dialogtp = "是否删除收藏";
		FavoriteListAdapter local1 = owner;
		local1.showDeleteConfirm(activity, pkgname, info, drawName, dialogtp);
	}
}
