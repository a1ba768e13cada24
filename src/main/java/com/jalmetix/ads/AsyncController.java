/*
 * Runs posted messages on a pool of worker threads: post puts an object in a MessageQueue when a
 * handler is registered for its exact class name, and each thread started by start2 polls that
 * queue and passes items to the matching MessageHandler until stop marks the controller destroyed.
 * A handler's exception is logged and does not end the worker.
 */
package com.jalmetix.ads;

import android.util.Log;

import java.util.HashMap;

/**
 * 异步调用类
 *
 */
public class AsyncController implements Runnable {
	protected String name;
	protected MessageQueue queue;
	/**
	 * Keyed by Class.getName(), so a subclass instance is not routed to its superclass's handler;
	 * access is synchronized on the map.
	 */
	private HashMap handlers = new HashMap();
	private MessageHandler defaultHandler = null;
	private Thread[] threads = null;
	private String logTag = "AsynchController";
	private int threadCount = 1;
	protected boolean destroyed = false;
	/**
	 * An instance field, so every unnamed controller gets the suffix 0.
	 */
	private int nameCounter = 0;

	public AsyncController() {
		name = "AsynchController"+nameCounter++;
		this.queue = new MessageQueue();
	}

	public AsyncController(String name) {
		if (name == null || name.length() == 0)
			this.name = "AsynchController"+nameCounter++;
		else
			this.name = name;
		this.queue = new MessageQueue();
	}

	public AsyncController(String name, int threadCount) {
		this.threadCount = threadCount;
		if (name == null || name.length() == 0)
			this.name = "AsynchController"+nameCounter++;
		else
			this.name = name;
		this.queue = new MessageQueue();
	}

	protected MessageHandler getHandler(Class aClass) {
		synchronized (handlers) {
			MessageHandler handler = (MessageHandler) handlers.get(aClass.getName());
			if (handler == null)
				handler = defaultHandler;
			return handler;
		}
	}

	protected final MessageHandler getHandler(String aClassName) {
		synchronized (handlers) {
			return (MessageHandler) handlers.get(aClassName);
		}
	}

	/**
	 * A second call first stops the running threads; items still queued survive a stop and are
	 * handled once new threads start.
	 */
	public void start2() {
		if (threads != null)
			stop();

		destroyed = false;
		threads = new Thread[threadCount];

		for (int i = 0; i < threadCount; i++) {
			threads[i] = new Thread(this, name + i);
			threads[i].start();
		}
	}

	public void registerHandler(Class aClass, MessageHandler handler) {
		synchronized (handlers) {
			if (handlers.containsKey(aClass.getName()))
				Log.d(logTag, name+"已经有处理["+aClass.getName()+"]消息的处理器");
			handlers.put(aClass.getName(), handler);
		}
	}

	public void post(Object item) {
		if (isDestroyed())
		{
			Log.d(logTag, name+"已经destroy，对象不可用");
			return;
		}
		if (item == null)
			return;
		if (getHandler(item.getClass()) != null)
			queue.enqueue(item);
		else if (defaultHandler == null)
			Log.e(logTag, name+"没有消息["+item.getClass().getName()+"]的处理器");
	}

	/**
	 * Workers see destroyed only after their poll returns, within about 1 second, or their handler
	 * finishes; each join waits at most 2 seconds, so 3 threads can block this call for up to 6
	 * seconds.
	 */
	public void stop() {
		synchronized(this)
		{
			if (threads != null) {
				destroyed = true;

				int i = 0;
				try
				{
					// 每个线程最多等待2秒
					while(i < threadCount)
					{
						threads[i].join(2000);
						threads[i] = null;
						i++;
					}
				}
				catch(InterruptedException e)
				{
					threads = null;
					Log.e(logTag, e.getMessage());
				}

				threads = null;
			}
		}
	}

	public String getName() {
		return name;
	}

	/** the same as getName */
	public String getName2() {
		return getName();
	}

	protected boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public void run() {
		while (!destroyed) {
			Object item = queue.poll(1000);
			if (item != null) {
				MessageHandler handler = getHandler(item.getClass());
				if (handler != null) {
					try {
						handler.handle(item);
					} catch (Exception ex) {
						Log.e(logTag, "控制器["+getName()+"]的调用请求[" + item.getClass().getName() + "]的处理器["
								+ handler.toString() + "]" + "时发生异常：" + ex.getMessage(), ex);
					}
				} else {
					Log.e(logTag, "控制器["+getName()+"]的请求[" + item.getClass().getName() + "]没有相应的处理器");
				}
			}
		}
	}
}
