/*
 * Shows the user's life photos in a grid and lets the user add one by camera or gallery pick, then
 * uploads the chosen file. Upload and delete results arrive as messages and update the list. The
 * list comes from the UserInfo in the "lauserinfo" extra; while it has fewer than 20 rows, a
 * trailing {"add","add","add"} row marks the add slot. Helper listener and receiver classes reach
 * private state, the camera and gallery flows and the progress dialog through the static
 * accessors. Leaving by the back key or the nav button strips the add row, writes the list and its
 * size into the UserInfo and returns it with RESULT_OK.
 */
package com.zalrara.la.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.CameraClickListener;
import com.gl.la.CancelClickListener;
import com.gl.la.DialogCancelListener;
import com.gl.la.GalleryClickListener;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.PhotoBroadcastReceiver;
import com.gl.la.PhotoGridAdapter;
import com.gl.la.PhotoItemClickListener;
import com.gl.la.PhotoLoadingListener;
import com.gl.la.UserInfo;
import com.zalrara.base.widgets.CustomToast;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 我的相册界面
 * 
 * 
 */
public class LaMyGalleryActivity extends LaBaseActivity implements
		View.OnClickListener {

	private GridView gridView;
	private PhotoGridAdapter adapter;
	private DisplayImageOptions photoOptions;
	private DisplayImageOptions avatarOptions;
	/**
	 * Set by openCamera to a new MediaStore row, or by onImagePicked to the URI of a gallery pick;
	 * onImagePicked then reads the file path from it.
	 */
	private Uri imageUri;
	private String imagePath;
	private Intent launchIntent;
	private TreeSet selectedItems = new TreeSet();
	/**
	 * Each row is a String[3]; column 0 is matched against a deleted picture id, and "add" in
	 * column 2 marks the placeholder row.
	 */
	private List photos = null;
	/**
	 * Taken from UserInfo and exposed through getPhotoLimit; the grid logic in this class uses the
	 * literal 20 as its cap.
	 */
	private int photoLimit;

	private ImageLoadingListener imageListener = new PhotoLoadingListener(null);
	/**
	 * Holds the last path query; onDestroy closes it.
	 */
	Cursor cursor = null;
	/**
	 * Registered in onCreate for two actions and unregistered in onDestroy.
	 */
	private PhotoBroadcastReceiver photoReceiver = new PhotoBroadcastReceiver(this);
	private String tag = "";
	private UserInfo userInfo = null;

	public static int getPhotoLimit(LaMyGalleryActivity activity) {
		return activity.photoLimit;
	}

	public static void setPhotoOptions(LaMyGalleryActivity activity, DisplayImageOptions options) {
		activity.photoOptions = options;
	}

	public static DisplayImageOptions getAvatarOptions(LaMyGalleryActivity activity) {
		return activity.avatarOptions;
	}

	public static void setAvatarOptions(LaMyGalleryActivity activity, DisplayImageOptions options) {
		activity.avatarOptions = options;
	}

	public static ImageLoadingListener getImageListener(LaMyGalleryActivity activity) {
		return activity.imageListener;
	}

	public static DisplayImageOptions getPhotoOptions(LaMyGalleryActivity activity) {
		return activity.photoOptions;
	}

	public static Handler getBaseHandler(LaMyGalleryActivity activity) {
		return activity.mBaseHandler;
	}

	public static void dismissProgress(LaMyGalleryActivity activity) {
		activity.dismissProgressDialog();
	}

	public static CustomToast getToast(LaMyGalleryActivity activity) {
		return activity.mToast;
	}

	public static List getPhotos(LaMyGalleryActivity activity) {
		return activity.photos;
	}

	public static Activity getActivityContext(LaMyGalleryActivity activity) {
		return activity.mContext;
	}

	public static void startCamera(LaMyGalleryActivity activity) {
		// These two wrappers let other classes start the private camera and gallery flows, which
		// use request codes 0 and 1 in onActivityResult.
		activity.openCamera();
	}

	public static void startGallery(LaMyGalleryActivity activity) {
		activity.openGallery();
	}

	// 调起相册
	private void openGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 1 marks a gallery pick, whose URI onImagePicked reads from the result data.
		startActivityForResult(intent, 1);
	}

	// 调起相机
	private void openCamera() {
		String storate_status = Environment.getExternalStorageState();
		// Capture only starts when external storage is mounted; otherwise a toast says the memory
		// card is missing and no activity starts.
		if (storate_status.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserting empty ContentValues creates a new image row, and its URI is passed as
			// EXTRA_OUTPUT so the camera writes there. For code 0, onImagePicked therefore uses
			// this stored imageUri instead of the result data.
			imageUri = getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 0);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_my_gallery);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la_my_gallery);
		showLeftNavaBtn(R.drawable.la_back);
		launchIntent = getIntent();
		userInfo = (UserInfo) getIntent().getSerializableExtra("lauserinfo");
		if (userInfo != null) {
			photos = userInfo.getPhotos();
			photoLimit = userInfo.getPhotoLimit();
		} else {
			mToast.show("您的用户信息不存在");
			// finish() only schedules the close, so onCreate continues: the receiver is still
			// registered and initViews builds a grid holding only the add row.
			finish();
		}
		Log.e("LaMyGalleryActivity", "生活照数量mPhotoList-->" + (photos == null ? 0 : photos.size()));
		IntentFilter net = new IntentFilter();
		net.addAction("action_la_up_pics");
		net.addAction("action_la_del_pics");
		registerReceiver(photoReceiver, net);
		initViews();
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.la_gv_photos);

		// Adds the add row unless the list is at 20: 19 photos give 20 rows ending in add, and 20
		// photos give no add slot.
		if (photos == null) {
			photos = new ArrayList();
			photos.add(new String[] { "add", "add", "add" });
		} else if (photos.size() < 20) {
			photos.add(new String[] { "add", "add", "add" });
		}

		adapter = new PhotoGridAdapter(this, this, photos, imageLoader);
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	public void showSelectDialog(Context context) {
		// Builds a dialog with camera, gallery and cancel buttons that appears pinned to the
		// bottom edge of the screen.
		final Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);

		final View view = View.inflate(context,
				R.layout.la_dialog_pop_selecthead, null);
		Button btnCamera = (Button) view.findViewById(R.id.la_pop_btn_camera);
		Button btnGallery = (Button) view.findViewById(R.id.la_pop_btn_gallery);
		Button btnCancel = (Button) view.findViewById(R.id.la_pop_btn_cancel);

		btnCamera.setOnClickListener(new CameraClickListener(this, dialog));
		btnGallery.setOnClickListener(new GalleryClickListener(this, dialog));
		btnCancel.setOnClickListener(new CancelClickListener(this, dialog));

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.TOP);
		params.x = 0;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// UNSPECIFIED specs measure the view at its natural height before it is attached, and that
		// height sizes and positions the window.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// With TOP gravity, y is the screen height minus the view height, so the dialog's bottom
		// meets the screen's bottom; on a 1920 px screen with a 400 px view, y = 1520.
		params.y = AppConfig2.SCREEN_HEIGHT - view.getMeasuredHeight();
		params.width = AppConfig2.SCREEN_WIDTH;
		params.height = view.getMeasuredHeight();
		params.alpha = 1.0f;

		window.setAttributes(params);

		// Slides the content up from SCREEN_HEIGHT pixels below its place to rest, over 500 ms.
		TranslateAnimation actionDown = new TranslateAnimation(0f, 0f,
				AppConfig2.SCREEN_HEIGHT, 0f);
		actionDown.setDuration(500);
		view.startAnimation(actionDown);

		dialog.show();
		// Because both outside touch and back can cancel the dialog, this listener can fire either
		// way.
		dialog.setOnCancelListener(new DialogCancelListener(this,dialog));
	}

	private void onImagePicked(int requestCode, Intent data) {
		// For a gallery pick (code 1), missing data or a missing URI shows an error toast and
		// stops. For a camera shot (code 0), the imageUri set by openCamera is used.
		if (requestCode == 1) {
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			imageUri = data.getData();
			if (imageUri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
		}
		try {
			String[] projection = { MediaStore.Images.Media.DATA };
			// Queries the DATA column to turn the content URI into a file path; any exception
			// shows a generic error toast and stops.
			cursor = managedQuery(imageUri, projection, null, null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				imagePath = cursor.getString(column_index);
			}
		} catch (Exception e) {
			Toast.makeText(this, "对不起，出错了，请重试！", Toast.LENGTH_LONG).show();
			return;
		}
		Log.i("LaMyGalleryActivity", "imagePath = "
				+ imagePath);
		// The length check keeps the substrings in range. The type is the last three characters,
		// so "/sdcard/a.jpg" gives picType "jpg", fileName "a.jpg" and the MIME type "image/jpg";
		// a ".jpeg" file gives "peg" and is rejected.
		if (imagePath != null && imagePath.length() > 4) {

			String picType = imagePath.substring(imagePath.length()
					- 3);
			int index = imagePath.lastIndexOf("/");
			Log.i("LaMyGalleryActivity", "index = " + index);
			String fileName = imagePath.substring(index + 1);
			Log.i("LaMyGalleryActivity", "picType = " + picType);
			Log.i("LaMyGalleryActivity", "picName = " + fileName);
			if ((picType.equalsIgnoreCase("png"))
					|| (picType.equalsIgnoreCase("jpg"))) {
				uploadImage(imagePath, "image/" + picType, fileName);
			} else {
				Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 上传照片
	 * 
	 * @param imagePath
	 *            路径
	 * @param picType
	 *            类型
	 * @param picName
	 *            名字
	 */
	private void uploadImage(String imagePath, String picType, String picName) {
		// Uploads only when the network is available. The progress dialog stays up until
		// handleBaseMessage dismisses it on message code 1, 2, 3 or 4.
		if (!AppUtil.isNetworkUnavailable(mContext)) {
			loadProgressDialog("照片上传中，请稍候……");
			MessageService.getInstance().uploadPhoto(mContext, "我的生活照", "我的生活照",
					imagePath, picName, picType);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; the base class still gets every result afterwards.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
			case 1:
				onImagePicked(requestCode, data);
				break;
			case 2:
				// Code 2 brings back a whole list under "photos". The add row is put back if there
				// are fewer than 20 rows, and the list is handed to the adapter. This local
				// variable shadows the field, which is synced from the adapter again in
				// handleBaseMessage.
				List photos = (List) data
						.getSerializableExtra("photos");
				if (photos.size() < 20) {
					photos.add(new String[] { "add", "add", "add" });
				}
				adapter.setPhotos(photos);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (AppUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// If the last row's column 2 is "add", it is removed, so only real photos are written
			// back and the photo count matches them.
			if ("add".equals(((String[]) adapter
					.getPhotos().get(adapter
							.getPhotos().size() - 1))[2])) {
				adapter
						.getPhotos().remove(
								adapter
										.getPhotos()
										.size() - 1);
			}
			Logger.i("gallery1", "相册-->" + adapter.getPhotos().size());
			userInfo.setPhotos(adapter.getPhotos());
			// 更改生活照数量
			userInfo.setPhotoCount(userInfo.getPhotos().size());

			Intent intent = new Intent();
			intent.putExtra("lauserinfo", userInfo);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void HandleLeftNavBtn() {
		if ("add".equals(((String[]) adapter.getPhotos()
				.get(adapter.getPhotos().size() - 1))[2])) {
			adapter.getPhotos().remove(
					adapter.getPhotos().size() - 1);
		}
		// Mirrors the back-key path: strip the add row, update the list and count, then set the
		// result.
		userInfo.setPhotos(adapter.getPhotos());
		// 更改生活照数量
		userInfo.setPhotoCount(userInfo.getPhotos().size());
		Intent intent = new Intent();
		intent.putExtra("lauserinfo", userInfo);
		setResult(RESULT_OK, intent);
		// setResult is called first so the result is in place before the base handling runs.
		super.HandleLeftNavBtn();
	}

	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Code 1 is an upload result: "msg" holds three pipe-separated fields that become the new
		// row. Any other field count adds nothing and shows no toast, though the progress dialog
		// is still dismissed.
		case 1:
			dismissProgressDialog();
			String message = msg.getData().getString("msg");
			String[] photoInfo = message.split("\\|");
			if (photoInfo.length == 3) {
				photos = adapter.getPhotos();
				Logger.d("LaMyGalleryActivity", "mAdapter.getPhotos().size()-->" + adapter.getPhotos().size());
				Logger.d("LaMyGalleryActivity", "photoInfo-->" + photoInfo[0] + ";" + photoInfo[1] + ";" + photoInfo[2]);

				// At 20 rows with the add row last (19 photos), that row is replaced by the new
				// photo, leaving 20 photos and no add slot. Below 20, the photo goes before the
				// trailing add row: 4 photos plus add puts the new photo at index 4 and moves add
				// to index 5.
				if (adapter.getPhotos().size() == 20) {
					photos.remove(photos.size() - 1);
					photos.add(photoInfo);
				} else {
					photos.add(photos.size() - 1, photoInfo);
				}
				for (String[] string : (List<String[]>) photos) {
					Logger.d("LaMyGalleryActivity", "string-->" + string[0] + ";" + string[1]
							+ ";" + string[2]);
				}
				adapter.setPhotos(photos);
				adapter.notifyDataSetChanged();
				mToast.show("上传成功");
			}
			break;
		// Code 3 is a delete result; "msg" holds the picture id matched against column 0, and an
		// empty id returns with no toast.
		case 3:
			dismissProgressDialog();
			String picid = msg.getData().getString("msg");
			if (TextUtils.isEmpty(picid)) {
				return;
			}
			photos = adapter.getPhotos();
			int j = photos.size();
			// A full list with no add row gets one appended first, so after the removal the grid
			// shows 19 photos plus the add slot. The loop bound j is taken before that append.
			if (adapter.getPhotos().size() == 20) {
				if (!"add".equals(((String[]) photos.get(j - 1))[2])) {
					photos.add(new String[] { "add", "add", "add" });
				}
				for (int i = 0; i < j; i++) {
					if (((String[]) photos.get(i))[0].equals(picid)) {
						photos.remove(i);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				Logger.i("LaMyGalleryActivity", "size--->" + j);
				for (int i = 0; i < j; i++) {
					if (((String[]) photos.get(i))[0].equals(picid)) {
						photos.remove(i);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
			adapter.setPhotos(photos);
			adapter.notifyDataSetChanged();
			mToast.show("删除成功");
			break;

		// Codes 2 and 4 only dismiss progress and show the message text as a toast.
		case 2:
		case 4:
			dismissProgressDialog();
			mToast.show(msg.getData().getString("msg"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the query cursor and unregisters the receiver registered in onCreate.
		if (cursor != null) {
			cursor.close();
		}
		if (photoReceiver != null) {
			unregisterReceiver(photoReceiver);
		}
	}
}
