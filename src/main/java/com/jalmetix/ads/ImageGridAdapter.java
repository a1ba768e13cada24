/*
 * Fills a grid with one image per AppInfo, taken from its image URL. getView builds a cell through
 * ItemViewFactory for the adapter's type, caches the ImageView in a holder, and asks
 * imageLoader.loadBitmap for the picture, showing a large placeholder when no bitmap comes back.
 * Every shown ImageView and its bitmap are kept in two parallel lists, so an OutOfMemoryError
 * while loading can hand them all to recycleImageViews.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalmetix.common.component.JZADGallery;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	AppShopHelper resources = new AppShopHelper();
	List items;
	Activity activity;
	GridView gridView;
	JZADGallery gallery;
	private ImageLoader imageLoader;
	/**
	 * loadedViews and loadedBitmaps stay index-aligned. A view already listed has its bitmap slot
	 * overwritten, so the lists grow only with new ImageViews, and a slot holds null when the
	 * placeholder was shown.
	 */
	private List loadedViews;
	private List loadedBitmaps;
	String type;

	public ImageGridAdapter(Activity activity, List items, String type,
			GridView gridView, JZADGallery gallery) {
		this.activity = activity;
		this.items = items;
		this.gridView = gridView;
		this.gallery = gallery;
		this.type = type;
		this.imageLoader = new ImageLoader(activity);

		this.loadedViews = new ArrayList();

		this.loadedBitmaps = new ArrayList();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private void loadImage(ImageView imageView, String imageUrl, int position) {
		AppConfig.getInstance();
		Bitmap img = imageLoader.loadBitmap(imageUrl, "bigImg",
				new ImageLoadCallback(this));

		if (img == null) {
			AppConfig.getInstance();
			imageView.setImageResource(resources.getDrawableId(activity,
					"jzad_30_icon_bigimg"));
		} else {
			imageView.setImageBitmap(img);
		}
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// kept so they can be recycled when memory runs out
		int index = loadedViews.indexOf(imageView);
		if (index >= 0) {
			loadedBitmaps.set(index, img);
		} else {
			loadedViews.add(imageView);
			loadedBitmaps.add(img);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		ImageView imageView = null;
		View row = convertView;
		String imageUrl = null;
		if (row == null) {
			holder = new GridViewHolder(this);
			ItemViewFactory factory = new ItemViewFactory(activity);
			row = factory.createView(type);
			imageView = factory.getImage();
			holder.imageView = imageView;
			row.setTag(holder);
		} else {
			holder = (GridViewHolder) row.getTag();
			imageView = holder.imageView;
		}
		imageUrl = ((AppInfo) getItem(position)).getImageUrl();
		imageView.setTag(imageUrl);

		try {
			loadImage(imageView, imageUrl, position);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			AppConfig.getInstance();
			resources.recycleImageViews(activity, loadedViews, loadedBitmaps,
					"jzad_30_icon_bigimg");
		}
		// Set again here so the cell scales even when loadImage threw before its own setScaleType.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return row;
	}
}
