package com.dorlevel.http;

import android.content.Context;

import com.dorlevel.common.CzMd5;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.GlobalFuntion;
import com.dorlevel.http.base.BaseInfo;
import com.dorlevel.http.config.CzPath;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发送请求：参数和认证字段以表单 POST 到服务器地址 + 接口路径，在后台线程；返回的 JSON（失败为 null）交给请求的回调。
 */
public class HttpRequest {
	/** 服务器地址（设置项，系统属性 cz.server.url） */
	public static String SERVER_URL = System.getProperty("cz.server.url", "http://api.cz.example");
	/** CzPath 地址的主机（设置项，系统属性 cz.admin.url） */
	public static String ADMIN_URL = System.getProperty("cz.admin.url", "http://admin.example");

	private static final HttpRequest INSTANCE = new HttpRequest();

	public static HttpRequest getInstance() {
		return INSTANCE;
	}

	public void execHttp(final Context context, final BaseInfo info) {
		exec(context, info, SERVER_URL + info.getTarget());
	}

	/** 发到 CzPath 的地址（快接取现），主机换为 ADMIN_URL */
	public void execHttp2(final Context context, final BaseInfo info) {
		exec(context, info, ADMIN_URL + CzPath.kuai_jie_qu_xian.substring("http://admin.example".length()));
	}

	private void exec(final Context context, final BaseInfo info, final String url) {
		final Hashtable<String, String> params = new Hashtable<String, String>(info.reqParam);
		String uid = CzUserConfig.getDataString(context, "jkey_user_id");
		if ("uid".equals(info.getAuthType()) || "auto".equals(info.getAuthType()) && uid.length() > 0) {
			params.put("uid", uid);
			params.put("pwd", CzMd5.md5(CzUserConfig.getDataString(context, "jkey_user_password")));
		}
		GlobalFuntion.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				info.ihr.requsetResult(post(url, params), context);
			}
		});
	}

	public static JSONObject post(String url, Hashtable<String, String> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return new JSONObject(buf.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
