/*
 * Turns a JSON array of ad settings into CzAdConfigItem lists and loads each ad's image into an
 * ImageView with Glide. Clicks are wired to adTojump, which picks an in-app activity, the web view
 * activity or a scheme handler by adtype. Only one instance exists, created lazily through the
 * Hold holder class. The static target set by getInstance(String) is shared by every caller and is
 * read only when a listener installed by setAdClickJump fires.
 */
package com.dorlevel.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.html.CzWebViewActivity;
import com.dorlevel.item.CzAdConfigItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CzAdManager {

	/**
	 * Static, so the latest value passed to getInstance(String) applies to every listener,
	 * including ones installed earlier.
	 */
	private static String target = "";
	
	/**
	 * 设置target并获取实例
	 * @param parget
	 * @return
	 */
	public static CzAdManager getInstance(String parget){
		target = parget;
		return Hold.czAdManager;
	}
	
	/**
	 * 获取实例，不设置target
	 * @return
	 */
	public static CzAdManager getInstance(){
		return Hold.czAdManager;
	}
	
	/**
	 * 本类私有实例化
	 * 
	 *
	 */
	private static final class Hold {

		/**
		 * Holder idiom: the JVM initializes Hold on first access, giving one lazily created
		 * instance without explicit locking.
		 */
		public static final CzAdManager czAdManager = new CzAdManager();
	}
	
	/**
	 * 初始化adData
	 * @param ad_conf_str
	 * @return
	 */
	public ArrayList<CzAdConfigItem> getAdData(String ad_conf_str) {
		// Stays null for an empty string or a parse failure, so callers must check for null; a
		// null argument throws at length() and is caught the same way.
		ArrayList<CzAdConfigItem> adlist = null;
		try {
			if(ad_conf_str.length() > 0) {
				JSONArray ad_conf_json = new JSONArray(ad_conf_str);
				int len = ad_conf_json.length();
				adlist = new ArrayList<CzAdConfigItem>(len);
				for(int i = 0; i < len; ++i) {
					// The cast throws if an element is not a JSONObject; the catch below then
					// returns the items parsed so far.
					JSONObject jObj = (JSONObject)ad_conf_json.get(i);
					if(jObj != null) {
						CzAdConfigItem adConfigItem = new CzAdConfigItem();
						adConfigItem.name = CzJsonTool.GetStringFromJSON(jObj, "name");
						adConfigItem.img = CzJsonTool.GetStringFromJSON(jObj, "img");
						adConfigItem.url = CzJsonTool.GetStringFromJSON(jObj, "url");
						adConfigItem.target = CzJsonTool.GetStringFromJSON(jObj, "target");
						adConfigItem.adtype = CzJsonTool.GetStringFromJSON(jObj, "adtype");
						adConfigItem.flag = CzJsonTool.GetStringFromJSON(jObj, "flag");
						adConfigItem.start_time = CzJsonTool.GetStringFromJSON(jObj, "start_time");
						adConfigItem.end_time = CzJsonTool.GetStringFromJSON(jObj, "end_time");
						adConfigItem.des = CzJsonTool.GetStringFromJSON(jObj, "des");
						adConfigItem.stamp = CzJsonTool.GetStringFromJSON(jObj, "stamp");
						adConfigItem.adlevel = CzJsonTool.GetIntegerFromJSON(jObj, "adlevel");
						adConfigItem.adprovider = CzJsonTool.GetStringFromJSON(jObj, "adprovider");
						adConfigItem.adShowTime = CzJsonTool.GetIntegerFromJSON(jObj, "ad_show_time");
						adConfigItem.adId = CzJsonTool.GetStringFromJSON(jObj, "ad_id");
						adlist.add(adConfigItem);
					} else {
						break;
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return adlist;
	}

	/**
	 * 判断是否显示启动广告页
	 * @param context
	 * @param image
	 * @return
	 */
	public boolean getAdSplash(Context context, ImageView image){
		boolean isSuccess = false;
		// Only the first parsed item is used for the splash.
		String adconfstr = CzUserConfig.getDataString(context, "jkey_splash_addata"); // 广告数据
		Log.e("initImageView", "adconfstr=====" + adconfstr);
		ArrayList<CzAdConfigItem> list = getAdData(adconfstr);
		if (list != null && list.size() > 0) {
			String url = list.get(0).img;
			Log.e("initImageView", "url=====" + url);
			if (url.contains("http://") || url.contains("https://")){
				initImageView(context, image, url);
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * 点击广告根据配置信息跳转
	 * @param context
	 * @param view
	 * @param adItem
	 */
	public void setAdClickJump(final Context context, View view, final CzAdConfigItem adItem) {
		if(adItem != null) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Whichever branch matches, the click still falls through to adTojump.
						if("REGISTER".equals(target)) {

						} else if("RECHARGE".equals(target)) {

						}
						adTojump(adItem, context);
					}
				});
		}
	}

	/**
	 * 根据广告类型跳转
	 * @param item
	 * @param mContext
	 */
	public void adTojump(CzAdConfigItem item, Context mContext) {
		if (item != null) {
			// An adtype of "in" passes item.target to CzUtil.startActivity. "wap" opens
			// CzWebViewActivity with a three-element AboutBusiness array of name, empty string and
			// the URL with parameters added. "web" goes through SchemeUtil. Any other value, or
			// null, does nothing.
			if ("in".equals(item.adtype)) {
				CzUtil.startActivity(mContext, item.target, item);
			} else if ("wap".equals(item.adtype)) {
				Intent intent = new Intent();
				String urlTo = CzUtil.getUrlParams(item.url, mContext);
				String[] aboutBusiness = { item.name, "", urlTo };
				intent.putExtra("AboutBusiness", aboutBusiness);
				intent.setClass(mContext, CzWebViewActivity.class);
				mContext.startActivity(intent);
			} else if ("web".equals(item.adtype)) {
				try {
					SchemeUtil.schemeToWeb(item.url, mContext);
				} catch(Exception e) {
					e.printStackTrace();
					// A failure to open the scheme shows a long toast instead of propagating.
					Toast.makeText(mContext, "打开失败！", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * 获得广告图片
	 * @param context
	 * @param image
	 * @param adconfstr
	 * @return
	 */
	public CzAdConfigItem getAdImage(final Context context, ImageView image, String adconfstr) {
		CzAdConfigItem item = null;
		ArrayList<CzAdConfigItem> list = getAdData(adconfstr);
		if (list != null && list.size() > 0) {
			item = list.get(0);
			// With no ImageView, the first item is returned without loading an image or wiring a
			// click, so callers can read its settings alone.
			if(image == null){
				return item;
			}
			initImageView(context, image, list.get(0).img);
			// The final copy lets the anonymous listener capture the item.
			final CzAdConfigItem adItem =item;
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					adTojump(adItem, context);
				}
			});
		}
		return item;

	}

	/**
	 * 获得多个ImageView用于ViewPager
	 * @param context
	 * @param adconfstr
	 * @return
	 */
	public ArrayList<ImageView> getAdData(final Context context, String adconfstr) {
		ArrayList<ImageView> imagelist = new ArrayList<ImageView>();
		ArrayList<CzAdConfigItem> list = getAdData(adconfstr);
		// Returns an empty list, never null, when the settings are empty or unparsable; otherwise
		// it builds one ImageView per item in JSON order.
		if (list == null) {
			return imagelist;
		}
		for (final CzAdConfigItem adItem : list) {
			ImageView image = new ImageView(context);
			initImageView(context, image, adItem.img);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					adTojump(adItem, context);
				}
			});
			imagelist.add(image);
		}
		return imagelist;
	}

	/**
	 * 初始化图片
	 * @param mContext
	 * @param mAdImage
	 * @param imageUrl
	 */
	public void initImageView(Context mContext, ImageView mAdImage, String imageUrl) {
		// A GIF is detected by an all-lowercase or all-uppercase extension only, so "a.Gif" takes
		// the static path. The GIF path skips the empty-URL and null-view checks and the
		// CENTER_CROP scale type.
		if(imageUrl.endsWith(".gif") || imageUrl.endsWith(".GIF")){
			Glide.with(mContext).asGif().load(imageUrl).into(mAdImage);
		}else{
			if (!TextUtils.isEmpty(imageUrl) && mAdImage != null) {
				Glide.with(mContext)
						.load(imageUrl)
						.into(mAdImage);
				mAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
	}
}
