package com.dorlevel.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（头像）：按 setRadius 的半径裁成圆角。
 */
public class RoundCornersImageView extends ImageView {
	private float rx, ry;
	private final Path path = new Path();

	public RoundCornersImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRadius(float rx, float ry) {
		this.rx = rx;
		this.ry = ry;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), rx, ry, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
