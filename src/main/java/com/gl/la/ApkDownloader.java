package com.gl.la;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quadalor.base.KcUpdateAPK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 在后台把 APK 下载到 AppConfig.downloadDir（未设置时为应用文件目录下的 download/），文件名取地址最后一段；
 * install 为 true 时下载完打开安装（KcUpdateAPK.openFile）。
 */
public class ApkDownloader extends KcUpdateAPK {
	public ApkDownloader(Context context) {
		super(context);
		if (AppConfig.downloadDir == null) {
			AppConfig.downloadDir = context.getFilesDir().getPath() + "/download/";
		}
	}

	public void download(final String url, final boolean install, Object unused) {
		final File file = new File(AppConfig.downloadDir, url.substring(url.lastIndexOf("/") + 1));
		new Thread() {
			public void run() {
				try {
					fetch(url, file);
				} catch (Exception e) {
					e.printStackTrace();
					file.delete();
					ErrorDialog(e.toString());
					return;
				}
				if (install) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							openFile(file);
						}
					});
				}
			}
		}.start();
	}

	/** 把 url 的内容存为 file（目录不在时先建好） */
	public static void fetch(String url, File file) throws IOException {
		file.getParentFile().mkdirs();
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		out.close();
		in.close();
	}
}
