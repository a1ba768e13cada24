package com.nostra13.universalimageloader.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放，单击时向setHandler给出的Handler发送3333（查看照片的界面随之关闭）
 */
public class ZoomImageView extends ImageView {

	public static final int MSG_TAP = 3333;

	private Handler handler;
	private float scale = 1f;
	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector tapDetector;

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
				setScaleType(ScaleType.MATRIX);
				matrix.setScale(scale, scale, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (handler != null) {
			handler.sendEmptyMessage(MSG_TAP);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return true;
	}
}
