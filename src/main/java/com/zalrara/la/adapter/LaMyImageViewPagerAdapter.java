/*
 * Pages through a replaceable list of records, each a String array whose third element is the
 * image URL, showing one zoomable photo per record. Instantiating a page inflates the photo-viewer
 * layout, hands the caller's Handler to the image view, starts an asynchronous load with a
 * listener built from this adapter and the page spinner, then adds the view to the pager.
 * currentView and imageView are overwritten on each instantiation, so they point to the most
 * recently built page. The pager may build a neighbouring page ahead of time, so that page need
 * not be the one on screen.
 */
package com.zalrara.la.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brasanix.wldh.R;
import com.gl.la.MyPagerImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.widget.ZoomImageView;

import java.util.List;

public class LaMyImageViewPagerAdapter extends PagerAdapter{
	
	/**
	 * Untyped list; every element must be a String[] of length at least three, since
	 * instantiateItem casts it and reads index 2.
	 */
	private List data;

	private LayoutInflater 						inflater;
	private ImageLoader 						imageLoader;
	private DisplayImageOptions 				displayOptions;
	View currentView;
	ZoomImageView imageView;
	/**
	 * Given to every page's ZoomImageView in instantiateItem.
	 */
	private Handler handler;
	private Activity activity;
	
	public LaMyImageViewPagerAdapter(List data,Activity activity,ImageLoader imageLoader,DisplayImageOptions displayOptions,Handler handler) {
		this.data = data;
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		this.imageLoader=imageLoader;
		this.displayOptions=displayOptions;
		this.handler=handler;
	}
	
	public List getData() {
		return data;
	}

	/**
	 * Only swaps the list; getCount reads its size directly, so an empty list yields zero pages
	 * and a null list fails there.
	 */
	public void setData(List data) {
		this.data = data;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view returned by instantiateItem, so removing it undoes that method's
		// addView.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		currentView = inflater.inflate(R.layout.la_item_photo_viewer, view, false);
		assert currentView != null;
		imageView = (ZoomImageView) currentView.findViewById(R.id.la_photo_viewer_image);
		final ProgressBar spinner = (ProgressBar) currentView.findViewById(R.id.la_photo_viewer_loading);
		
		imageView.setHandler(handler);
		// Example: a record {a, b, url} loads url; a record with fewer than three elements throws
		// ArrayIndexOutOfBoundsException here.
		imageLoader.displayImage(((String[])data.get(position))[2], imageView, displayOptions, new MyPagerImageLoadingListener(this, spinner));

		view.addView(currentView);
		return currentView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches because instantiateItem returns the page view itself as the key.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
