/*
 * Supplies a ViewPager with one page per URL in a fixed array. Each page is inflated from the
 * photo-viewer layout, and its zoomable image is filled asynchronously by the shared image loader.
 * The load callbacks go to a listener built from this adapter and that page's progress bar. Page
 * keys are the inflated views themselves, added on instantiation and removed on destroy. No paging
 * state is saved or restored.
 */
package com.zalrara.la.adapter;

import android.app.Activity;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brasanix.wldh.R;
import com.gl.la.PagerImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.widget.ZoomImageView;

public class LaImageViewPagerAdapter extends PagerAdapter{
	
	/**
	 * Page sources; the array length is the page count and position indexes one URL, so the array
	 * must not be null.
	 */
	private String[] 							imageUrls;

	private LayoutInflater 						inflater;
	private ImageLoader 						imageLoader;
	private DisplayImageOptions 				displayOptions;

	public LaImageViewPagerAdapter(String[] imageUrls,Activity activity,ImageLoader imageLoader,DisplayImageOptions displayOptions) {
		this.imageUrls = imageUrls;
		this.inflater = activity.getLayoutInflater();
		this.imageLoader=imageLoader;
		this.displayOptions=displayOptions;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// attachToRoot is false so the layout gets the container's params without being attached;
		// it is added explicitly after loading starts.
		View imageLayout = inflater.inflate(R.layout.la_item_photo_viewer, view, false);
		assert imageLayout != null;
		ZoomImageView imageView = (ZoomImageView) imageLayout.findViewById(R.id.la_photo_viewer_image);
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.la_photo_viewer_loading);

		// Each page gets its own listener holding its own spinner, so several pages can load at
		// once without sharing a progress bar.
		imageLoader.displayImage(imageUrls[position], imageView, displayOptions, new PagerImageLoadingListener(this, spinner));

		view.addView(imageLayout);
		// The returned key is the page view itself, which destroyItem casts back and
		// isViewFromObject compares by equality.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Null tells the pager there is nothing to keep; restoreState ignores its input to match.
		return null;
	}
}
