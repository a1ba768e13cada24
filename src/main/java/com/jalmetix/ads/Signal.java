/*
 * Blocks a caller until signal wakes one waiter, the timeout passes, or an interrupt ends it.
 */
package com.jalmetix.ads;

/**
 * 信号同步类，
 * waitFor方法阻塞，直到别的线程通过信号放开阻塞或超时
 *
 */

public final class Signal {

	public synchronized void signal() {
		notify();
	}

	public synchronized void waitFor(long mills) {
		try {
			wait(mills);
		} catch (InterruptedException ex) {
		}
	}
}
