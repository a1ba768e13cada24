/*
 * Loads the first entry of a JSON ad list into an ad item and shows its image in a full-screen
 * slide view. When the date stored for this log name matches today, it shows the plain title
 * instead of the slide title. The image URL last shown for each log name is kept in preferences.
 * When that URL changes, the cached file named after the old URL's last path segment is deleted
 * before the new URL is saved and the image is displayed.
 */
package com.zalrara.la.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brasanix.wldh.R;
import com.gl.la.SlideLayoutClickListener;
import com.gl.la.ImageDisplayer;
import com.gl.la.ImageCacheLoader;
import com.gl.la.PrefsUtil;
import com.zalrara.base.item.KcAdConfigItem;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideImageLayout2 extends LaBaseActivity {
	public KcAdConfigItem adConfig = null;
	/** 图片加载工具类，离线缓存 */
	protected ImageCacheLoader cacheLoader = null;

	private ImageDisplayer adLoader;

	private ImageView slideImage = null;

	private String imgUrlKey = "AD_CONFIG_IMG_URL";

	/**
	 * config must be JSON array text, and logName scopes both preference keys; call this once the
	 * layout holding image_slide_page is set, because it looks views up by id.
	 */
	protected void initSlide(String config, String logName) {
		adLoader = new ImageDisplayer(mContext);

		slideImage = (ImageView) findViewById(R.id.image_slide_page);

		// Time's month is zero-based and no field is zero-padded, so srcDay has the form
		// year-month-day with a month of 0 to 11.
		Time mTime = new Time("GMT+8");
		mTime.setToNow();

		String curDay = PrefsUtil.getString(mContext,
				PrefsUtil.AD_SHOW_DATE_KEY + "_" + logName);
		final String srcDay = mTime.year + "-" + mTime.month + "-"
				+ mTime.monthDay;
		if (curDay.equals(srcDay)) {
			findViewById(R.id.title).setVisibility(View.VISIBLE);
			findViewById(R.id.slid_title).setVisibility(View.GONE);
		}
		try {
			JSONArray ja = new JSONArray(config);
			// Only element 0 is read; an empty array leaves adConfig null, so no image is shown,
			// but the click listener is still attached.
			if (ja.length() > 0) {
				// A missing key makes getInt or getString throw JSONException, which returns
				// before the listener and scale type are set.
				JSONObject jo = (JSONObject) ja.get(0);
				adConfig = new KcAdConfigItem();
				adConfig.setAdid(jo.getInt("adid"));
				adConfig.setAdpid(jo.getString("adpid"));
				adConfig.setName(jo.getString("name"));
				adConfig.setImg(jo.getString("img"));
				adConfig.setAdtype(jo.getString("adtype"));
				adConfig.setUrl(jo.getString("url"));
				adConfig.setSortid(jo.getInt("sortid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		cacheLoader = new ImageCacheLoader();
		String img = adConfig != null ? adConfig.getImg() : null;
		if (img != null && !img.equals("")) {
			String oldImg = PrefsUtil.getString(mContext, imgUrlKey + "_" + logName
					+ "_" + 0);
			if (!img.equals(oldImg)) {
				// The cache name is the text after the last slash, e.g. "x/y/pic.png" gives
				// "pic.png", appended directly to cacheDir.
				String oldCacheName = oldImg.substring(oldImg
						.lastIndexOf("/") + 1);
				File f = new File(cacheLoader.cacheDir + oldCacheName);
				if (f.exists()) {
					f.delete();
				}
				PrefsUtil.putString(mContext,
						imgUrlKey
								+ "_" + logName + "_" + 0, img);
			}
			adLoader.display(img, slideImage);
		}
		slideImage.setOnClickListener(new SlideLayoutClickListener(this, null));
		slideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
