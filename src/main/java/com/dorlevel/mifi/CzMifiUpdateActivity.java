/*
 * Shows the router's current firmware version and asks the server for a newer one. When the user
 * asks, it downloads the firmware archive and uploads it to the device. initData sends the version
 * and hashed password. handleBaseMessage then reads the upgrade URL and version stored in
 * CzUserConfig and either disables the button or shows the new version. DownLoad saves the archive
 * under mifiUpdateDirPath, and on success posts message 8564, whose handler PUTs the same file to
 * the device. Both steps build the file name from JKey_Mifi_version, so that value must not change
 * in between.
 */
package com.dorlevel.mifi;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.common.CzMd5;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.http.CzHttpControl;
import com.dorlevel.http.CzHttpTools;
import com.dorlevel.util.FileUtils;
import com.quadalor.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import okhttp3.MediaType;

@SuppressLint("ResourceAsColor")
/**
 * MiFi升级界面
 */
public class CzMifiUpdateActivity extends CzBaseActivity implements View.OnClickListener {

	private TextView mifiVersionInfo;
	private TextView mifiUpdateVersion;
	private Button mifiUpdateBtn;
	/**
	 * Equals the what code that onPostExecute posts and that handleBaseMessage matches to start
	 * the upload.
	 */
	public static final char DOWNLOAD_END = 8564;
	private final char GET_MIFI_MSG_FLAG = 'e';
	private final char INSTALL_FIRMWARE_FLAG = 'f';
	private static final int UPDATE = 2;
	/**
	 * Byte length reported by the server for the current download, used only as the divisor for
	 * progress.
	 */
	private long contentLen;
	/**
	 * Version text before the first '(' of the mifi_v extra; replaced from JKey_Mifi_version in
	 * case 102.
	 */
	private String mv = null;

	/**
	 * Ends with a separator so a version plus ".tgz" can be appended directly, e.g.
	 * ".../MifiUpdate/" + "V2" gives ".../MifiUpdate/V2.tgz".
	 */
	public final String mifiUpdateDirPath = Environment.getExternalStorageDirectory()
			+ File.separator + "data" + File.separator + "wldh" + File.separator + "MifiUpdate" + File.separator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_mifi_update);
		initView();
		initData();
	}

	private void initView() {
		mifiVersionInfo = (TextView) findViewById(R.id.mifi_version_info);
		mifiUpdateVersion = (TextView) findViewById(R.id.mifi_update_version_info);
		mifiUpdateBtn = (Button) findViewById(R.id.mifi_update_btn);
		mifiUpdateBtn.setOnClickListener(this);
		showLeftNavaBtn(R.drawable.cz_back_selecter);
		mTitleTextView.setText("固件升级");
	}

	/**
	 * 初始化数据,请求服务器获取最新版本
	 */
	private void initData() {
		String mifi_v = getIntent().getStringExtra("mifi_v");
		// The extra must contain '('; for "V1.2(build)" this keeps "V1.2", and without '(' indexOf
		// returns -1 and substring throws.
		mv = mifi_v.substring(0, mifi_v.indexOf("("));
		mifiVersionInfo.setText(mv);
		Hashtable<String, String> bizparams = new Hashtable<String, String>();
		bizparams.put("mv", mv);
		bizparams.put("pwd", CzMd5.md5(CzUserConfig.getDataString(mContext, "jkey_user_password")));
		// The reply arrives later through mBaseHandler and is handled in handleBaseMessage.
		CzHttpControl.getInstance(mContext).getMifiUpdate(mBaseHandler, bizparams);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.mifi_update_btn:
			String mifiUpdateUrl = CzUserConfig.getDataString(mContext, "JKey_Mifi_UpgradeUrl");
			// Only a stored URL longer than five characters starts a download; shorter values
			// count as no update.
			if (mifiUpdateUrl.length() > 5) {
				new DownLoad().execute();
			} else {
				Toast.makeText(mContext, "已经是最新版本无需更新！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		String mifiUpdateVersionStr = CzUserConfig.getDataString(mContext, "JKey_Mifi_version");
		String mifiUpdateUrl = CzUserConfig.getDataString(mContext, "JKey_Mifi_UpgradeUrl");
		switch (msg.what) {
		case 1234:
			// Lengths 0 to 4 disable the button and show the current version as the latest. A
			// length of exactly 5 takes the else branch here but still fails the click check (>
			// 5), so the button only toasts.
			if (mifiUpdateUrl.length() < 5) {
				mifiUpdateVersion.setText(mv);
				mifiUpdateBtn.setBackgroundColor(getResources().getColor(R.color.activity_backgroud_color));
				mifiUpdateBtn.setClickable(false);
			} else {
				mifiUpdateVersion.setText(mifiUpdateVersionStr);
			}
			// After the version result, asks the device for its state with the 'e' flag; the reply
			// comes back through mBaseHandler.
			CzHttpTools.getInstance(mContext).sendMsg("{\"msg\":\"GET\",\"seq\":4294967295}", mBaseHandler,
					GET_MIFI_MSG_FLAG);
			break;
		case 8564:
			String updateUrl = CzHttpTools.DEVICE_URL + "/vad";
			MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/plain;charset=UTF-8");
			// Same path rule as doInBackground, so this is the archive just downloaded; 'f' is the
			// install flag.
			File file = new File(mifiUpdateDirPath + mifiUpdateVersionStr + ".tgz");
			CzHttpTools.getInstance(mContext).put(MEDIA_TYPE_MARKDOWN, updateUrl, file, mBaseHandler, 'f');
			break;
		case 102:
			mv = CzUserConfig.getDataString(mContext, "JKey_Mifi_version");
			mifiVersionInfo.setText(mv);
			mifiUpdateBtn.setText("升级成功");
			mifiUpdateBtn.setClickable(false);
			Toast.makeText(mContext, "升级成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	// 使用异步Task下载固件，并在UI线程中更新下载进度
	class DownLoad extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mifiUpdateBtn.setText("正在下载...0%");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				URL url = new URL(CzUserConfig.getDataString(mContext, "JKey_Mifi_UpgradeUrl"));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				contentLen = con.getContentLength();
				BufferedInputStream bs = new BufferedInputStream(con.getInputStream());

				String mifiUpdateVersionStr = CzUserConfig.getDataString(mContext,
						"JKey_Mifi_version");
				// 下载到的地方，里面最好是创建一个文件夹
				File tempfile = FileUtils.createFile(mifiUpdateDirPath + mifiUpdateVersionStr + ".tgz");
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempfile));
				byte[] buffer = new byte[1024];
				long count = 0;
				int len = 0;
				// Each chunk of up to 1024 bytes is written and flushed before progress is
				// computed; e.g. 524288 of 1048576 bytes gives 524288*100/1048576 = 50.
				while ((len = bs.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
					bos.flush();
					count = count + len;
					int progress = (int) (count * 100 / contentLen);
					// values[0] carries UPDATE and values[1] the percentage, which
					// onProgressUpdate shows.
					publishProgress(UPDATE, progress);

				}

				bos.close();
				bs.close();
				return "下载完成";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mifiUpdateBtn.setText("正在下载：" + values[1] + "%");
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// A null result stops here, so no upload message is posted.
			if (s == null) {
				mifiUpdateBtn.setText("下载失败");
				return;
			}
			mifiUpdateBtn.setText("正在安装...");

			Message msg = new Message();
			msg.what = 8564;
			mBaseHandler.sendMessage(msg);
		}
	}

}
