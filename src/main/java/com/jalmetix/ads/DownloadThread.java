/*
 * Downloads one block of a file over HTTP into a RandomAccessFile that is already seeked to the
 * block's resume offset, and closes that file when done. Each read adds to FileDownloader's shared
 * total, stores the block's new absolute offset through putBlockStart, and from time to time
 * persists progress. FileDownloader polls finished and getBlockDownloaded, where -1 means an
 * exception ended the run.
 */
package com.jalmetix.ads;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
	private RandomAccessFile file;
	private URL url;
	private FileDownloader downloader;
	private int index = -1;
	private int blockSize;
	private int startOffset;
	private int blockDownloaded;
	private boolean finished = false;
	private int connectTimeout = 3 * 1000;
	private AdItemParams task;

	public DownloadThread(FileDownloader downloader, URL url, RandomAccessFile file, int blockSize,
			int startOffset, int index, AdItemParams task) {
		this.downloader = downloader;
		this.url = url;
		this.file = file;
		this.blockSize = blockSize;
		this.startOffset = startOffset;
		this.index = index;
		// Bytes already in this block on resume; for example blockSize 500, index 2 and
		// startOffset 700 give 200.
		this.blockDownloaded = (startOffset - (index - 1) * blockSize);
		this.task = task;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public int getBlockDownloaded() {
		return this.blockDownloaded;
	}

	@Override
	public void run() {
		if (this.blockDownloaded < this.blockSize)
			try {
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setConnectTimeout(connectTimeout);
				urlConnection
						.setRequestProperty(
								"Accept",
								"image/gif,image/jpeg,image/pjpeg,application/X-shockwave-flash,application/xaml+xml,application/vnd.ms-xpsdocument,application/X-ms-xbap,application/X-ms-application,application/vnd.ms-excel,application/vnd.ms-powerpiont,application/msword,*/*");
				urlConnection.setRequestProperty("Accept-Language", "zh-CN");
				urlConnection.setRequestProperty("Referer", this.url.toString());
				urlConnection.setRequestProperty("Charset", "UTF-8");
				// The range is open-ended from the resume offset, so the read loop, not the
				// server, stops at the block end.
				urlConnection.setRequestProperty("Range", "bytes=" + this.startOffset + "-");
				urlConnection.setRequestProperty("User-Agent", "jzad_sdk_android");
				urlConnection.setRequestProperty("Connection", "Keep-Alive");

				InputStream inputStream = (InputStream) urlConnection.getContent();

				// The buffer is 1024, 100 or 10 bytes, the largest of these that the block size
				// exceeds, and 1 byte otherwise.
				int bufferSize = 1;
				if (blockSize > 1024)
					bufferSize = 1024;
				else if (blockSize > 100) {
					bufferSize = 100;
				} else if (blockSize > 10) {
					bufferSize = 10;
				}

				byte[] buf = new byte[bufferSize];
				long bytesFlushThreshold = 100 * 1024L;
				long bytesFlushed = 0L;
				int currentBytesRead = 0;

				// Stops at the block end, at the end of the stream, or once the progress bar's
				// isPause() returns false.
				while ((this.blockDownloaded < this.blockSize) && task.getProgressBar().isPause()
						&& ((currentBytesRead = inputStream.read(buf, 0, buf.length)) != -1)) {
					this.file.write(buf, 0, currentBytesRead);
					bytesFlushed += currentBytesRead;
					this.blockDownloaded += currentBytesRead;
					this.downloader.addDownloaded(currentBytesRead);
					this.downloader.putBlockStart(this.index,
							(this.blockSize) * (this.index - 1) + this.blockDownloaded);
					// Progress is written to the DAO after each 100 KiB and once more after the
					// loop.
					if (bytesFlushed >= bytesFlushThreshold) {
						this.downloader.saveProgress(task.getText());
						bytesFlushed = 0L;
					}

					// Shrinks the buffer to the bytes left so no read passes the block end;
					// blockSize 2500 with 2048 done gives a 452-byte buffer.
					if (this.blockSize - this.blockDownloaded < buf.length)
						buf = new byte[this.blockSize - this.blockDownloaded];
				}

				this.downloader.saveProgress(task.getText());
				this.finished = true;

				if (file != null)
					file.close();

				if (inputStream != null)
					inputStream.close();

			} catch (Exception e) {
				this.blockDownloaded = -1;
				e.printStackTrace();
			}
	}
}
