/*
 * Thread-safe FIFO list: poll returns the head at once, or waits on a Signal up to timeOut
 * milliseconds and checks once more, returning null if the list is still empty.
 */
package com.jalmetix.ads;

import java.util.LinkedList;

/**
 * 消息队列
 *
 */
public class MessageQueue {
	private Signal signal = new Signal();
	private Object lock = new Object();
	private LinkedList items = new LinkedList();

	public int size() {
		synchronized (lock) {
			return items.size();
		}
	}

	public Object poll(int timeOut) {
		synchronized (lock) {
			if (!items.isEmpty())
				return items.removeFirst();
		}

		signal.waitFor(timeOut);
		synchronized (lock) {
			if (items.isEmpty())
				return null;
			else
				return items.removeFirst();
		}
	}

	public void enqueue(Object item) {
		synchronized (lock) {
			items.add(item);
			signal.signal();
		}
	}
	
	/**
	 * 唤醒等待中的线程
	 */
	public void wakeUp() {
		signal.signal();
	}
}
