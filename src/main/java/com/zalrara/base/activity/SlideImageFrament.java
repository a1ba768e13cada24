/*
 * Loads a single advertisement image into a fragment's slide view from a JSON ad list.
 * loadSlideImage shows the plain title if the ad was already marked as shown today. It reads the
 * first ad into adItem and remembers its image URL per position type. When that URL changes, the
 * old cached file is deleted. The image is then requested from ImageCache with an
 * ImageLoadCallback, and any result available at once is decoded and displayed. Static accessors
 * let other code read and set the host activity, bitmap and image view.
 */
package com.zalrara.base.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;

import com.brasanix.wldh.R;
import com.zalrara.base.item.KcAdConfigItem;
import com.gl.v100.ImageCache;
import com.gl.v100.ImageLoadCallback;
import com.gl.v100.ImageRequest;
import com.gl.v100.ImageResult;
import com.gl.v100.Logger;
import com.gl.v100.PrefsHelper;
import com.gl.v100.SlideClickListener;
import com.zalrara.base.fragment.KcBaseFragment;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideImageFrament extends KcBaseFragment {

	public KcAdConfigItem adItem = null;
	protected ImageCache imageCache = null;

	private ImageResult imageResult = null;

	private ImageView slideImage = null;

	private ImageRequest imageRequest = null;
	private Bitmap bitmap = null;

	private String imageUrlKey = "AD_CONFIG_IMG_URL";

	protected void loadSlideImage(String result, String positonType,
			View parentView) {

		try {

			this.slideImage = ((ImageView) parentView
					.findViewById(R.id.image_slide_page));

			// The date string is built from fields of Time, where month counts from 0, so March
			// gives a month part of 2. It must match how the shown-date preference was written.
			Time now = new Time("GMT+8");
			now.setToNow();
			// A match means the ad was already shown today for this position, so the regular title
			// replaces the slide title.
			if (PrefsHelper.getString(this.activity, PrefsHelper.AD_SHOW_DATE_KEY + "_"
					+ positonType).equals(
					now.year + "-" + now.month + "-" + now.monthDay)) {
				parentView.findViewById(R.id.title).setVisibility(View.VISIBLE);
				parentView.findViewById(R.id.slid_title).setVisibility(View.GONE);				
			}

			try {
				JSONArray jsonArray = new JSONArray(result);
				// Only the first ad in the array is used; getInt and getString throw JSONException
				// on a missing key, which ends the method.
				if (jsonArray.length() > 0) {
					JSONObject jsonObject = (JSONObject) jsonArray
							.get(0);
					this.adItem = new KcAdConfigItem();
					this.adItem.setAdid(jsonObject.getInt("adid"));
					this.adItem.setAdpid(jsonObject.getString("adpid"));
					this.adItem.setName(jsonObject.getString("name"));
					this.adItem.setImg(jsonObject.getString("img"));
					this.adItem.setAdtype(jsonObject.getString("adtype"));
					this.adItem.setUrl(jsonObject.getString("url"));
					this.adItem.setSortid(jsonObject.getInt("sortid"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			this.imageCache = new ImageCache();
			// 得到远程图片地址
			String remoteImageUrl = this.adItem.getImg();
			if ((remoteImageUrl != null) && (!remoteImageUrl.equals(""))) {
				// The stored URL is kept under a key like "AD_CONFIG_IMG_URL_<positionType>_0",
				// one entry per position type.
				String imageUrlKey = this.imageUrlKey + "_" + positonType + "_"
						+ 0;
				String oldImaghUrl = PrefsHelper.getString(this.activity, imageUrlKey);
				// 如果地址变化了，删除本地旧的图片
				if (!remoteImageUrl.equals(oldImaghUrl)) {
					// The cached file is named by the last path segment of the old URL; an old URL
					// ending in "/old.png" deletes cacheDir + "old.png".
					File localFile = new File(this.imageCache.cacheDir
							+ oldImaghUrl
									.substring(oldImaghUrl.lastIndexOf("/") + 1));
					if (localFile.exists()) {
						localFile.delete();
					}

					PrefsHelper.putString(this.activity, imageUrlKey,
							remoteImageUrl);

				}
				// 加载图片
				this.imageRequest = new ImageRequest();
				this.imageRequest.setUrl(remoteImageUrl);
				// A non-null result means the image can be shown now; otherwise the callback is
				// left to deliver it.
				this.imageResult = this.imageCache.load(this.imageRequest, false,
						new ImageLoadCallback(this));
			}

			if (this.imageResult != null) {

				Uri imageUri = this.imageResult.getUri();

				if (imageUri != null) {
					Bitmap imageBitmap = null;
					try {
						imageBitmap = BitmapFactory
								.decodeStream(this.activity
										.getContentResolver()
										.openInputStream(imageUri));
						// Bitmap.createBitmap copies the decoded image into the field that the
						// static accessors share.
						this.bitmap = Bitmap.createBitmap(imageBitmap);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (this.imageResult.getType() == 0) {

						try {
							this.slideImage.setImageBitmap(this.bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						Logger.debug("kcdebug", "run------" + imageUri);
						this.slideImage.setImageBitmap(this.bitmap);

					}
				}
			}

			// The click listener and scale type are set even when no image has been loaded yet.
			this.slideImage.setOnClickListener(new SlideClickListener(this, null));
			this.slideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static android.app.Activity getHostActivity(
			SlideImageFrament frament) {
		return frament.activity;
	}

	public static void setBitmap(SlideImageFrament frament,
			Bitmap bitmap) {
		frament.bitmap = bitmap;
	}

	public static ImageView getSlideImage(
			SlideImageFrament frament) {
		return frament.slideImage;
	}

	public static Bitmap getBitmap(SlideImageFrament frament) {
		return frament.bitmap;
	}
}
