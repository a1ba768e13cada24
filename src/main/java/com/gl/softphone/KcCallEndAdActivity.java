/*
 * Shown when a call ends. It offers redial, SMS, close and an ad button. The call details come
 * from intent extras. showAd fills the ad fields from the first entry of a stored JSON array, and
 * initView then shows the ad image (if any) and uses the ad name as the button text. onClick
 * routes each button, opening the ad URL as an in-app web page, an inner page or in the external
 * browser, depending on the ad type.
 */
package com.gl.softphone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brasanix.wldh.R;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.PrefsHelper;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KcCallEndAdActivity extends KcBaseActivity implements View.OnClickListener {
	private Button kc_reachage_btn,call_close_btn;
	/**
	 * Defaults are replaced by the intent extras in onCreate.
	 */
	private String callName = "", callPhoneNum = "";
	private String local = "";
	private String callType = "";
	private ImageLoader imageLoader;
	private DisplayImageOptions option;
	private ImageView ad_img;
	private ImageView call_repeat_btn;
	private ImageView sms_btn;
	/**
	 * The ad fields start empty, so initView and onClick still work when no ad config is stored.
	 */
	private String adName = "";
	private String adUrl = "";
	private String adType = "";
	private String adimg = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_callend_ad);
		KcApplication.getInstance().addActivity(this);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText("通话结束");
		Intent intent = getIntent();
		callName = intent.getStringExtra("callName");
		callPhoneNum = intent.getStringExtra("callNum");
		local = intent.getStringExtra("callLocal");
		callType = intent.getStringExtra("callType");
		// showAd runs first because initView reads adimg and adName.
		showAd();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event on every resume.
		MobclickAgent.onEvent(mContext, " CallFinish");
	}

	private void initView() {
		imageLoader = ImageLoader.getInstance();
		option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ad_img = (ImageView) findViewById(R.id.call_end_ad_img);
		call_repeat_btn = (ImageView) findViewById(R.id.call_repeat_btn);
		sms_btn = (ImageView) findViewById(R.id.sms_btn);
		call_close_btn = (Button) findViewById(R.id.call_close_btn);
		kc_reachage_btn = (Button) findViewById(R.id.kc_reachage_btn);
		// With no image URL the view is hidden. Otherwise the image loads with memory and disk
		// caching.
		if (TextUtils.isEmpty(adimg)) {
			ad_img.setVisibility(View.GONE);
		} else {
			ad_img.setVisibility(View.VISIBLE);
			imageLoader.displayImage(adimg, ad_img, option);
		}
		kc_reachage_btn.setText(adName);
		call_repeat_btn.setOnClickListener(this);
		sms_btn.setOnClickListener(this);
		call_close_btn.setOnClickListener(this);
		kc_reachage_btn.setOnClickListener(this);
	}

	// Reads the first entry of the stored ad configuration
	private void showAd() {
		// Expected form: [{"name":...,"url":...,"adtype":...,"img":...}]. A missing key throws
		// after the earlier fields are assigned; for example, without "img", adName, adUrl and
		// adType are set and adimg stays "".
		String adc = PrefsHelper.getString(this.mContext, "JKEY_AD_CONFIG_401001");
		if (!TextUtils.isEmpty(adc)) {
			JSONArray array;
			try {
				array = new JSONArray(adc);
				if (array.length() > 0) {
					JSONObject obj = (JSONObject) array.get(0);
					adName = obj.getString("name");
					adUrl = obj.getString("url");
					adType = obj.getString("adtype");
					adimg = obj.getString("img");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_repeat_btn:
			// Redials with the same name, number, location and call type, then closes.
			CallAdLauncher.callNumber(callName, callPhoneNum, local, mContext, callType);
			finish();
			break;
		case R.id.call_close_btn:
			finish();
			break;
		case R.id.sms_btn: {
			// Opens the SMS composer addressed to the number just called, with an empty body.
			Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + callPhoneNum));
			it.putExtra("sms_body", "");
			startActivity(it);
		}

			break;
		case R.id.kc_reachage_btn:
			// "wap" opens an in-app web page titled with the ad name, "in" an inner page, and
			// "web" the external browser. Any other type only logs the event.
			if (adType.equals("wap")) {
				CallAdLauncher.openWapPage(adUrl, adName, mContext);
			} else if (adType.equals("in")) {
				CallAdLauncher.openInnerPage(adUrl, mContext, 0, null);
			} else if (adType.equals("web")) {
				CallAdLauncher.openBrowser(adUrl, (Context) mContext);
			}
			MobclickAgent.onEvent(mContext, "CallFinish_btn");
			break;

		default:
			break;
		}
	}
}
