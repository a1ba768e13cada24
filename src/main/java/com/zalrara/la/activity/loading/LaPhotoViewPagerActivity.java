/*
 * Read-only version of the photo viewer: a full-screen pager over String-array photo entries with
 * a one-based page label, and no result returned. Entries come from the photos extra, minus a
 * trailing entry whose third element is "add". The first page comes from saved state or the index
 * extra, and message 3333 on mBaseHandler closes the screen.
 */
package com.zalrara.la.activity.loading;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.zalrara.la.adapter.LaMyImageViewPagerAdapter;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.view.widgets.ViewPagerFixed;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 查看照片
 * 
 */
public class LaPhotoViewPagerActivity extends LaBaseActivity implements ViewPager.OnPageChangeListener {

	private List photos = null;// 接收传入的照片列表
	/**
	 * Read only to place the first page and label; onPageSelected does not update it.
	 */
	private int position = 0;
	private ViewPagerFixed viewPager;
	private TextView pageText;
	private DisplayImageOptions imageOptions;
	private int sex = 0;


	private void initViews(){

		// A sex value of 1 uses the man placeholder for empty or failed images; any other value
		// uses the woman placeholder.
		if(sex == 1){
			imageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.la_man_empty) 
					.showImageOnFail(R.drawable.la_man_empty)
					.resetViewBeforeLoading(true)
					.cacheOnDisc(true)
					.cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(10))
					.build();
		}else{
			imageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.la_women_empty) 
					.showImageOnFail(R.drawable.la_women_empty)
					.resetViewBeforeLoading(true)
					.cacheOnDisc(true)
					.cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(10))
					.build();
		}

		viewPager = (ViewPagerFixed) findViewById(R.id.la_photo_viewpager);
		pageText = (TextView) findViewById(R.id.la_photo_page_text);

		// The adapter receives mBaseHandler, the same handler whose message 3333 closes this
		// screen.
		viewPager.setAdapter(new LaMyImageViewPagerAdapter(photos, this, imageLoader,imageOptions,mBaseHandler));
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(this);
		// The label is one-based, so starting at index 0 of 4 photos shows "1/4".
		pageText.setText((position + 1) + "/" + photos.size());

	}

	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case 3333:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.la_photo_viewer);

		photos = (List) getIntent().getSerializableExtra("photos");
		// Expects a non-empty list whose last element is a String[] of length 3 or more.
		if("add".equals(((String[])photos.get(photos.size()-1))[2])){
			photos.remove(photos.size()-1);
		}
		// A saved page wins over the index extra, which defaults to 0.
		position = savedInstanceState != null ? savedInstanceState.getInt("STATE_POSITION")
				: getIntent().getIntExtra("index", 0);
		sex = getIntent().getIntExtra("sex", 0);

		initViews();

		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("STATE_POSITION");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// Any exception from clearing the pager's views is ignored during teardown.
			viewPager.removeAllViews();
		}catch(Exception e){
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Only the label follows the page; position keeps its starting value.
		pageText.setText((arg0 + 1) + "/" + photos.size());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This page is read back at onCreate after the activity is recreated.
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}


}
