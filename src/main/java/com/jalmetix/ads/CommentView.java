package com.jalmetix.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetix.appshop.views.JZAD30ViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表 ("comment" page): the comments of the app the detail chose (AdState.comment), the
 * cached ones first, then the server's, a page at a time; its button opens the comment editor.
 * HomeHandler and CommentLoadThread drive it (they name it BaseActivity2).
 */
public class CommentView {
	final Activity activity;
	AppListAdapter adapter;
	Button loadMoreButton;
	ProgressBar loadMoreProgress;
	/** position of the last visible row */
	int loadState;
	/** 1 once cached comments show */
	int refreshing;
	int pageIndex;
	private final AppInfo app;
	private final ResourceHelper helper = new ResourceHelper();
	private final Handler handler = new HomeHandler(this);
	private final List<AppInfo> comments = new ArrayList<AppInfo>();
	private List<AppInfo> cached = new ArrayList<AppInfo>();
	private AdResponse response;
	private AdResponse nextPage;
	private LinearLayout layout;
	private ListView listView;
	private RatingBar averStar;
	private TextView dataSizeText;
	private View footer;

	public CommentView(Activity activity) {
		this.activity = activity;
		this.app = AdState.getInstance().comment;
	}

	public View getView() {
		layout = (LinearLayout) helper.inflateLayoutByName(activity, "jzad_30_comment");
		listView = (ListView) helper.findViewByName(activity, "jzad_30_comment_list", layout);
		averStar = (RatingBar) helper.findViewByName(activity, "jzad_30_comment_averstar", layout);
		dataSizeText = (TextView) helper.findViewByName(activity, "jzad_30_comment_datasize", layout);
		helper.findViewByName(activity, "jzad_30_comment_button", layout).setOnClickListener(new CommentClickListener(this));
		helper.findViewByName(activity, "jzad_30_TitleReturnButtonLayout", layout).setOnClickListener(new CommentCloseClickListener(this));
		footer = helper.inflateLayoutByName(activity, "jzad_30_loadmore_button_layout");
		loadMoreButton = (Button) helper.findViewByName(activity, "jzad_30_loadmore_button", footer);
		loadMoreProgress = (ProgressBar) helper.findViewByName(activity, "jzad_30_loadmore_button_bar", footer);
		listView.addFooterView(footer);
		adapter = new AppListAdapter(activity, comments);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		return layout;
	}

	public void show() {
		footer.setVisibility(View.GONE);
		handler.post(new LaunchRunnable(this));
	}

	/** The cached comments (22/-22), then the server's first page (11/-11); runs on LaunchInitThread. */
	void startInit() {
		cached = new DataRepository(activity).loadByKey(app.getAdId());
		handler.sendEmptyMessage(cached.size() > 0 ? 22 : -22);
		pageIndex = 1;
		response = ApiFactory.createProvider(activity).adComments(activity, app, "1");
		handler.sendEmptyMessage("100".equals(response.getCode()) ? 11 : -11);
	}

	void setupViews(String from) {
		List<AppInfo> list = from.equals("db") ? cached : response.getCommentList();
		comments.clear();
		if (list != null) {
			comments.addAll(list);
		}
		AppInfo first = comments.isEmpty() ? null : comments.get(0);
		String total = from.equals("db") ? (first == null ? "0" : first.getDataSize()) : response.getTotal();
		averStar.setRating(helper.parseRating(from.equals("db") ? (first == null ? "" : first.getAverStar()) : response.getAverStar()));
		dataSizeText.setText(total);
		setupCommentViews();
		showFooter(total);
	}

	void setupCommentViews() {
		adapter.notifyDataSetChanged();
		layout.setVisibility(View.VISIBLE);
	}

	void startLoadThread() {
		new CommentLoadThread(this).start();
	}

	/** The next page (33/-33); runs on CommentLoadThread. */
	void requestNextPage() {
		pageIndex++;
		nextPage = ApiFactory.createProvider(activity).adComments(activity, app, "" + pageIndex);
		handler.sendEmptyMessage("100".equals(nextPage.getCode()) ? 33 : -33);
	}

	void onLoadResult(String result) {
		loadMoreProgress.setVisibility(View.GONE);
		if (result.equals("succ")) {
			adapter.addItems(nextPage.getCommentList());
			adapter.notifyDataSetChanged();
			showFooter(nextPage.getTotal());
		} else {
			pageIndex--;
			loadMoreButton.setText("\u52a0\u8f7d\u5931\u8d25");
		}
	}

	private void showFooter(String total) {
		boolean more = StringUtils.isPresent(total) && adapter.getCount() < Integer.parseInt(total);
		footer.setVisibility(more ? View.VISIBLE : View.GONE);
		loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
	}

	/** The editor is started for a result: back from it, the page's onActivityResult calls refresh. */
	public void openCommentEditor() {
		activity.startActivityForResult(new Intent(activity, JZAD30ViewActivity.class).putExtra("fromView", "reComment"), 0);
	}

	/** Back from the editor: the comment just written comes first. */
	public void refresh() {
		AppInfo pending = AdState.getInstance().pendingComment;
		if (pending != null) {
			adapter.addItemToFront(pending);
			adapter.notifyDataSetChanged();
			AdState.getInstance().pendingComment = null;
		}
	}
}
