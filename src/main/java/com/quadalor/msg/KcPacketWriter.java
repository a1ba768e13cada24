/*
 * Runs as a daemon thread that drains a concurrent queue of outgoing packets and writes each one
 * to the connection's output stream. It polls every 50 ms when the queue is empty, and each write
 * refreshes the last-active time. A write failure triggers at most one reconnect through the
 * isActive flag, and the loop keeps running until shutdown sets done.
 */
package com.quadalor.msg;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Queue;

/**
 * 数据发送线程
 * 
 */
public class KcPacketWriter extends Thread {
	private static String TAG = "DataPack";

	private KcTcpConnection connection;
	private Queue<KcDataPack> queue;
	protected boolean done;

	public KcPacketWriter(KcTcpConnection c) {
		queue = new ConcurrentLinkedQueue<KcDataPack>();
		done = false;

		connection = c;
		this.setDaemon(true);
	}

	@Override
	public void run() {
		while (!done) {
			try {
				KcDataPack packet = queue.poll();
				if (packet != null) {
					packet.writePack(connection.writer);
					connection.setLastActiveTime(System.currentTimeMillis());
				} else {
					sleep(50);// 线程任务空闲时让出cpu资源
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (connection.isActive()) {
					connection.setActive(false);
					connection.reconncect();
				}
			}
		}
	}

	/**
	 * 待发送数据包放入队列
	 * 
	 * @param packet
	 *            待发送数据包
	 */
	public void sendPacket(KcDataPack packet) {
		// Null packets are dropped here because ConcurrentLinkedQueue rejects null elements.
		if (packet != null) {
			queue.add(packet);
		}
	}

	public void shutdown() {
		done = true;
	}
}
