package com.zalrara.base.activity;

import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;

import com.brasanix.wldh.R;
import com.gl.v100.AdItem;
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
  public AdItem adItem = null;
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
    // Empty if-branch: the title is swapped only when the stored date equals today in month-from-0
    // form.
    if (!PrefsHelper.a(this.mContext, new StringBuilder(String.valueOf(PrefsHelper.p)).append("_" + positionType).toString()).equals(now.year + "-" + now.month + "-" + now.monthDay)){
    	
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
        this.adItem = new AdItem();
        this.adItem.a(jsonObject.getInt("adid"));
        this.adItem.a(jsonObject.getString("adpid"));
        this.adItem.b(jsonObject.getString("name"));
        this.adItem.c(jsonObject.getString("img"));
        this.adItem.d(jsonObject.getString("adtype"));
        this.adItem.e(jsonObject.getString("url"));
        this.adItem.b(jsonObject.getInt("sortid"));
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
    String str = this.adItem.d();
    if ((str != null) && (!str.equals("")))
    {
      String prefsKey = this.imageUrlKey + "_" + positionType + "_" + 0;
      String oldImageUrl = PrefsHelper.a(this.mContext, (String)prefsKey);
      if (!str.equals(oldImageUrl))
      {
        // Deletes the cached file named after the last path segment of the previous URL before the
        // new URL is stored.
        File oldFile = new File(this.imageCache.a + ((String)oldImageUrl).substring(oldImageUrl.lastIndexOf("/") + 1));
        if (((File)oldFile).exists())
          ((File)oldFile).delete();
        PrefsHelper.b(this.mContext, (String)prefsKey, str);
      }

      // The image loads through ImageLoader2 and not through imageCache; the cache is used here
      // only for its directory path.
      imageLoader.a(str, this.slideImage);
    }
    
    this.slideImage.setOnClickListener(new SlideLayoutClickListener(this, null));
    this.slideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
  }

  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // Both calls must run before the content view is set; requestWindowFeature fails after that.
    requestWindowFeature(1);
    setRequestedOrientation(1);
  }
}
