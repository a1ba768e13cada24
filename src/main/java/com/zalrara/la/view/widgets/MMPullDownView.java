package com.zalrara.la.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.la.mm.ui.OnListViewBottomListener;
import com.tencent.la.mm.ui.OnListViewTopListener;
import com.tencent.la.mm.ui.OnRefreshAdapterDataListener;

/**
 * 消息列表的下拉容器：列表已在顶部（OnListViewTopListener）时再下拉，顶部显示"加载中"，拉够距离松手后，
 * 只要顶部刷新没有关闭，就让 OnRefreshAdapterDataListener 加载更早的一页；startTopScroll 不经手势做同一件事。
 */
public class MMPullDownView extends LinearLayout {
	private final int touchSlop;
	private final int pullDistance;
	private TextView topView;
	private boolean closeTopAllowRefresh;
	private boolean hasBottomViewWithoutScroll;
	private OnRefreshAdapterDataListener refreshListener;
	private OnListViewTopListener topListener;
	private OnListViewBottomListener bottomListener;
	private float downY;
	private boolean pulling;

	public MMPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	/** 加上顶部的"加载中"（收起着） */
	public void setTopViewInitialize(boolean initialize) {
		if (initialize && topView == null) {
			topView = new TextView(getContext());
			topView.setGravity(Gravity.CENTER);
			topView.setPadding(0, 10, 0, 10);
			topView.setText("加载中…");
			topView.setVisibility(GONE);
			addView(topView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/** true 时下拉不再加载 */
	public void setIsCloseTopAllowRefersh(boolean close) {
		closeTopAllowRefresh = close;
	}

	public void setHasbottomViewWithoutscroll(boolean has) {
		hasBottomViewWithoutScroll = has;
	}

	public void setOnRefreshAdapterDataListener(OnRefreshAdapterDataListener listener) {
		refreshListener = listener;
	}

	public void setOnListViewTopListener(OnListViewTopListener listener) {
		topListener = listener;
	}

	public void setOnListViewBottomListener(OnListViewBottomListener listener) {
		bottomListener = listener;
	}

	/** 顶部"加载中"露出的高度 */
	public int getTopViewHeight() {
		return topView == null || topView.getVisibility() != VISIBLE ? 0 : topView.getHeight();
	}

	/** 列表停在顶部：顶部刷新没有关闭时加载更早的一页 */
	public void startTopScroll() {
		if (!closeTopAllowRefresh && refreshListener != null) {
			refreshListener.refreshData();
		}
	}

	private boolean pulledDown(MotionEvent ev) {
		return ev.getY() - downY > touchSlop && topListener != null && topListener.getIsListViewToTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			pulling = pulledDown(ev);
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			pulling = pulling || pulledDown(ev);
			if (pulling && topView != null) {
				topView.setVisibility(VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (topView != null) {
				topView.setVisibility(GONE);
			}
			if (pulling && ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY >= pullDistance) {
				startTopScroll();
			}
			pulling = false;
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
