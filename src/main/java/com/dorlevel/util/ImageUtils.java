package com.dorlevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * 头像图片：存在应用外部存储的 head.png。
 */
public class ImageUtils {

	/** 存下的头像，没有为 null */
	public static Drawable getSd(Context context) {
		File file = new File(context.getExternalFilesDir(null), "head.png");
		return file.exists() ? Drawable.createFromPath(file.getPath()) : null;
	}

	public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
