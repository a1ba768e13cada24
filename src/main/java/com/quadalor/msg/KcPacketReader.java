/*
 * Runs as a thread that reads framed packets from the connection's input stream and dispatches
 * them. Each frame is an 8-byte header followed by a body whose size is given in the header. The
 * body is RC4-decrypted when the log id matches LOG_ID_SOCKET and is otherwise decoded as text. It
 * is then parsed as JSON and acted on according to its function codes. Every handled frame
 * refreshes the connection's last-active time, which postpones the ping thread's heartbeat. Any
 * I/O or processing exception ends the thread, and if the connection was still active it is marked
 * inactive and a reconnect is scheduled.
 */
package com.quadalor.msg;

import android.content.Intent;
import android.os.Bundle;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcRc4;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * 接收数据包，并对数据包进行解析，然后分发处理
 * 
 */
public class KcPacketReader extends Thread {

	private static final String TAG = "DataPack";

	private KcTcpConnection connection;
	/**
	 * Set by shutdown and checked only once per loop iteration, so a thread blocked in a read
	 * stops only when the stream is closed underneath it.
	 */
	protected boolean done = false;

	public KcPacketReader(KcTcpConnection conn) {
		connection = conn;
	}

	@Override
	public void run() {
		CustomLog.v(TAG, "--------------START READER THREAD-----------------");
		while (!done) {
			byte[] headBody = null;
			try {
				InputStream reader = connection.reader;
				headBody = new byte[8];
				// A result of -1 means end of stream before any header byte arrived, and the
				// reader stops for good.
				int length = readFully(reader, headBody);
				if (length == -1)
					break;
				else if (length < 8) {
					CustomLog.v(TAG, "reader.read length = " + length);
					headBody = null;
					continue;
				}

				// An unexpected version byte means the stream is out of step, so all currently
				// available bytes are discarded to try to resynchronise at a later header.
				if (headBody[0] != KcDataPack.VER_SOCKET){
					reader.skip(reader.available());
					headBody = null;
					continue;
				}

				KcDataPack cbPack = new KcDataPack();
				cbPack.ver = KcDataPack.VER_SOCKET;
				cbPack.logId = headBody[1];
				byte responeId = headBody[2];
				// Byte 2 packs two values: the top two bits and a 6-bit lord function. For example
				// 0x46 gives lord function 0x46 & 0x3F = 6.
				byte responseID = (byte) (responeId >> 6);
				cbPack.setLordFunction((byte) (responeId & 0x3F));
				cbPack.setTimeFunction(headBody[3]);
				// Serial and length are big-endian. Masking the low byte stops sign extension:
				// bytes 0x00 0x80 give 128 rather than -128, and 0x01 0x02 give 258.
				cbPack.serialId = (short) ((short) (headBody[4] << 8) + (headBody[5] & 0xFF));
				// A high byte of 0x80 or above makes the short negative, so the body read below is
				// skipped and the packet is dispatched with no body.
				cbPack.length = (short) ((short) (headBody[6] << 8) + (headBody[7] & 0xFF));
				if (cbPack.length > 0) {
					byte[] body = new byte[cbPack.length];
					// A body shorter than declared means the stream ended early. The frame is
					// abandoned and the available bytes are flushed.
					if (readFully(reader, body) != cbPack.length) {
						reader.skip(reader.available());
						headBody = null;
						body = null;
						continue;
					} else {
						try {
							// If decryption throws, the body stays null and HandleDataPack ignores
							// the packet; the last-active time is still refreshed.
							if(cbPack.logId == KcDataPack.LOG_ID_SOCKET){
								cbPack.body = KcRc4.decry_RC4(body, "RC4_KEY_PLACEHOLDER");
							}else{
								cbPack.body = new String(body);
							}
						} catch (Exception e) {
							e.printStackTrace();
							CustomLog.v(TAG, "PacketReader RC4 解析:" + e.toString());
						}
					}
				}
				CustomLog.v(TAG, "READ_BODY length:" + cbPack.length);
				HandleDataPack(cbPack);

				connection.setLastActiveTime(System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
				CustomLog.v(TAG, "PacketReader  消息操作有异常:" + e.toString());
				// The connection keeps reconnects single: the first of the reader or writer to
				// fail clears isActive, so the other does not schedule a second reconnect. When
				// shutdown closes the stream itself, isActive is already false and no reconnect is
				// scheduled.
				if (connection.isActive()) {
					connection.setActive(false);
					connection.reconncect();
				}
				break;
			}
			
		}
	}

	/**
	 * Only lord function 0 with time function 1 (login reply) or 3 (forced shutdown), and lord
	 * function 6 (push message) are acted on; every other combination is parsed and ignored. For a
	 * push, the JSON field names are renamed into the extra keys that KcNoticeBroadcastReceiver
	 * reads. Any exception while reading the fields abandons the broadcast.
	 */
	private void HandleDataPack(KcDataPack dataPack) {
		if (dataPack.body == null || dataPack.body.length() == 0)
			return;
		JSONObject object = null;
		{
			try {
				object = new JSONObject(dataPack.body);
				if (dataPack.getLordFunction() == 0) {// 登陆操作
					if (dataPack.getTimeFunction() == 1) {
						
						// The session id is stored under "tcpsid" only when result is "0".
						boolean result = object.getString("result").equals("0");
						try {
							if(result && object.getString("sid") != null){
								KcUserConfig.setData(KcApplication.getContext(), "tcpsid", object.getString("sid"));
							}
						} catch (Exception e) {
						}
					} else if (dataPack.getTimeFunction() == 3) {
						// This call runs on the reader thread. It sets this reader's done flag and
						// closes the socket, so the loop exits after the current packet.
						connection.shutdown();
					}
				} else if (dataPack.getLordFunction() == 6) {// 福袋TIPS TIME
					try {
						Intent intent = new Intent(KcApplication.getContext(), KcNoticeBroadcastReceiver.class);
						Bundle bundle = new Bundle();
						bundle.putString("display_type", object.getString("display_type"));
						bundle.putString("messageid", object.getString("msg_id"));
						bundle.putString("messagebody", object.getString("content"));
						bundle.putString("messagetitle", object.getString("title"));
						bundle.putString("messagelink", object.getString("redirect_target"));
						bundle.putString("messagebuttontext", object.getString("button_text"));
						bundle.putString("messagelinktype", object.getString("redirect_type"));
						bundle.putString("push_id", object.getString("push_id"));
						intent.putExtras(bundle);
						KcApplication.getContext().sendBroadcast(intent);
					} catch (Exception e) {	
						e.printStackTrace();
					}
				} 	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Repeats read until the buffer is full, because a single read may return fewer bytes than
	 * asked for. It returns -1 only when the stream ends before any byte; otherwise it returns the
	 * count, which is short if the stream ended partway (for example 5 for an 8-byte buffer).
	 */
	private static int readFully(InputStream in, byte[] buf) throws IOException {
		int total = 0;
		while (total < buf.length) {
			int n = in.read(buf, total, buf.length - total);
			if (n == -1)
				return total == 0 ? -1 : total;
			total += n;
		}
		return total;
	}

	public void shutdown() {
		done = true;
	}
}
