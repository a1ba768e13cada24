/*
 * Lets the user replace their head picture. Tapping the image opens a bottom sheet for camera,
 * gallery or cancel, and the chosen picture goes through the system crop activity into a fixed
 * temporary file. When the crop returns, the result is decoded, saved again under a local folder,
 * shown in the image view and remembered in selectedUri, which the confirm button then uploads
 * through MessageService. headReceiver is registered for the upload action in onCreate and
 * released in onDestroy. The static accessors expose the progress dialog, uploading flag, handler
 * and toast to outside code, and handleBaseMessage turns message what values 1 and 2 into success
 * or failure.
 */
package com.zalrara.la.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.CropProcessor;
import com.gl.la.HeadCameraClickListener;
import com.gl.la.HeadCancelClickListener;
import com.gl.la.HeadDialogCancelListener;
import com.gl.la.HeadGalleryClickListener;
import com.gl.la.HeadUploadReceiver;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.zalrara.base.widgets.CustomToast;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LaHeadEditActivity extends LaBaseActivity implements View.OnClickListener{
    private ImageView headImageView; //头像view
    private TextView uploadTextView; //上传view
    private TextView selectHintTextView; //选择提示
    private Button ensureButton; //确定view
    
    /**
     * Stays null until a crop succeeds; while it is null, confirm just closes the screen without
     * uploading.
     */
    private Uri selectedUri = null;
    private CropProcessor scaleHelper = new CropProcessor(AppConfig2.density);
    private Bitmap headBitmap;
    /**
     * Folder for the extra copy that saveBitmap writes; the crop for request 2 reads a different
     * file at the storage root.
     */
    private String imageDir = Environment.getExternalStorageDirectory() + "/lanewhead/";
    private String headFilePath = null;
    /**
     * Only changed through setUploading; while it is true, confirm does not start another upload.
     */
    private boolean uploading = false;
    private HeadUploadReceiver headReceiver = new HeadUploadReceiver(this);
    /**
     * Crop output target, fixed at newtemp.jpg on external storage; each crop overwrites it and
     * request 3 reads it back.
     */
    private String tempUriString = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "newtemp.jpg")).toString();
    Uri tempUri = Uri.parse(tempUriString);
    private DisplayImageOptions maleOptions, femaleOptions;
    private String picUrl = null;
    private int sex;
    private LinearLayout selectLayout;



   
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		uploadTextView = (TextView) findViewById(R.id.la_want_upload);
		selectHintTextView = (TextView) findViewById(R.id.la_select_head_hint);
		ensureButton = (Button) findViewById(R.id.la_select_head_ensure);
		headImageView = (ImageView) findViewById(R.id.la_selected_head);
		selectLayout =(LinearLayout)findViewById(R.id.la_selecthead_ll);
		selectLayout.setBackgroundColor(Color.argb(239, 234, 234, 234));
		
		// The placeholder depends on sex, so the option objects must be built in onCreate before
		// this runs; a sex other than 1 or 2 loads nothing but still hides the upload prompt.
		if(!TextUtils.isEmpty(picUrl)) {
			if (sex == 1) {
				imageLoader.displayImage(picUrl, headImageView, maleOptions);
			} else if (sex == 2) {
				imageLoader.displayImage(picUrl, headImageView, femaleOptions);
			}
			uploadTextView.setVisibility(View.INVISIBLE);
		}
		
		headImageView.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
	}
	
	/**
	 * 保存bitmap用于二次上传
	 * @param bitmap 
	 */
	private void saveBitmap(Bitmap bitmap) {
		// Without mounted external storage nothing is written and headFilePath keeps its previous
		// value.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File file = new File(imageDir);
			file.mkdirs();
			// The file name is always the same, so each save overwrites the last one.
			headFilePath = imageDir + "lanewhead.jpg";
			FileOutputStream bufferedOutputStream = null;
			try {
				bufferedOutputStream = new FileOutputStream(headFilePath);
				// Writes JPEG at quality 100; any exception is only logged, and the method returns
				// normally.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Flush and close run even when compress throws, and an error while closing is
				// only logged.
				if (bufferedOutputStream != null) {
					try {
						bufferedOutputStream.flush();
						bufferedOutputStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			
		} else {
			mToast.show("请插入SD卡!");
		}
	}
	
	
	public static void hideLoading(LaHeadEditActivity test) {
		test.dismissProgressDialog();
	}
	
	public static void setUploading(LaHeadEditActivity test,boolean uploading) {
		test.uploading=uploading;
	}

	/**
	 * Returns null when the stream cannot be opened or decodeStream cannot read an image from it.
	 */
	private Bitmap decodeUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// What value 1 shows success, returns RESULT_OK and closes; value 2 shows the failure text
		// and keeps the screen open for a retry.
		switch(msg.what){
		case 1:
			mToast.show(getString(R.string.la_head_upload_succ),Toast.LENGTH_SHORT);
			setResult(RESULT_OK);
			finish();
			break;
		case 2:
			mToast.show(getString(R.string.la_head_upload_fail),Toast.LENGTH_SHORT);
			break;
		}
	}
	public static Handler getBaseHandler(LaHeadEditActivity login){
		return login.mBaseHandler;
	}
	public static CustomToast getToast(LaHeadEditActivity loginMessage) {
		return loginMessage.mToast;
	}

	@Override
	public void HandleLeftNavBtn() {
		finish();
	}

	public void showSelectDialog(Context context){
		final Dialog dialog = new Dialog(context,R.style.CommonDialogStyle);
		View v = View.inflate(context, R.layout.la_dialog_pop_selecthead, null);
		Button cameraButton = (Button) v.findViewById(R.id.la_pop_btn_camera);
		Button galleryButton = (Button) v.findViewById(R.id.la_pop_btn_gallery);
		Button cancelButton = (Button) v.findViewById(R.id.la_pop_btn_cancel);
		//相机拍照
		cameraButton.setOnClickListener(new HeadCameraClickListener(this, dialog));
		//本地相册
		galleryButton.setOnClickListener(new HeadGalleryClickListener(this, dialog));
		//取消选择
		cancelButton.setOnClickListener(new HeadCancelClickListener(this, dialog));
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP);
		lp.x = 0; // 新位置X坐标
		Display d = this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		// Measuring with UNSPECIFIED before show gives the sheet's natural height for lp.y and
		// lp.height; with top gravity, a screen height of 1920 and a sheet of 480 put it at y
		// 1440, flush with the bottom.
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		// The offset is the screen height minus the measured height of the view.
		lp.y = AppConfig2.screenHeight - v.getMeasuredHeight() ;
		lp.width = AppConfig2.screenWidth ; // 宽度
		lp.height = v.getMeasuredHeight(); // 高度
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
		// Starts the content one screen height below its place and slides it up over 500 ms.
		TranslateAnimation ta = new TranslateAnimation(0, 0, AppConfig2.screenHeight, 0);
		ta.setDuration(500);
		v.startAnimation(ta);
		dialog.show();
		// Both outside touch and back can cancel this dialog, since it is cancelable, and either
		// one reaches this listener.
		dialog.setOnCancelListener(new HeadDialogCancelListener(this, dialog));
	}

	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The 21:26 ratio matches the 210x260 dp output; at density 2.0 outputX is 420 and outputY
		// 520, and at 1.5 they are 315 and 390.
		intent.putExtra("aspectX", 21);
		intent.putExtra("aspectY", 26);
		int outputX = Math.round(210 * AppConfig2.density);
		int outputY = Math.round(260 * AppConfig2.density);
		
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		
		// No bitmap comes back in the intent; the crop writes to tempUri, and case 3 decodes from
		// there.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// Request code 3 routes the crop result to the third branch of onActivityResult.
		startActivityForResult(intent, 3);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		// Request 1 carries the picked image's URI in data, and a null intent is ignored.
		case 1:
			if(resultCode == RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					cropImage(uri);
				}
			}
			break;
		// Request 2 crops lanewhead.jpg at the storage root, not the copy under imageDir;
		// Uri.fromFile never returns null, so the check always passes.
		case 2:
			if(resultCode == RESULT_OK) {
				// 判断SDcard是否存在
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					mToast.show("请插入SD卡!");
					return;
				} else {
					Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/lanewhead.jpg"));
	
					if (uri != null) {
						cropImage(uri);
					}
				}
			}
			break;
		// Runs only when the crop returns RESULT_OK, so a cancelled crop keeps the current head.
		case 3:
			
				if(resultCode == RESULT_OK && tempUri != null) {
					Logger.debug("fill", "imageUri-->" + tempUri.toString());
					// Decodes the crop output, stores a copy, shows it, and sets selectedUri,
					// which is what enables the upload on confirm.
					headBitmap = decodeUri(tempUri);
					
					saveBitmap(headBitmap);//保存裁剪后的文件
					headImageView.setImageBitmap(headBitmap);
					selectedUri = tempUri;
					uploadTextView.setVisibility(View.INVISIBLE);
				}
			
				break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// avoid repeat clicking
        if (AppUtil.isFastClick()) {
            return;
        }
        
		switch(v.getId()) {
			case R.id.la_select_head_ensure:
				
				if(selectedUri == null) {
					finish();
				} else {
					if(!uploading){
						loadProgressDialog("正在上传头像……");
						// Sends sex and the crop file URI as a string; the receiver registered in
						// onCreate listens for "action_la_add_head".
						MessageService.getInstance().uploadHead(mContext,sex, selectedUri + "", "image/png");
					}
				}
				break;
			case R.id.la_selected_head:
				showSelectDialog(mContext);
				break;
				default:
					break;
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.la_select_head);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la);
		showLeftNavaBtn(R.drawable.la_back);
		// The "flag" extra opens the picker at once, before the remaining extras are read.
		if(getIntent().getBooleanExtra("flag", false)){
			showSelectDialog(mContext);
		}
		picUrl = getIntent().getStringExtra("picurl");
		sex = getIntent().getIntExtra("sex", -1);
		// finish() does not return early, so the rest of onCreate still runs, registering
		// headReceiver, which onDestroy unregisters.
		if(sex == -1) {
			mToast.show("用户信息不存在！");
			finish();
		}
		
        
        //register a broadcast for head upload
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("action_la_add_head");
    	registerReceiver(headReceiver, filter);
    	//显示选项
    	maleOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.la_man_yuan) // 在加载中显示的图片
                .showImageForEmptyUri(R.drawable.la_man_yuan) // url为空之时的图片
                .showImageOnFail(R.drawable.la_man_yuan) // 有错误时显示的图片
                .resetViewBeforeLoading(true) // loading之前重置view
                .cacheOnDisc(true) // 是否进本地缓存
                .cacheInMemory(true) // 是否进内存缓存
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置从储存取出图片的配置
                .considerExifParams(true) // 是否考虑EXIF参数
                .build();
    	// 显示选项
    	femaleOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.la_women_yuan) // 在加载中显示的图片
                .showImageForEmptyUri(R.drawable.la_women_yuan) // url为空之时的图片
                .showImageOnFail(R.drawable.la_women_yuan) // 有错误时显示的图片
                .resetViewBeforeLoading(true) // loading之前重置view
                .cacheOnDisc(true) // 是否进本地缓存
                .cacheInMemory(true) // 是否进内存缓存
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置从储存取出图片的配置
                .considerExifParams(true) // 是否考虑EXIF参数
                .build();
        initViews();	//初始化控件
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		if(headReceiver != null) {
			unregisterReceiver(headReceiver);
		}
	}

	/**
	 * 处理Key事件
	 * 
	 * @param keyCode
	 *            Key值
	 * @param event
	 *            Key事件
	 * @return boolean
	 *            返回值
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		int keyValue = event.getKeyCode();
		// Back closes without calling setResult, the same as the left nav button.
		if (keyValue == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
    

}
