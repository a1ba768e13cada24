/*
 * Downloads an APK over HTTP on a background thread and hands it to the system package installer.
 * DowndloadThread or DowndloadThreadSD starts a worker thread, which calls one of the two Download
 * overloads. Those stream the response to a file and report progress and errors only by posting
 * messages to mhandler, which creates, updates and dismisses the ProgressDialog or shows an error
 * dialog. Progress travels as a running byte count, and the value -8888 closes the dialog before
 * openFile launches the installer through a FileProvider content URI. SavePath, SaveFileName,
 * maxsize and STR_DialogTitle are shared between the worker thread and the handler.
 */
package com.quadalor.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class KcUpdateAPK {
	Context mContext = null;
	/**
	 * Total size in kilobytes used as the dialog maximum; each Download sets it from the content
	 * length before the first progress message is posted.
	 */
	int maxsize = 1000;

	public KcUpdateAPK(Context ts) {
		mContext = ts;
	}

	/**
	 * Message codes read by mhandler: create the dialog, update progress, show an error.
	 */
	private final int INI_PROGRESS = 0;
	private final int SET_PROGRESS = 1;
	private final int SET_ERRORMSG = 2;
	private String SavePath = "";

	private String SaveFileName = "kc2011.apk";
	private boolean useSD = true;
	private String STR_DialogTitle = "更新";
	private final String STR_GetSize = "正在取得文件大小...";
	private final String STR_Havedownload = "总计%s K,已经下载了%s K";
	private final String STR_UpdateError = "下载出错了，请看出错信息：";
	ProgressDialog progressdialog = null;
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this object; worker threads reach the dialogs only through it.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INI_PROGRESS:
				initialProgress();
				break;
			case SET_PROGRESS:
				if (progressdialog != null) {
					Bundle data = msg.getData();
					int rate = data.getInt("rate", 0);
					// rate is a byte count: with maxsize 300 and rate 51200, the text reads 300 K
					// total and 50 K downloaded, and the bar is set to 50.
					if (rate >= 0) {
						progressdialog.setMax(maxsize);
						String gets = String.format(STR_Havedownload, maxsize,
								rate / 1024);
						progressdialog.setMessage(gets);
						progressdialog.setProgress(rate / 1024);
					}
					// -8888 is posted after a download finishes; it fails the rate >= 0 test and
					// only closes the dialog.
					if (rate == -8888) {
						progressdialog.dismiss();
					}
				}
				break;
			case SET_ERRORMSG: {
				Bundle data = msg.getData();
				String str = data.getString("erormsg");
				ErrorShowDialog(str);
				break;
			}
			}
		}
	};

	public void initialProgress() {
		progressdialog = new ProgressDialog(mContext);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressdialog.setTitle(STR_DialogTitle);
		progressdialog.setMessage(STR_GetSize);
		progressdialog.show();
	}

	/**
	 * Called from the worker thread; wraps the byte count in a message so the dialog is updated on
	 * the handler's thread.
	 */
	public void updateRate(int rate) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("rate", rate);
		msg.what = SET_PROGRESS;
		msg.setData(data);
		mhandler.sendMessage(msg);
	}

	/**
	 * Runs on the handler's thread; the progress dialog is closed first so the error dialog takes
	 * its place.
	 */
	public void ErrorShowDialog(String str) {
		if (null != progressdialog) {
			progressdialog.dismiss();
		}
		try {
			KcDownloadProgressDialog mad = new KcDownloadProgressDialog(
					mContext);
			mad.show(STR_DialogTitle, STR_UpdateError + str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Error entry point for the worker thread; the text is stored under the key erormsg, which the
	 * handler reads back.
	 */
	public void ErrorDialog(String str) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("erormsg", str);
		msg.what = SET_ERRORMSG;
		msg.setData(data);
		mhandler.sendMessage(msg);
	}

	public void DowndloadThread(final String sur) {
		Thread t = new Thread() {
			public void run() {
				try {
					// The dialog request is queued before any progress message, and the handler
					// processes them in order, so the dialog exists when updates arrive.
					mhandler.sendEmptyMessage(INI_PROGRESS);
					Download(sur);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/**
	 * 下载采用分块写
	 */
	public void DowndloadThreadSD(final String sur, final String apkName) {
		Thread t = new Thread() {
			public void run() {
				// Set before INI_PROGRESS is posted so the dialog the handler creates shows this
				// title.
				STR_DialogTitle = "下载支付宝控件";
				mhandler.sendEmptyMessage(INI_PROGRESS);
				Download(sur, apkName);
			}
		};
		t.start();
	}

	public void Download(String surl) {
		if (null == surl || surl.length() < 2) {
			ErrorDialog("Http address null!");
			return;
		}

		// The file name is taken from the text after the last slash, so .../files/new.apk gives
		// new.apk; with no slash the default name is kept.
		int Findex = surl.lastIndexOf("/");
		if (Findex >= 0 && Findex != surl.length()) {
			SaveFileName = surl.substring(Findex + 1);

		}
		SavePath = Environment.getExternalStorageDirectory().getPath()
				+ "/kcupdate";
		CustomLog.i("updateAPK", "1 path=" + SavePath + SaveFileName);
		File fm = new File(SavePath);
		// When mkdir returns false, the file goes to the app's private files directory and is
		// written with openFileOutput instead of to the external folder.
		if (!fm.mkdir()) {

			useSD = false;
			SavePath = mContext.getFilesDir().getPath();
		}

		if (SavePath == null || "" == SavePath) {
			ErrorDialog("无法取得保存apk的路径");
			return;
		}
		SavePath += "/";

		File file = new File(SavePath + SaveFileName);
		CustomLog.i("updateAPK", "2 path=" + SavePath + SaveFileName);
		URL url;

		try {
			url = new URL(surl);

			try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				InputStream is = conn.getInputStream();
				FileOutputStream fos;

				// 不使用SD卡
				if (!useSD) {
					CustomLog.i("updateAPK", "user priavte,=" + SaveFileName);
					fos = mContext.openFileOutput(SaveFileName,
							Context.MODE_PRIVATE);
				} else {
					CustomLog.i("updateAPK", "user sd card,=" + file);
					fos = new FileOutputStream(file);

				}
				byte[] buf = new byte[256];

				conn.connect();
				double count = 0;
				// Body bytes are copied only when the status code is below 400.
				if (conn.getResponseCode() < 400) {
					String stsize = conn.getHeaderField("Content-Length");
					int isize = conn.getContentLength() / 1024;
					maxsize = isize;
					updateRate(0);
					int ac = 0;
					// count stays 0, so the loop ends when read returns no bytes; each chunk is
					// reported as a cumulative count before it is written.
					while (count <= 100 && is != null) {
						int numRead = is.read(buf);
						if (numRead <= 0) {
							break;
						} else {
							ac += numRead;
							updateRate(ac);
							fos.write(buf, 0, numRead);
						}
					}// end while
				}

				conn.disconnect();
				fos.close();
				is.close();
				updateRate(-8888);
				openFile(file);
			} catch (IOException e) {
				e.printStackTrace();
				ErrorDialog("IOException!");
			}// End try 2
		} catch (MalformedURLException e) {
			e.printStackTrace();
			ErrorDialog("MalformedURLException!");
		}// End trye 1
	}

	public void Download(String surl, String apkName) {
		URL url;
		if (null == surl || surl.length() < 2) {
			ErrorDialog("Http address null!");
			return;
		}
		// The body is first written to this temporary file and is renamed to apkName only when it
		// is complete.
		final String tmpFeName = "alipay.tmp";
		int totalReadedLen = 0;
		int len;
		File tmpfile = null;
		SaveFileName = apkName;
		SavePath = KcCoreService.mWldhFilePath;
		CustomLog.i("updateAPK", "1 path=" + SavePath + SaveFileName);
		if ((new File(SavePath)).exists() == false) {
			new File(KcCoreService.mWldhFilePath).mkdir();
		}
		if (SavePath == null || "" == SavePath) {
			ErrorDialog("无法取得保存apk的路径");
			return;
		}
		SavePath += "/";

		File file = new File(SavePath + SaveFileName);
		tmpfile = new File(KcCoreService.mWldhFilePath + tmpFeName);
		try {
			url = new URL(surl);
			try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				InputStream is = conn.getInputStream();
				FileOutputStream fos;

				fos = new FileOutputStream(tmpfile);

				len = conn.getContentLength(); // 获取长度

				byte[] buf = new byte[4096];

				conn.connect();
				if (conn.getResponseCode() < 400) {
					String stsize = conn.getHeaderField("Content-Length");
					int isize = len / 1024;
					maxsize = isize;
					updateRate(0);
					int readedLen;
					int ac = 0;
					while (true) {
						readedLen = is.read(buf);
						if (readedLen == -1) {
							break;
						} else {
							ac += readedLen;
							updateRate(ac);
							fos.write(buf, 0, readedLen);
							totalReadedLen += readedLen;
						}
					}// end while
				}
				// The download counts as complete only when the bytes read equal the content
				// length. For example, 1048576 of 1048576 renames the file and opens the
				// installer, while a shorter read leaves only the temporary file.
				if (totalReadedLen == len) {// 下载完毕后，重命名目标文件
					tmpfile.renameTo(file);
				}

				conn.disconnect();
				fos.close();
				is.close();
				updateRate(-8888);
				if (totalReadedLen == len) {
					openFile(file);
				}

			} catch (IOException e) {

				e.printStackTrace();
				ErrorDialog("IOException!");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			ErrorDialog("MalformedURLException!");
		}// End trye 1
	}

	// //////////////////
	// 打开保存文件：安装程序经 FileProvider(res/xml/file_paths)的内容地址读取
	// /////////////////
	public void openFile(File file) {
		CustomLog.i("OpenFile", file.getPath());
		Intent intent = new Intent();
		// NEW_TASK lets the activity start from a non-activity context; the read grant lets the
		// installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		try {
			// The authority is the package name plus .fileprovider and must match a provider the
			// app declares; otherwise getUriForFile throws, and the exception is only printed.
			Uri uri = FileProvider.getUriForFile(mContext,
					mContext.getPackageName() + ".fileprovider", file);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the path already exists or mkdir creates it, and false for a null or blank
	 * name; mkdir creates only the last directory level, not missing parents.
	 */
	public static boolean makeDir(Context contex, String fileName) {
		boolean Result = false;
		if (fileName != null && fileName.trim().length() >= 1) {

			File fm = new File(fileName);
			if (fm.exists()) {
				Result = true;
			} else {
				Result = fm.mkdir();
			}
		}
		return Result;
	}

}
