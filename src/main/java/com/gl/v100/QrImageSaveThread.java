package com.gl.v100;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.zalrara.base.activity.me.KcFocusOnWeChatActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把微信二维码图片以 JPEG 存入相机目录，结果以消息 101（"msg"）交给界面。
 */
public class QrImageSaveThread extends Thread {
	private final KcFocusOnWeChatActivity activity;
	private final String fileName;
	private final Bitmap bitmap;

	public QrImageSaveThread(KcFocusOnWeChatActivity activity, String fileName, Bitmap bitmap) {
		this.activity = activity;
		this.fileName = fileName;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		String text;
		try {
			File dir = new File(activity.cameraDirPath);
			dir.mkdirs();
			File file = new File(dir, fileName);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			text = "二维码已保存到：" + file.getPath();
		} catch (Exception e) {
			text = "二维码保存失败";
		}
		Message msg = KcFocusOnWeChatActivity.getBaseHandler(activity).obtainMessage(101);
		Bundle data = new Bundle();
		data.putString("msg", text);
		msg.setData(data);
		msg.sendToTarget();
	}
}
