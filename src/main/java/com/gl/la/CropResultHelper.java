package com.gl.la;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 裁切结果
 */
public class CropResultHelper {
	/** uri 所指的图，读不到时为 null */
	public static Bitmap decodeUri(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException | SecurityException e) {
			return null;
		}
	}
}
