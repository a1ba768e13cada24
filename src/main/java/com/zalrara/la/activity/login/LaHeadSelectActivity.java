/*
 * Head image step of registration: the user picks a photo, crops it to a fixed 21:26 frame, and
 * continues to LaAcceptTelephoneActivity. Tapping the preview opens a bottom dialog whose buttons
 * get camera, gallery and cancel listeners. onActivityResult sends request codes 1 and 2 into
 * cropImage, and the crop's result, code 3, is written to a temp file. That file's URI goes into
 * the shared AppConfig2.headUri, which the next screen uploads, and a copy is saved under lahead
 * on external storage. Back and the left nav button return to LaProfileFillInActivity.
 */
package com.zalrara.la.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.CameraClickListener;
import com.gl.la.GalleryClickListener;
import com.gl.la.CancelClickListener;
import com.gl.la.DialogCancelListener;
import com.gl.la.Logger;
import com.gl.la.AppUtil;
import com.gl.la.AppConfig2;
import com.gl.la.PrefsUtil;
import com.gl.la.CropResultHelper;
import com.gl.la.CropProcessor;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像选择Activity
 */
public class LaHeadSelectActivity extends LaBaseActivity implements
		View.OnClickListener {
	private TextView wantUploadText; // 上传头像提示
	private TextView selectHintText; // 选择头像提示
	private Button ensureButton; // “确认”按钮
	private ImageView selectedHeadImage; // 头像
	private LinearLayout headSelectLayout; // 底部整体布局，用来换色
	private CropProcessor imageHelper = null; // 裁切和获取图片帮助类
	private Bitmap headBitmap; // 头像
	/**
	 * Folder for the saved copy; saveHeadBitmap always writes the same lahead.jpg here, replacing
	 * earlier picks.
	 */
	private String headDirectory = Environment.getExternalStorageDirectory() + "/lahead/"; // 头像存放的路径
	private String headFilePath = null; // 头像存放路径
	/**
	 * File URI of temp.jpg in the external storage root, passed to the crop intent as its output
	 * and read back in the code 3 result.
	 */
	private String tempImageUrl = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")).toString();
	Uri tempImageUri = Uri.parse(tempImageUrl);

	private void initViews() {
		wantUploadText = (TextView) findViewById(R.id.la_want_upload);
		selectHintText = (TextView) findViewById(R.id.la_select_head_hint);
		ensureButton = (Button) findViewById(R.id.la_select_head_ensure);
		selectedHeadImage = (ImageView) findViewById(R.id.la_selected_head);
		headSelectLayout = (LinearLayout) findViewById(R.id.la_selecthead_ll);
		// Alpha 239 of 255 keeps the bottom panel nearly opaque.
		headSelectLayout.setBackgroundColor(Color.argb(239, 234, 234, 234));
		// 设置头像
		if (AppConfig2.headUri != null) {
			Logger.info("la_beifen", "截图地址-->" + AppConfig2.headUri);
			// 如果存在头像则隐藏想要上传字样
			selectedHeadImage.setImageBitmap(CropResultHelper.decodeUri(this, AppConfig2.headUri));
			wantUploadText.setVisibility(View.INVISIBLE);
		}

		selectedHeadImage.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
	}

	// 将裁切得到的头像Bitmap保存为文件
	private void saveHeadBitmap(Bitmap headBitmap2) {
		// 若是有SD卡才使用路径存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(headDirectory);
			file.mkdirs();// 创建文件夹
			headFilePath = headDirectory + "lahead.jpg";
			FileOutputStream fos = null;// 如果FileOutputStream获取不到就让它为空
			try {
				fos = new FileOutputStream(headFilePath);
				// JPEG at quality 100. The finally block flushes and closes the stream whether or
				// not compress throws.
				headBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 在写入结束后关闭
			finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			mToast.show("请插入SD卡!");
		}
	}

	/**
	 * Returns null when the URI cannot be opened, so callers may get a null bitmap.
	 */
	private Bitmap loadBitmapFromUri(Uri uri) {
		Bitmap result = null;
		try {
			result = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void HandleLeftNavBtn() {
		Intent intent = new Intent(mContext, LaProfileFillInActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * 显示从拍照或者系统相册中选择
	 * 
	 * @param context
	 */
	public void showSelectDialog(Context context) {
		// Builds a bottom-anchored panel with its own button listeners and a slide-up animation.
		// The dialog cancel listener is attached after show.
		final Dialog picAddDialog = new Dialog(context,
				R.style.CommonDialogStyle);
		View picAddInflate = View.inflate(context,
				R.layout.la_dialog_pop_selecthead, null);
		Button camera_btn = (Button) picAddInflate
				.findViewById(R.id.la_pop_btn_camera);
		Button pic_btn = (Button) picAddInflate
				.findViewById(R.id.la_pop_btn_gallery);
		Button cancel_btn = (Button) picAddInflate
				.findViewById(R.id.la_pop_btn_cancel);
		camera_btn.setOnClickListener(new CameraClickListener(this, picAddDialog));
		pic_btn.setOnClickListener(new GalleryClickListener(this, picAddDialog));
		cancel_btn.setOnClickListener(new CancelClickListener(this, picAddDialog));
		picAddDialog.setContentView(picAddInflate);
		picAddDialog.setCanceledOnTouchOutside(true);
		picAddDialog.setCancelable(true);
		final Window dialogWindow = picAddDialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP);
		params.x = 0;
		DisplayMetrics d = new DisplayMetrics();
		Display width = getWindowManager().getDefaultDisplay();
		width.getMetrics(d);

		// Measuring with UNSPECIFIED gives the panel its natural height before it is shown, which
		// the offset below needs.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		picAddInflate.measure(w, h);
		// The offset is the screen height minus the measured height of the panel.
		int y = AppConfig2.screenHeight - picAddInflate.getMeasuredHeight();
		params.y = y;
		params.width = AppConfig2.screenWidth;
		params.height = picAddInflate.getMeasuredHeight();
		params.alpha = 1f; // 设置对话框的透明度
		dialogWindow.setAttributes(params);
		// Starts one screen height below the final position and slides up to it over 500 ms.
		final TranslateAnimation anim = new TranslateAnimation(0f, 0f,
				AppConfig2.screenHeight, 0f);
		anim.setDuration(500);
		picAddInflate.startAnimation(anim);
		picAddDialog.show();
		picAddDialog
				.setOnCancelListener(new DialogCancelListener(this, picAddDialog));
	}

	/**
	 * Sends the image to a crop intent whose result comes back under request code 3. The output
	 * size scales with density: at density 2.0, 210 and 260 round to 420 by 520, which keeps the
	 * 21:26 aspect.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 21);// 裁剪框比例
		intent.putExtra("aspectY", 26);
		int sex = Math.round(210 * AppConfig2.density);
		int drawable = Math.round(260 * AppConfig2.density);
		intent.putExtra("outputX", sex); // 裁剪后图片的大小，也是保存图片的大小
		intent.putExtra("outputY", drawable);// 同上
		intent.putExtra("scale", true);
		// With return-data false, the cropped image is written to tempImageUri instead of the
		// result intent, which is why the code 3 branch reads the file.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: // 从系统相册返回数据
			if (resultCode == RESULT_OK) {
				// A cancelled gallery pick or a null result intent ends here without cropping.
				if (data == null) {
					break;
				} else {
					Uri uri = data.getData();
					cropImage(uri);
				}
			}
			break;
		case 2: // 从摄像机返回数据
			if (resultCode == RESULT_OK) {
				// 若是有SD卡才使用路径存储
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// Camera results are read from lahead.jpg in the external storage root, not
					// from the intent, so the capture must have been saved to that path.
					Uri uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory()
							+ "/" + "lahead.jpg"));
					if (uri != null) {
						cropImage(uri);
					}
				} else {
					mToast.show("请插入SD卡!");
					return;
				}
			}
			break;
		// Runs only when the crop returns RESULT_OK; tempImageUri is set when the activity is
		// created.
		case 3:
			if (resultCode == RESULT_OK && tempImageUri != null) {
				Logger.debug("fill", "imageUri-->" + tempImageUri.toString());
				// Sharing the temp URI through AppConfig2 is how LaAcceptTelephoneActivity finds
				// the image to upload; a later crop overwrites the same file.
				AppConfig2.headUri = tempImageUri;
				headBitmap = loadBitmapFromUri(tempImageUri);
				saveHeadBitmap(headBitmap);
				selectedHeadImage.setImageBitmap(headBitmap);
				wantUploadText.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		if (AppUtil.isFastClick())
			return;
		switch (view.getId()) {
		case R.id.la_selected_head:
			showSelectDialog(mContext);
			break;

		// Continues whether or not a head was chosen; the next screen skips the head upload when
		// headUri is null.
		case R.id.la_select_head_ensure:
			// 跳转页面
			Intent intent = new Intent(LaHeadSelectActivity.this,
					LaAcceptTelephoneActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_select_head);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la);
		showLeftNavaBtn(R.drawable.la_back);
		imageHelper = new CropProcessor(AppConfig2.density);
		initViews();
		Logger.debug("fill", "select head onCreate--");
		Logger.debug("fill", "性别-->" + PrefsUtil.getInt(mContext, "la_reg_sex"));
		Logger.debug("fill", "地址->" + PrefsUtil.getString(mContext, "la_reg_addr"));
		Logger.debug("fill", "地址长度->"
				+ PrefsUtil.getString(mContext, "la_reg_addr").split("\\|").length);
		Logger.debug("fill",
				"GlobalVariables.la_nickName->"
						+ PrefsUtil.getString(mContext, "la_reg_nick"));
		Logger.debug("fill",
				"GlobalVariables.la_height->"
						+ PrefsUtil.getString(mContext, "la_reg_height"));
		Logger.debug("fill",
				"GlobalVariables.la_education->"
						+ PrefsUtil.getInt(mContext, "la_reg_edu"));
		Logger.debug("fill",
				"GlobalVariables.la_income->"
						+ PrefsUtil.getInt(mContext, "la_reg_income"));
		Logger.debug("fill",
				"GlobalVariables.la_birthday->"
						+ PrefsUtil.getString(mContext, "la_reg_birth"));
		Logger.debug("fill",
				"GlobalVariables.la_labels->"
						+ PrefsUtil.getString(mContext, "la_reg_label"));
		Logger.debug("fill", "GlobalVariables.la_accept_chat->"
				+ PrefsUtil.getBoolean(mContext, "la_reg_switch", true));
		Logger.debug("fill", "GlobalVariables.la_register->"
				+ PrefsUtil.getBoolean(mContext, "la_reg_register", false));
	}

	@Override
	public void onDestroy() {
		Logger.debug("fill", "select head destory-->");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Every back key event, repeats included, returns to the profile form; other keys go to
		// the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(mContext, LaProfileFillInActivity.class);
			startActivity(intent);
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
