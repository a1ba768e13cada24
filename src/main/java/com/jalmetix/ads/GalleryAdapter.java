/*
 * Gallery adapter that shows each item's icon in a JZADGallery. loadImage asks the image loader
 * for a bitmap and shows a gray button drawable when none is returned. It records each ImageView
 * with its latest bitmap in two parallel lists. GalleryImageCallback later finds a view by its tag
 * to show a bitmap that arrives afterwards. If decoding runs out of memory, getView hands both
 * lists to the helper to recycle.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalmetix.common.component.JZADGallery;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	ResourceHelper helper;
	Activity activity;
	List items;
	JZADGallery gallery;
	private ImageLoader imageLoader;
	/**
	 * imageViews and bitmaps are parallel: bitmaps at index i holds the last bitmap, possibly
	 * null, assigned to the view at index i. This class only adds or replaces entries.
	 */
	private List imageViews;
	private List bitmaps;
	
	{
		helper = new ResourceHelper();
	}
	
	public GalleryAdapter(Activity activity, List items, JZADGallery gallery) {
		this.activity = activity;
		this.gallery = gallery;
		this.items = items;
		imageLoader = new ImageLoader(activity);
		imageViews = new ArrayList();
		bitmaps = new ArrayList();
	}
	
	/**
	 * 加载图片<br>
	 *
	 * @param imageView 图片显示控件
	 * @param url 图片URL
	 * @param pos 列表索引
	 */
	private void loadImage(ImageView imageView, String url, int pos) {
		ImageLoader local1 = imageLoader;
		AdConfig.getInstance().getClass();
		String logo = "logoIcon";
		BitmapCallback local2 = new GalleryImageCallback(this);
		// A null result gets the gray placeholder for now; GalleryImageCallback can still set a
		// bitmap later if it receives one.
		Bitmap local3 = local1.loadBitmap(url, logo, local2);
		ImageView img = imageView;
		if(local3 == null) {
			ResourceHelper local4 = helper;
			Activity local5 = activity;
			AdConfig.getInstance().getClass();
			String name = "jzad_30_button_gray";
			int local6 = local4.getDrawableId(local5, name);
			img.setImageResource(local6);
		} else {
			imageView.setImageBitmap(local3);
		}
		ImageView.ScaleType vtype = ImageView.ScaleType.FIT_XY;
		imageView.setScaleType(vtype);
		List local8 = imageViews;
		// A view rebound on scrolling keeps its place and gets the new bitmap. A null bitmap is
		// also kept.
		int index = local8.indexOf(imageView);
		List local9 = bitmaps;
		if (index >= 0) {
			local9.set(index, local3);
		} else {
			local8.add(imageView);
			local9.add(local3);
		}
	}
	
	public int getCount() {
		return items.size();
	}
	
	public Object getItem(int pos) {
		return items.get(pos);
	}
	
	public long getItemId(int pos) {
		return pos;
	}
	
	public View getView(int pos, View view, ViewGroup group) {
		View res;
		GalleryViewHolder tag;
		if(view == null) {
			tag = new GalleryViewHolder(this);
			GalleryViewBuilder builder = new GalleryViewBuilder(activity);
			res = builder.createView();
			ImageView imageView = builder.getIcon();
			tag.imageView = imageView;
			res.setTag(tag);
		} else {
			res = view;
			tag = (GalleryViewHolder)view.getTag();
		}
		AppInfo result = (AppInfo)getItem(pos);
		String fuid = result.getIconUrl();
		ImageView icon = tag.imageView;
		// The tag is set before loading because the callback finds views by tag within the
		// gallery. If a recycled view has been retagged, a late bitmap looked up by the old tag
		// finds no view and is not shown.
		icon.setTag(fuid);
		try {
			loadImage(icon, fuid, pos);
		} catch(OutOfMemoryError err) {
			err.printStackTrace();
			ResourceHelper local2 = helper;
			Activity act = activity;
			List views = imageViews;
			List bmps = bitmaps;
			AdConfig.getInstance().getClass();
			local2.recycleImageViews(act, views, bmps, "jzad_30_button_gray");
		}
		// The scale type is set again here because an error thrown inside loadImage skips its own
		// assignment.
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		return res;
	}
}
