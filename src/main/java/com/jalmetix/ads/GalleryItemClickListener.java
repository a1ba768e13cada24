/*
 * Click handler for gallery items that acts on the item's click type and then reports the click.
 * Type "1" opens the detail screen, "2" opens a full-size image viewer, "3" sends the item URL to
 * an ACTION_VIEW intent, and any other value opens nothing; in every case a non-null item starts a
 * GalleryItemReportThread.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final GalleryAdapter owner;
	
	public GalleryItemClickListener(GalleryAdapter owner) {
		this.owner = owner;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int aposition = position;
		AppInfo item = (AppInfo)owner.items.get(aposition);
		if(item != null) {
			// The labeled block lets each matching branch break out, skipping the later checks but
			// still reaching the report thread below.
			openItem: {
				boolean valid = StringUtils.isPresent(item.getClickType());
				if(valid == true) {
					String advtp = item.getClickType();
					AdConfig.getInstance().getClass();
					String defclick = "1";
					if(advtp.equals(defclick) == true) {
						ResourceHelper helper = owner.helper;
						Activity activity = owner.activity;
						AdConfig.getInstance().getClass();
						String ype = "66";
						helper.openDetailActivity(activity, item, ype);
						break openItem;
					}
				}
				if(StringUtils.isPresent(item.getClickType())) {
					String advtp = item.getClickType();
					AdConfig.getInstance().getClass();
					String defclick = "2";
					if(advtp.equals(defclick) == true) {
						// The viewer gets a one-element list whose image URL is the item's URL,
						// opened at index 0.
						List images = new ArrayList();
						AppInfo iapp = new AppInfo();
						String imgurl = item.getUrl();
						iapp.setImageUrl(imgurl);
						images.add(iapp);
						ResourceHelper helper = owner.helper;
						Activity activity = owner.activity;
						helper.openBigImageView(activity, 0, images);
						break openItem;
					}
				}
				if(StringUtils.isPresent(item.getClickType())) {
					String advtp = item.getClickType();
					AdConfig.getInstance().getClass();
					String defclick = "3";
					if(advtp.equals(defclick) == true) {
						// The item URL is parsed as a Uri and handed to whichever activity handles
						// a VIEW intent for it.
						String tpbs = "android.intent.action.VIEW";
						String clickurl = item.getUrl();
						Uri data = Uri.parse(clickurl);
						Intent intent = new Intent(tpbs, data);
						Activity activity = owner.activity;
						activity.startActivity(intent);
					}
				}
			}
			(new GalleryItemReportThread(this, item)).start();
		}
	}
}
