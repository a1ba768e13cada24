package com.zalrara.la.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.gl.la.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：显示当前项和上下各两项，上下拖动换项；换项时通知各监听
 */
public class WheelView extends View {

	/** 滚轮换项的监听 */
	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	private static final int VISIBLE_ITEMS = 5;

	private WheelArrayAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		setItemTextSize(14f);
		setValueTextSize(16f);
	}

	public void setAdapter(WheelArrayAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(0, getItemsCount() - 1);
		}
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 换到第 index 项（越界取两端）；有变化时通知监听 */
	public void setCurrentItem(int index) {
		index = Math.max(0, Math.min(index, getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public String getTextItem(int index) {
		return adapter == null ? null : adapter.getItem(index);
	}

	public void setItemTextSize(float size) {
		itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
		invalidate();
	}

	public void setValueTextSize(float size) {
		valuePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void removeAllChangingListener() {
		listeners.clear();
	}

	private float itemHeight() {
		return Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (valuePaint.getTextSize() * 2 * VISIBLE_ITEMS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = itemHeight();
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			String text = getTextItem(currentItem + i);
			if (text != null) {
				Paint paint = i == 0 ? valuePaint : itemPaint;
				canvas.drawText(text, getWidth() / 2f, (VISIBLE_ITEMS / 2 + i) * h + h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((downY - event.getY()) / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				downY -= steps * itemHeight();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
