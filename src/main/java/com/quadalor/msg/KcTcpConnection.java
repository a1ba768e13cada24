/*
 * Owns the push socket and its three worker threads (writer, reader and ping). connection() tears
 * down any previous session, opens the socket, starts the threads and queues a login packet.
 * Failures from connecting, reading or writing go through reconncect, which schedules connection()
 * again after a delay that grows each time and is reset when a connection succeeds. The isActive
 * flag is shared by all threads: it stops the ping loop and ensures only the first failure
 * schedules a retry. Reader and writer update lastActiveTime, and the ping thread reads it.
 */
package com.quadalor.msg;

import com.quadalor.base.CustomLog;
import com.quadalor.base.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络交互中心类
 * 
 */
public class KcTcpConnection {
	private static final String TAG = "ConnectionService";
	protected KcPacketWriter packetWriter;
	protected KcPacketReader packetReader;
	protected InputStream reader;
	protected OutputStream writer;
	private PingCheckThread pingCheckThread;
	private Socket socket;
	/**
	 * A heartbeat is sent after 300000 ms (five minutes) without traffic in either direction.
	 */
	private static final long MAX_PINGT_TIME = 300000L; //五分钟无交互后自动发送一次心跳包
	private static final long MAX_RETRY_TIME = 1000L * 60 * 5;// 断开后最大重连延迟为5分钟
	private long lastActiveTime;
	private long retryDelayTime; // 延迟重新连接的时间
	private boolean isActive;
	private Timer retryTimer;

	public long getRetryDelayTime() {
		return retryDelayTime;
	}

	public void setRetryDelayTime(long retryDelayTime) {
		this.retryDelayTime = retryDelayTime;
	}
	
	/**
	 * Synchronized so that retry timers and outside callers never build two sessions at once. The
	 * argument is used only in the log message.
	 */
	public synchronized void connection(String method) {
		try {
			shutdown();
			CustomLog.i(TAG, "重新连接connect" + method);
			socket = new Socket(Resource.SOCKET_HOST, Resource.SOCKET_PORT);
			reader = socket.getInputStream();
			writer = socket.getOutputStream();
			packetWriter = new KcPacketWriter(this);
			packetReader = new KcPacketReader(this);
			// The streams are assigned before the threads start because the reader and writer read
			// connection.reader and connection.writer directly.
			pingCheckThread = new PingCheckThread();
			lastActiveTime = System.currentTimeMillis();
			isActive = true;
			retryDelayTime = 0;
			packetWriter.start();
			packetReader.start();
			pingCheckThread.start();
			// Resource.isConnectPush mirrors the session state: shutdown clears it, and this line
			// sets it only after the threads are running.
			Resource.isConnectPush = true;
//			登录
			sendLoginDataPack();
		} catch (Exception e) {
			e.printStackTrace();
			CustomLog.v(TAG, "TcpConnection  " + e.toString());
			setActive(false);
			reconncect();
		}
	}
	
	/**
	 * Lord function 0 with the login time function; the reader handles the server's reply as time
	 * function 1 and stores the session id.
	 */
	public void sendLoginDataPack() {
		sendPacket(KcDataPack.CreateDataPack(KcDataPack.LORD_FUNECTGION_ZERO,
				KcDataPack.TIME_FUNECTGION_LOGIN));
	}
	/**
	 * Clears the push flag and cancels the latest retry timer on every call; the rest runs only
	 * while the session is active. Clearing isActive first means that the exceptions caused by
	 * closing the streams, which unblock the reader, do not schedule a reconnect.
	 */
	public void shutdown() {
		Resource.isConnectPush = false;
		if (retryTimer != null) {
			retryTimer.cancel();
		}
		if (!isActive)
			return;
		setActive(false);
		if (pingCheckThread != null) {
			// The ping thread is not stopped directly; it sees isActive false within about a
			// second and ends.
			pingCheckThread = null;
		}
		if (packetReader != null) {
			packetReader.shutdown(); // 使用shutdown
			packetReader.interrupt();
			packetReader = null;
		}
		if (packetWriter != null) {
			packetWriter.shutdown(); // 使用shutdown
			packetWriter.interrupt();
			packetWriter = null;
		}
		try {
			if (reader != null) {
				reader.close();
				reader = null;
			}
			if (writer != null) {
				writer.close();
				writer = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			// 抛出异常 不进行处理
			e.printStackTrace();
		} finally {
			System.gc();
		}
	}

	/**
	 * Each call adds 20000 ms to the delay, giving 20 s, 40 s and so on, capped at 300000 ms after
	 * fifteen calls. A new Timer is created each time, and shutdown cancels only the one stored
	 * last.
	 */
	public void reconncect() {
		retryDelayTime = retryDelayTime + 20000L;
		if (retryDelayTime > MAX_RETRY_TIME) {
			retryDelayTime = MAX_RETRY_TIME;
		}
		retryTimer = new Timer();
		TimerTask reTryTask = new TimerTask() {
			@Override
			public void run() {
				KcTcpConnection.this.connection("retryDelayTime");
			}
		};
		retryTimer.schedule(reTryTask, retryDelayTime);
	}

	public long getLastActiveTime() {
		return lastActiveTime;
	}

	public void setLastActiveTime(long lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * Socket.isConnected stays true after the socket first connects, so this reports false only
	 * before a socket exists or after shutdown has cleared it.
	 */
	public boolean isConnection(){
		return socket!=null ? socket.isConnected():false;
	}

	/**
	 * Checks once a second. It resets lastActiveTime before queueing the heartbeat so that only
	 * one ping goes out per idle period.
	 */
	class PingCheckThread extends Thread {

		@Override
		public void run() {

			while (isActive()) {

				if (System.currentTimeMillis() - lastActiveTime > MAX_PINGT_TIME) {
					setLastActiveTime(System.currentTimeMillis());
					sendPacket(KcDataPack.CreateDataPack(
							KcDataPack.LORD_FUNECTGION_ZERO,
							KcDataPack.TIME_FUNECTGION_TWO));
				}

				try {

					Thread.sleep(1000);

				} catch (InterruptedException e) {

					e.printStackTrace();

				}

			}

		}

	}

	/**
	 * Packets are silently dropped when no writer exists, that is before the first connection or
	 * after shutdown.
	 */
	public void sendPacket(KcDataPack packet) {

		if (packetWriter != null) {
			packetWriter.sendPacket(packet);
		}

	}

}
