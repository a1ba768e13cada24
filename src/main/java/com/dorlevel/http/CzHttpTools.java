package com.dorlevel.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 与 MiFi 设备的 HTTP 通信：成功时给 handler 一条 what 为 flag 的消息（obj 为回答），失败时没有消息。
 */
public class CzHttpTools {
	/** MiFi 设备的 HTTP 地址（设置项，系统属性 cz.mifi.url） */
	public static String DEVICE_URL = System.getProperty("cz.mifi.url", "http://192.168.0.1:8080");

	private static CzHttpTools instance;
	private final OkHttpClient client = new OkHttpClient();

	public static synchronized CzHttpTools getInstance(Context context) {
		if (instance == null) {
			instance = new CzHttpTools();
		}
		return instance;
	}

	/** 把一条 JSON 消息 POST 给设备 */
	public void sendMsg(String json, Handler handler, int flag) {
		send(new Request.Builder().url(DEVICE_URL).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)).build(),
				handler, flag);
	}

	/** 把文件 PUT 到 url */
	public void put(MediaType type, String url, File file, Handler handler, int flag) {
		send(new Request.Builder().url(url).put(RequestBody.create(type, file)).build(), handler, flag);
	}

	private void send(Request request, final Handler handler, final int flag) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String body = response.body().string();
				if (response.isSuccessful()) {
					Message msg = handler.obtainMessage(flag, body);
					handler.sendMessage(msg);
				}
			}
		});
	}
}
