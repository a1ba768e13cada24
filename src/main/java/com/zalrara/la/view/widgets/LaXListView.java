package com.zalrara.la.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表：在顶部下拉时调用 IXListViewListener.onRefresh 刷新，在底部上拉或点"查看更多"时调用 onLoadMore 加载下一页
 */
public class LaXListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView header;
	private LinearLayout footer;
	private TextView footerText;
	private String refreshTime;
	private float downY = -1;
	private boolean headerHide;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loadingMore;

	public LaXListView(Context context) {
		super(context);
		init(context);
	}

	public LaXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new TextView(context);
		header.setPadding(0, 10, 0, 10);
		header.setGravity(Gravity.CENTER);
		showHeaderText("下拉刷新");
		addHeaderView(header, null, false);
		footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setPadding(0, 10, 0, 10);
		footerText.setGravity(Gravity.CENTER);
		footerText.setText("查看更多");
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 隐藏顶部，不能下拉刷新 */
	public void setHeaderHide(boolean hide) {
		headerHide = hide;
		header.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	/** 显示底部"查看更多"，可以上拉加载 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			loadingMore = false;
		}
	}

	public void stopRefresh() {
		refreshing = false;
		showHeaderText("下拉刷新");
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerText.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		showHeaderText("下拉刷新");
	}

	private void showHeaderText(String text) {
		header.setText(refreshTime == null ? text : text + "（最后更新：" + refreshTime + "）");
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loadingMore && listener != null) {
			loadingMore = true;
			footerText.setText("正在加载…");
			listener.onLoadMore();
		}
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
			float pulled = downY < 0 ? 0 : ev.getRawY() - downY;
			if (pulled > 50 && !canScrollVertically(-1) && !headerHide && !refreshing && listener != null) {
				refreshing = true;
				showHeaderText("正在刷新…");
				listener.onRefresh();
			} else if (pulled < -50 && !canScrollVertically(1)) {
				startLoadMore();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
