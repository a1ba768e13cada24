package com.dorlevel.http;

import android.os.Handler;
import android.os.Message;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 与 MiFi 设备的 UDP 通信：发出一条 JSON，设备回答时给 handler 850（obj 为回答，arg1 为 what），没有回答时 840。
 */
public class UdpHelper {
	/** MiFi 设备的地址（设置项，系统属性 cz.mifi.host、cz.mifi.port） */
	public static String HOST = System.getProperty("cz.mifi.host", "192.168.0.1");
	public static int PORT = Integer.getInteger("cz.mifi.port", 8090);
	/** 等候回答的毫秒数 */
	public static int TIMEOUT = 5000;

	public void sendMsg(final String json, final Handler handler, final int what) {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(840, what, 0);
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket();
					socket.setSoTimeout(TIMEOUT);
					byte[] data = json.getBytes("UTF-8");
					socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(HOST), PORT));
					DatagramPacket reply = new DatagramPacket(new byte[8192], 8192);
					socket.receive(reply);
					msg.what = 850;
					msg.obj = new String(reply.getData(), 0, reply.getLength(), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
