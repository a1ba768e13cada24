package com.dorlevel.html;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.fragment.CzBaseFragment;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.util.CzAdManager;
import com.dorlevel.util.CzUtil;
import com.quadalor.R;

import java.util.ArrayList;

/**
 * 发现页签：发现页的广告横幅和网页 JKEY_FOUND_URL。
 */
public class CzFoundFragment extends CzBaseFragment {
	private ImageView adImg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cz_found_layout, container, false);
		adImg = (ImageView) view.findViewById(R.id.found_ad_img);
		WebView web = (WebView) view.findViewById(R.id.found_webview);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		String url = CzUserConfig.getDataString(mContext, "JKEY_FOUND_URL");
		if (url.length() > 0) {
			web.loadUrl(CzUtil.getUrlParams(url, mContext));
		}
		return view;
	}

	/** 发现页广告：第一条显示为横幅，点击按类型跳转 */
	public void initAd(String json) {
		ArrayList<CzAdConfigItem> ads = CzAdManager.getInstance().getAdData(json);
		if (ads == null || ads.size() == 0) {
			adImg.setVisibility(View.GONE);
			return;
		}
		final CzAdConfigItem item = ads.get(0);
		adImg.setVisibility(View.VISIBLE);
		CzAdManager.getInstance().initImageView(mContext, adImg, item.img);
		adImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CzAdManager.getInstance().adTojump(item, mContext);
			}
		});
	}
}
