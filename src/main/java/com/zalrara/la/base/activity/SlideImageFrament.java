/*
 * Loads one slide image into a fragment's view from a JSON ad configuration string. initSlide
 * swaps the title views when the stored show date matches today and builds the ad item from the
 * first array entry. It then deletes the cached file of a previously stored image URL when the URL
 * has changed, saves the new URL, and asks the cache loader for the image. A bitmap is shown at
 * once only when the loader returns data with a URI. Any exception in the sequence is printed and
 * swallowed.
 */
package com.zalrara.la.base.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;

import com.brasanix.wldh.R;
import com.gl.la.Logger;
import com.gl.la.SlideImageLoadCallback;
import com.gl.la.SlideImageClickListener;
import com.gl.la.ImageCacheLoader;
import com.gl.la.ImageTag;
import com.gl.la.PrefsUtil;
import com.zalrara.base.item.ImageData;
import com.zalrara.base.item.KcAdConfigItem;
import com.zalrara.la.base.fragment.LaBaseFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideImageFrament extends LaBaseFragment {

	/**
	 * Filled from the first JSON entry only and left null when the array is empty.
	 */
	public KcAdConfigItem kcadConfigItem = null;
	/** 图片加载工具类，离线缓存 */
	protected ImageCacheLoader loader = null;

	private ImageData imgData = null;

	public ImageView imageView = null;

	private ImageTag tag = null;

	public Bitmap bitmap = null;

	/**
	 * Prefix of the preference key that remembers the last image URL; the full key is prefix + "_"
	 * + logName + "_" + 0.
	 */
	private String AD_CONFIG_IMG_URL = "AD_CONFIG_IMG_URL";

	protected ScheduledExecutorService scheduledExecutorService;

	/**
	 * config must be a JSON array whose first object has adid, adpid, name, img, adtype, url and
	 * sortid; logName scopes both the show-date key and the image-URL key, so different slides
	 * keep separate state.
	 */
	protected void initSlide(String config, String logName, View view) {
		try {
			imageView = (ImageView) view
					.findViewById(R.id.image_slide_page);
			Time mTime = new Time("GMT+8");
			mTime.setToNow();

			String curDay = PrefsUtil.getString(mContext,
					PrefsUtil.AD_SHOW_DATE_KEY + "_" + logName);
			// Built from raw Time fields, with a zero-based month and no zero padding, so a stored
			// date must be written in this exact format to match.
			final String srcDay = mTime.year + "-" + mTime.month + "-"
					+ mTime.monthDay;
			// When the ad is already marked as shown today, the plain title replaces the slide
			// title.
			if (curDay.equals(srcDay)) {
				view.findViewById(R.id.title).setVisibility(View.VISIBLE);
				view.findViewById(R.id.slid_title).setVisibility(View.GONE);
			}
			try {
				JSONArray ja = new JSONArray(config);
				if (ja.length() > 0) {
					JSONObject jo = (JSONObject) ja.get(0);
					kcadConfigItem = new KcAdConfigItem();
					kcadConfigItem.setAdid(jo.getInt("adid"));
					kcadConfigItem.setAdpid(jo.getString("adpid"));
					kcadConfigItem.setName(jo.getString("name"));
					kcadConfigItem.setImg(jo.getString("img"));
					kcadConfigItem.setAdtype(jo.getString("adtype"));
					kcadConfigItem.setUrl(jo.getString("url"));
					kcadConfigItem.setSortid(jo.getInt("sortid"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed config returns before the click listener or scale type is set.
				return;
			}
			loader = new ImageCacheLoader();
			String img = kcadConfigItem.getImg();
			if (img != null && !img.equals("")) {
				String oldImg = PrefsUtil.getString(mContext, AD_CONFIG_IMG_URL
						+ "_" + logName + "_" + 0);
				// On a URL change the old cached file is located by the last path segment of the
				// old URL; an old URL ending in "/a.jpg" deletes cacheDir + "a.jpg". The new URL
				// is then saved so the next call compares against it.
				if (!img.equals(oldImg)) {
					String oldCacheName = oldImg.substring(oldImg
							.lastIndexOf("/") + 1);
					File f = new File(loader.cacheDir + oldCacheName);
					if (f.exists()) {
						f.delete();
					}
					PrefsUtil.putString(mContext, AD_CONFIG_IMG_URL + "_"
							+ logName + "_" + 0, img);
				}
				tag = new ImageTag();
				tag.setUrl(img);
				// The callback holds this fragment so a later load can update it; the returned
				// data is used below only when it is already available.
				imgData = loader.loadImage(tag, false, new SlideImageLoadCallback(this));
			}

			if (imgData != null) {
				Uri tmp = imgData.getUri();
				if (tmp != null) {
					try {
						// Decodes the URI through the content resolver and copies the result with
						// createBitmap; a missing file only prints the trace.
						bitmap = Bitmap.createBitmap(BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(tmp)));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// Both branches set the same bitmap; type 0 wraps it in a catch, and the other
					// type logs the URI first.
					if (imgData.getImgType() == 0) {
						try {
							imageView.setImageBitmap(bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Logger.debug("kcdebug", "run------" + tmp);
						imageView.setImageBitmap(bitmap);
					}
				}
			}
			// Listener and CENTER_CROP are applied whenever parsing succeeded, even if no image
			// has been set yet.
			imageView.setOnClickListener(new SlideImageClickListener(this, null));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
