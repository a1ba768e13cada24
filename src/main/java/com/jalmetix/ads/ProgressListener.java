/*
 * Receives the running byte total, about every 500 ms, from FileDownloader.start5.
 */
package com.jalmetix.ads;

public abstract interface ProgressListener {

	public abstract void onProgress(int downloaded);
}
