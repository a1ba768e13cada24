package com.zalrara.la.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 倒序的列表（新的在下）：在顶部下拉时调用 IXListViewListener.onRefresh 加载更早的内容
 */
public class LaReverseXListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView header;
	private float downY = -1;
	private boolean refreshing;

	public LaReverseXListView(Context context) {
		super(context);
		init(context);
	}

	public LaReverseXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new TextView(context);
		header.setPadding(0, 10, 0, 10);
		header.setGravity(android.view.Gravity.CENTER);
		header.setText("下拉加载更早的私信");
		addHeaderView(header, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 倒序列表没有上拉加载 */
	public void setPullLoadEnable(boolean enable) {
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉加载更早的私信");
	}

	public void stopLoadMore() {
	}

	public void setRefreshTime(String time) {
		header.setText("下拉加载更早的私信（" + time + "）");
	}

	/** 按下的位置在这里记下：按在一行（可点击的子 View）上时 onTouchEvent 收不到 ACTION_DOWN */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getRawY() - downY > 50 && getFirstVisiblePosition() == 0 && !refreshing && listener != null) {
				refreshing = true;
				header.setText("正在加载…");
				listener.onRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
