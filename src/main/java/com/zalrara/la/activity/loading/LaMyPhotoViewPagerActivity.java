/*
 * Full-screen pager over a list of photo entries, with a delete button, that returns the updated
 * list to its caller. Each entry is a String array, and onCreate removes a trailing entry whose
 * third element is "add" before paging. A delete click goes through PhotoDeleteClickListener to
 * requestDelete, which shows a progress dialog and asks MessageService to delete the photo. The
 * result arrives on mBaseHandler as message 3 (removed locally when a msg text is present) or
 * message 4 (error text). PhotoDeleteReceiver, registered for action_la_del_pics, is handed this
 * activity, and static accessors expose the handler, toast, adapter and position. On back or on
 * message 3333 the activity finishes, with RESULT_OK and the adapter's list only if a delete reply
 * came in.
 */
package com.zalrara.la.activity.loading;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.MessageService;
import com.gl.la.PhotoDeleteClickListener;
import com.gl.la.PhotoDeleteReceiver;
import com.zalrara.base.widgets.CustomToast;
import com.zalrara.la.adapter.LaMyImageViewPagerAdapter;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.view.widgets.ViewPagerFixed;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.List;

/**
 * 查看照片：含删除照片
 * 
 */
public class LaMyPhotoViewPagerActivity extends LaBaseActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Raw list of String[] entries taken from the photos extra; the same list is given to the
	 * adapter and edited on delete.
	 */
	private List photos = null;// 接收传入的照片列表
	/**
	 * The page being viewed. onPageSelected updates it, and message 3 removes the entry at this
	 * index.
	 */
	private int position = 0;
	private ViewPagerFixed viewPager;
	private TextView pageText;
	private TextView deleteButton;
	private LaMyImageViewPagerAdapter pagerAdapter;
	private DisplayImageOptions imageOptions;
	private PhotoDeleteReceiver deleteReceiver = new PhotoDeleteReceiver(this);
	/**
	 * Set on every message 3, even when its msg text is empty, and it decides whether back or 3333
	 * returns a result.
	 */
	private boolean photosDeleted = false; // 是否有照片被删除过
	/**
	 * Value 1 selects the man placeholder image; any other value selects the woman placeholder.
	 */
	private int sex = 0;

	public static Handler getBaseHandler(LaMyPhotoViewPagerActivity activity) {
		return activity.mBaseHandler;
	}

	private void initViews() {

		// The two option sets differ only in the placeholder shown for an empty URI or a failed
		// load.
		if (sex == 1) {
			imageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.la_man_empty)
					.showImageOnFail(R.drawable.la_man_empty)
					.resetViewBeforeLoading(true)
					.cacheOnDisc(true).cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(10)).build();
		} else {
			imageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.la_women_empty)
					.showImageOnFail(R.drawable.la_women_empty)
					.resetViewBeforeLoading(true)
					.cacheOnDisc(true).cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(10)).build();
		}

		viewPager = (ViewPagerFixed) findViewById(R.id.la_photo_viewpager);
		pageText = (TextView) findViewById(R.id.la_photo_page_text);
		deleteButton = (TextView) findViewById(R.id.la_photo_page_del);
		pagerAdapter = new LaMyImageViewPagerAdapter(photos, this, imageLoader,
				imageOptions, mBaseHandler);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(this);
		// The label is one-based, so position 2 of 5 photos shows "3/5".
		pageText.setText((position + 1) + "/" + photos.size());

		deleteButton.setOnClickListener(new PhotoDeleteClickListener(this));

	}

	/**
	 * Static route into the private deletePhoto for code that holds the activity.
	 */
	public static void requestDelete(LaMyPhotoViewPagerActivity activity, String photo) {
		activity.deletePhoto(photo);
	}

	/**
	 * 请求删除照片
	 */
	private void deletePhoto(String photo) {
		// The dialog and the request happen only when isUnavailable returns false; otherwise the
		// click does nothing at all.
		if (!AppUtil.isUnavailable(mContext)) {
			loadProgressDialog("照片删除中，请稍候……");
			MessageService.getInstance().deletePhoto(mContext, photo);
		}
	}

	public static void dismissDialog(LaMyPhotoViewPagerActivity activity) {
		activity.dismissProgressDialog();
	}

	public static CustomToast getToast(LaMyPhotoViewPagerActivity activity) {
		return activity.mToast;
	}

	public static LaMyImageViewPagerAdapter getAdapter(LaMyPhotoViewPagerActivity activity) {
		return activity.pagerAdapter;
	}

	public static int getPosition(LaMyPhotoViewPagerActivity activity) {
		return activity.position;
	}

	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {

		case 3: {
			dismissProgressDialog();
			// A non-empty msg text marks success. With an empty text, only the dialog is
			// dismissed.
			if (!TextUtils.isEmpty(msg.getData().getString("msg"))) {
				viewPager.removeAllViews();
				photos.remove(position);
				// When the last photo is deleted, the screen returns result code 2 with the now
				// empty list and closes.
				if(photos.size() == 0){
					Intent intent = new Intent();
					intent.putExtra("photos", (Serializable) photos);
					setResult(2,intent);
					
					mToast.show("相册已经空了，请继续添加");
					finish();
				}
				pagerAdapter.setData(photos);
				pagerAdapter.notifyDataSetChanged();

				// Example: with 3 photos, viewing index 2, a delete leaves 2 photos. Since 2 >= 2,
				// position becomes 1 and the label shows "2/2". Deleting index 0 keeps position 0,
				// which now shows what was index 1.
				if (position >= photos.size()) {
					position = position - 1;
				}
				// The adapter is set again after removeAllViews so the pager rebuilds its pages
				// from the shortened list.
				viewPager.setAdapter(pagerAdapter);
				viewPager.setCurrentItem(position);
				viewPager.setOnPageChangeListener(this);
				pageText.setText((position + 1) + "/" + photos.size());
				mToast.show("删除成功");
			}
			photosDeleted = true;
		}
			break;
		case 4: {
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"));
		}
			break;
		// Closing works like back: the result is set only if a delete reply came in.
		case 3333:
			if (photosDeleted) {
				Intent intent = new Intent();
				intent.putExtra("photos", (Serializable) pagerAdapter.getData());
				setResult(RESULT_OK, intent);
			}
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

		setContentView(R.layout.la_my_photo_viewer);
		photos = (List) getIntent().getSerializableExtra("photos");
		// Expects a non-empty list whose last element is a String[] of length 3 or more.
		if ("add".equals(((String[]) photos.get(photos.size() - 1))[2])) {
			photos.remove(photos.size() - 1);
		}
		// A saved page wins over the index extra, which defaults to 0.
		position = savedInstanceState != null ? savedInstanceState.getInt("STATE_POSITION")
				: getIntent().getIntExtra("index", 0);
		sex = getIntent().getIntExtra("sex", 0);
		initViews();

		// 监听删除照片的反馈
		IntentFilter iReceiver = new IntentFilter();
		iReceiver.addAction("action_la_del_pics");
		/* 动态注册接收删除照片行为的广播 */
		registerReceiver(deleteReceiver, iReceiver);

		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("STATE_POSITION");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (deleteReceiver != null) {
			unregisterReceiver(deleteReceiver);
		}
		try {
			// Any exception from clearing the pager's views is ignored during teardown.
			viewPager.removeAllViews();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key code 4 is KEYCODE_BACK. Every back event is consumed here, repeats included.
		if (event.getKeyCode() == 4) {
			if (photosDeleted) {
				Intent intent = new Intent();
				intent.putExtra("photos", (Serializable) pagerAdapter.getData());
				setResult(RESULT_OK, intent);
			}

			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps position matched to the visible page so a delete removes the photo on screen.
		position = arg0;
		pageText.setText((arg0 + 1) + "/" + photos.size());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}
}
