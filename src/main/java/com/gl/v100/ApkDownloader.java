package com.gl.v100;

import android.content.Context;

/**
 * 同 com.gl.la.ApkDownloader。
 */
public class ApkDownloader extends com.gl.la.ApkDownloader {
	public ApkDownloader(Context context) {
		super(context);
	}
}
