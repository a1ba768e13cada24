/*
 * Lists either assistant messages (type "1003") or system messages (types 1004 to 1007) addressed
 * to the signed-in user. The type is chosen by the "messageType" extra. Pages come from the local
 * letter store, newest first, and arrive at the handler as what 300. Pulling down asks the server
 * for messages, and a receiver listens on actionName. Loading more reads the next older page using
 * the ctime of the oldest letter shown.
 */
package com.zalrara.la.activity.msg;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.LetterMessage;
import com.gl.la.SysMessageCache;
import com.gl.la.SysMessageReceiver;
import com.gl.la.SysMessageAdapter;
import com.gl.la.UserInfo;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.AppUtil;
import com.gl.la.LetterDao;
import com.gl.la.PrefsUtil;
import com.zalrara.base.widgets.CustomToast;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.view.widgets.LaXListView;
import com.zalrara.la.view.widgets.LaXListView.IXListViewListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LaSysMessageActivity extends LaBaseActivity implements
		OnClickListener, IXListViewListener {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private UserInfo currentUser;
	/**
	 * Used as the start value for every server request, so each refresh asks from the beginning.
	 */
	private String initialCtime = "0";// 初始拉取时间为0
	private AbsListView listView;
	private TextView emptyView;
	private int pageOffset = 0;
	private int pageSize = 10;
	private Random random = new Random();
	private SysMessageReceiver receiver = null;
	private ArrayList letters = new ArrayList();
	private SysMessageAdapter adapter = null;
	private String messageType;
	private String actionName;
	private final char codeFour = 0x04;
	private final char codeFive = 0x05;
	private final char codeSix = 0x06;
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	/**
	 * Holds the ctime of the oldest letter loaded so far, or null before the first page, which
	 * means "newest page".
	 */
	private String lastCtime = null; // 最后一条数据的ctime
	private boolean firstLoad = true;

	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Resets the list and lastCtime and re-reads the newest page from the store, then stops
		// the refresh indicator.
		case 4: {
			lastCtime = null;
			adapter.setLetters(new ArrayList());
			adapter.notifyDataSetChanged();
			queryLetters(null);
			finishLoading(0);
			break;
		}
		case 5:
			finishLoading(0);
			break;
		case 6:
			finishLoading(0);
			break;
		case 300: {
			Bundle bundle = msg.getData();
			List letters = (List) bundle.getSerializable("letters");
			// Because the query sorts newest first, the last letter of the page is the oldest, and
			// its ctime bounds the next onLoadMore query.
			if (letters != null && letters.size() > 0) {
				// 更新Adapter
				lastCtime = ((LetterMessage) letters.get(letters.size() - 1))
						.getCtime();
				adapter.addLetters(adapter.getLetters().size(), letters);

				((LaXListView) listView).setPullLoadEnable(true);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				// 如果结果集小于PageSize，禁用分页
				if (letters.size() + adapter.getLetters().size() < 10) {
					((LaXListView) listView).setPullLoadEnable(false);
				} else {
					((LaXListView) listView).setPullLoadEnable(true);
				}
			} else {

				// The empty view appears only when nothing at all is listed. An empty later page
				// just turns paging off.
				if (adapter.getLetters().size() == 0) {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				((LaXListView) listView).setPullLoadEnable(false);
			}
			finishLoading(1);
			break;
		}
		case 310: {
			mToast.show("查询失败", Toast.LENGTH_SHORT);
			finishLoading(1);
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		if(!AppUtil.isFastClick()){
		switch (v.getId()) {

		default:
			break;
		}
		}
	}

	@Override
	public void HandleRightNavBtn() {
		super.HandleRightNavBtn();
	}

	// 查询消息
	private void queryLetters(String lastestCTime) {
		if (lastestCTime != null) { // 有最后一条数据的ctime
			if (messageType.equals("1003")) {
				Logger.debug("letters", "uid-->" + currentUser.getUid().toString());
				// 更新一页数据
				LetterDao.queryLetters(getApplicationContext(), null,
						"msg_infotype=? and (msg_touid=?) and msg_ctime<?", 
						new String[]{messageType, currentUser.getUid().toString(), lastestCTime},
						"msg_ctime desc",
						1, pageSize, true, mBaseHandler,
						currentUser.getUid().toString());
			} else {
				LetterDao.queryLetters(getApplicationContext(), null,
						"(msg_infotype=? or msg_infotype=? or msg_infotype=? or msg_infotype=?)  "
								+ "and (msg_touid=?) and msg_ctime<?", 
								new String[]{"1004", "1005", 
										"1006", "1007",
										currentUser.getUid().toString(), lastestCTime},
						"msg_ctime desc",
						1, pageSize, true, mBaseHandler,
						currentUser.getUid().toString());
			}

		} else {
			if (messageType.equals("1003")) {
				Logger.debug("letters", "uid-->" + currentUser.getUid().toString());
				LetterDao.queryLetters(getApplicationContext(), null,
						"msg_infotype=? and (msg_touid=?) ", 
						new String[]{messageType, currentUser.getUid().toString()},
						"msg_ctime desc",
						1, pageSize, true, mBaseHandler,
						currentUser.getUid().toString());
			} else {
				LetterDao.queryLetters(getApplicationContext(), null,
						"(msg_infotype=? or msg_infotype=? or msg_infotype=? or msg_infotype=?) "
								+ "and (msg_touid=?) ", 
								new String[]{"1004", "1005", 
										"1006", "1007",
										currentUser.getUid().toString()},
								"msg_ctime desc",
						1, pageSize, true, mBaseHandler,
						currentUser.getUid().toString());
			}
		}

	}

	/**
	 * Passes the same actionName the receiver is registered for, together with the type list that
	 * matches queryLetters.
	 */
	private void loadMessages(String start) {
		if (messageType.equals("1003")) {
			MessageService.getInstance().requestMessages(mContext,
					start,
					messageType,
					null,
					"",
					"",
					actionName);
		} else {
			MessageService.getInstance().requestMessages(mContext,
					start,
					"1004,1005,1006,1007",
							null,
							"",
							"",
							actionName);
		}

	}

	private void initViews() {
		listView = (LaXListView) findViewById(R.id.la_msg_detail_list);
		emptyView = (TextView) findViewById(R.id.empty_tv);
		// The empty view is hidden until a query comes back with nothing to show.
		emptyView.setVisibility(View.GONE);
		adapter = new SysMessageAdapter(this, letters, imageLoader);
		((LaXListView) listView).setAdapter(adapter);
		((LaXListView) listView).setPullLoadEnable(false);
		((LaXListView) listView).setXListViewListener(this);

	}

	@Override
	public void onLoadMore() {

		queryLetters(lastCtime);
	}

	@Override
	public void onRefresh() {
		Logger.info("la_beifen", "刷新");
		// Refresh goes to the server with initialCtime rather than re-reading the store.
		loadMessages(initialCtime);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_sys_msg);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		messageType = getIntent().getStringExtra("messageType");
		// messageType drives the title, the queries and actionName, so without it the screen
		// closes before anything else is set up.
		if (TextUtils.isEmpty(messageType)) {
			mToast.show("消息类型未知！");
			finish();
			return;
		} else {
			if (messageType.equals("1003")) {
				mTitleTextView.setText("约会助理");
			} else {
				mTitleTextView.setText("系统消息");
			}

		}
		currentUser = PrefsUtil.getUserInfo(mContext);
		// With no user id the screen closes, receiver stays null and onDestroy skips
		// unregistering.
		if (currentUser == null || currentUser.getUid() == null) {
			mToast.show("我的用户信息不存在！");
			finish();
		} else {
			// 配置对象
			initViews();

			// register a receiver
			receiver = new SysMessageReceiver(this);
			IntentFilter filter = new IntentFilter();
			if (messageType.equals("1003")) {
				actionName = "action_la_msg_user_assistant";
			} else {
				actionName = "action_la_msg_user_sys";
			}
			filter.addAction(actionName);
			registerReceiver(receiver, filter);
			lastCtime = null;
			// Shows the stored page first, then asks the server for updates.
			queryLetters(null);
			loadMessages(initialCtime);

		}

	}

	/**
	 * These static accessors give code outside the class the toast, the action name and the
	 * handler of an instance.
	 */
	public static CustomToast getToast(LaSysMessageActivity cContext) {
		return cContext.mToast;
	}

	@Override
	public void onDestroy() {
		// Empties the shared SysMessageCache.items list when the screen goes away.
		SysMessageCache.items.clear();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	public static String getAction(LaSysMessageActivity cContext) {

		return cContext.actionName;
	}

	public static Handler getHandler(LaSysMessageActivity cContext) {
		return cContext.mBaseHandler;
	}

	/**
	 * Type 0 ends a pull refresh and stamps its time label, and type 1 ends a load-more, which is
	 * what page results use.
	 */
	private void finishLoading(int type) {
		switch (type) {
		case 0:
			Logger.info("la_beifen", "刷新完成");
			((LaXListView) listView).stopRefresh();
			((LaXListView) listView).setRefreshTime("刚刚");
			break;
		case 1:// 分页加载完成
			((LaXListView) listView).stopLoadMore();
			break;
		default:
			break;
		}
	}

	private void bindScrollListener() {
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				pauseOnScroll, pauseOnFling));
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// The defaults match the field initializers, and onResume applies them through
		// bindScrollListener.
		super.onRestoreInstanceState(savedInstanceState);
		pauseOnScroll = savedInstanceState.getBoolean(
				"STATE_PAUSE_ON_SCROLL", false);
		pauseOnFling = savedInstanceState.getBoolean(
				"STATE_PAUSE_ON_FLING", true);
	}

	@Override
	public void onResume() {
		super.onResume();
		bindScrollListener();
	}
}
