/*
 * Fills an activity's slide view with a single advertisement image taken from a JSON ad list.
 * loadSlideImage shows the plain title when the ad's show date for this position is today. It
 * reads the first ad into adItem and deletes the previously cached image file when the ad's URL
 * has changed. It then hands the URL to ImageLoader2 for display. onCreate only sets the window to
 * portrait with no title bar.
 */
package com.zalrara.base.activity;

import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;

import com.brasanix.wldh.R;
import com.zalrara.base.item.KcAdConfigItem;
import com.gl.v100.ImageCache;
import com.gl.v100.ImageLoader2;
import com.gl.v100.PrefsHelper;
import com.gl.v100.SlideLayoutClickListener;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideImageLayout2 extends KcBaseActivity
{
  public KcAdConfigItem adItem = null;
  private ImageLoader2 imageLoader;
  protected ImageCache imageCache = null;

  private String imageUrlKey = "AD_CONFIG_IMG_URL";

  private ImageView slideImage = null;

  protected void loadSlideImage(String result, String positionType)
  {
	 imageLoader = new ImageLoader2(mContext);
	 
    this.slideImage = ((ImageView)findViewById(R.id.image_slide_page));

    Time now = new Time("GMT+8");
    now.setToNow();
    // The empty branch means nothing changes unless the stored date for this position equals
    // today's "year-month-day" string, where month counts from 0.
    if (!PrefsHelper.getString(this.mContext, new StringBuilder(String.valueOf(PrefsHelper.AD_SHOW_DATE_KEY)).append("_" + positionType).toString()).equals(now.year + "-" + now.month + "-" + now.monthDay)){
    	
    }else{
    	findViewById(R.id.title).setVisibility(View.VISIBLE);
    	findViewById(R.id.slid_title).setVisibility(View.GONE);
    }
    try
    {
      JSONArray jsonArray = new JSONArray(result);
      // Only the first ad is used. With an empty array adItem stays null and the method returns
      // before it is used.
      if (jsonArray.length() > 0)
      {
        JSONObject jsonObject = (JSONObject)jsonArray.get(0);
        this.adItem = new KcAdConfigItem();
        this.adItem.setAdid(jsonObject.getInt("adid"));
        this.adItem.setAdpid(jsonObject.getString("adpid"));
        this.adItem.setName(jsonObject.getString("name"));
        this.adItem.setImg(jsonObject.getString("img"));
        this.adItem.setAdtype(jsonObject.getString("adtype"));
        this.adItem.setUrl(jsonObject.getString("url"));
        this.adItem.setSortid(jsonObject.getInt("sortid"));
      }

    }
    catch (JSONException e)
    {
      e.printStackTrace();
      return;
    }

    this.imageCache = new ImageCache();
    if (this.adItem == null)
      return;
    String str = this.adItem.getImg();
    if ((str != null) && (!str.equals("")))
    {
      // The key "AD_CONFIG_IMG_URL_<positionType>_0" holds the last image URL for this position.
      String prefsKey = this.imageUrlKey + "_" + positionType + "_" + 0;
      String oldImageUrl = PrefsHelper.getString(this.mContext, prefsKey);
      if (!str.equals(oldImageUrl))
      {
        // The file removed is cacheDir plus the old URL's last path segment, so "/x/old.png"
        // removes cacheDir + "old.png".
        File oldFile = new File(this.imageCache.cacheDir + oldImageUrl.substring(oldImageUrl.lastIndexOf("/") + 1));
        if (oldFile.exists())
          oldFile.delete();
        PrefsHelper.putString(this.mContext, prefsKey, str);
      }

      // ImageLoader2 is left to fetch and set the image on the view.
      imageLoader.display(str, this.slideImage);
    }
    
    this.slideImage.setOnClickListener(new SlideLayoutClickListener(this, null));
    this.slideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
  }

  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    requestWindowFeature(1);
    setRequestedOrientation(1);
  }
}
