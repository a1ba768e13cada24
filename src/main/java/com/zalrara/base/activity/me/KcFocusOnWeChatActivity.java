/*
 * Shows a QR image chosen by brand from the app's assets, a text line with the brand name and an
 * account code read from preferences, and two buttons. The save button hands the decoded bitmap to
 * a QrImageSaveThread. The other button copies the account code to the clipboard and launches an
 * external app through a fixed component name. handleBaseMessage shows message 101 as a long
 * Toast. The static accessors expose the base handler and the context from outside the instance,
 * and the bitmap, owned here, is recycled in onDestroy.
 */
package com.zalrara.base.activity.me;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.v100.AppConfig;
import com.gl.v100.PrefsHelper;
import com.gl.v100.QrImageSaveThread;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;

import java.io.File;
import java.io.IOException;

/**
 * 手机端关注微信公众账号图片界面
 * 
 */
public class KcFocusOnWeChatActivity extends KcBaseActivity implements
		View.OnClickListener {

	private ImageView qrImageView;
	private Button saveButton;
	private Button openWechatButton;
	private TextView publicCodeTextView;
	/**
	 * Decoded once in initViews; it stays null if the asset cannot be opened, in which case the
	 * ImageView shows nothing and the save thread receives null.
	 */
	private Bitmap qrBitmap;

	/** 相机目录 */
	public String cameraDirPath = Environment.getExternalStorageDirectory()
			+ File.separator + "DCIM" + File.separator + "Camera"
			+ File.separator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focus_on_wechat);
		KcApplication.getInstance().addActivity(this);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.my_tv8);
		initViews();
	}

	private void initViews() {

		try {
			// The asset name depends on AppConfig.brandId; for example, brandId 7 reads
			// weixin_qr_img_7.jpg. An IOException is only printed, leaving qrBitmap null.
			qrBitmap = BitmapFactory.decodeStream(getResources().getAssets()
					.open("weixin_qr_img_" + AppConfig.brandId + ".jpg"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		qrImageView = (ImageView) findViewById(R.id.weixin_qr_img);
		qrImageView.setImageBitmap(qrBitmap);

		saveButton = (Button) findViewById(R.id.save_photo_btn);
		openWechatButton = (Button) findViewById(R.id.open_wechat_btn);
		publicCodeTextView = (TextView) findViewById(R.id.weixin_public_code_tv);

		// The account code falls back to an empty string when the preference is missing, so the
		// label still shows the brand prefix.
		publicCodeTextView.setText(String.valueOf(AppConfig.brandName)
				+ "电话微信号："
				+ PrefsHelper.getString(mContext, "jkey_wx_public_code", ""));

		saveButton.setOnClickListener(this);
		openWechatButton.setOnClickListener(this);
	}

	/**
	 * 保存二维码图片
	 */
	private void saveQrImage(String cameraDirPath, String imgFileName,
			Bitmap qrBitmap) {

		// Writing happens on a new thread, so the click handler returns at once.
		Thread thread = new QrImageSaveThread(this, imgFileName, qrBitmap);
		thread.start();
	}

	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		Bundle data = msg.getData();

		switch (msg.what) {
		// Message 101 carries its text under the msg key of the data bundle.
		case 101:
			Toast.makeText(mContext, data.getString("msg"), Toast.LENGTH_LONG)
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_photo_btn:
			// The file name also embeds brandId; for example, brandId 7 gives weixin7qr.jpg.
			saveQrImage(cameraDirPath, "weixin" + AppConfig.brandId + "qr.jpg",
					qrBitmap);
			break;
		case R.id.open_wechat_btn:

			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// The code is copied before the launch attempt, so it stays on the clipboard even if
			// the launch below fails.
			cmb.setText(PrefsHelper.getString(mContext, "jkey_wx_public_code"));

			try {
				Intent intent = new Intent();
				// Targets a fixed package and launcher class; if that app is not installed, the
				// start call throws ActivityNotFoundException, which is caught below to show a
				// Toast.
				ComponentName cn = new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cn);
				startActivityForResult(intent, 0);
			} catch (Exception e) {
				Toast.makeText(mContext, "您的微信没装哦！", Toast.LENGTH_LONG).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (qrBitmap != null) {
			// Recycled after super.onDestroy; the bitmap must not be drawn again after this point.
			qrBitmap.recycle();
		}
	}

	public static Handler getBaseHandler(
			KcFocusOnWeChatActivity kcFocusOnWeChatActivity) {
		return kcFocusOnWeChatActivity.mBaseHandler;
	}

	public static Activity getContextActivity(
			KcFocusOnWeChatActivity kcFocusOnWeChatActivity) {
		return kcFocusOnWeChatActivity.mContext;
	}

}
