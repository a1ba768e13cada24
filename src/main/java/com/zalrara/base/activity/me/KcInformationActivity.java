/*
 * Shows the user's received messages in a list that loads more pages on pull-down. onCreate builds
 * the list and the pull-down view. If the stored "jkey_richmessage_list_no" count is positive, it
 * requests a fresh message list from the server and waits for a broadcast; otherwise it fills the
 * adapter at once from the shared KcRichMessage.RICH_MSG_CONTENTLIST. The activity keeps its own
 * copy of that shared list for the adapter and refreshes it on handler messages 100, 200 and 10.
 * The static page counters and tamp outlive the instance; onStop resets them, and the shared
 * cache, only when tamp was set by a back or left-nav exit.
 */
package com.zalrara.base.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brasanix.wldh.R;
import com.gl.la.Logger;
import com.gl.la.PrefsUtil;
import com.gl.la.RequestSender;
import com.gl.la.RichMessageCache;
import com.zalrara.base.adapter.KcInformationAdapter;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.db.provider.KcRichMessage;
import com.zalrara.base.fragment.KcMyselfFragment;
import com.zalrara.base.widgets.CustomToast;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.view.widgets.MMPullDownView;
import com.tencent.la.mm.ui.OnListViewBottomListener;
import com.tencent.la.mm.ui.OnListViewTopListener;
import com.tencent.la.mm.ui.OnRefreshAdapterDataListener;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 我的消息，显示用户接受的消息
 * 
 */
public class KcInformationActivity extends LaBaseActivity 
{
	// 日志标签
	public static final String TAG = "KcInformationActivity";
	
	/** 消息列表 **/
	public ArrayList RICH_MSG_CONTENTLIST = null;
	
	/** 页数 **/
	public static int information_page = 1;
	
	/** 页数 **/
	public static int information_page_add = 1;
	
	/** 是否正在退出页面 **/
	public static boolean tamp = false;
	
	/** 标题栏标题 **/
	public static String title = "";
	
	/** 消息ListView **/
	ListView mListView;
	/** 头布局View **/
	private View listViewHeadView;
	MMPullDownView mmPullDownView;
	private KcInformationAdapter adapter;
	private Resources resource;
	private LinearLayout ll_information_null;
	/**
	 * Set once the pull-down view asks for more data; while true, message 100 no longer rebuilds
	 * the list. It is cleared only in onStop after a tamp exit.
	 */
	boolean flag = false;
	/** 吐丝 **/
	protected CustomToast mToast;
	/**
	 * 滑动ListView 三个状态为idle滑动 touch滑动 fling惯性滑动
	 */
	private OnScrollListener mOnScrollListener = new OnScrollListener() {

		// getCount() minus one leaves out the header row. While the loaded rows are below the
		// stored total, setIsCloseTopAllowRefersh(false) is used, otherwise true. Example: 21
		// items and a total of 35 give 20 < 35, so false.
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (mmPullDownView != null) {
				// 判断滑动到第多少项开始刷新
				if (mListView.getCount() - 1 < PrefsUtil.getInt(mContext, "jkey_richmessage_all_no", 0)) {
					mmPullDownView.setIsCloseTopAllowRefersh(false);
				} else {
					mmPullDownView.setIsCloseTopAllowRefersh(true);
				}
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// On idle, a first child whose top edge is at 0 makes the pull-down view start its top
			// scroll.
			case OnScrollListener.SCROLL_STATE_IDLE: {
				// 获取当前第一个可见条目的view对象
				View firstItemView = mListView.getChildAt(mListView
						.getFirstVisiblePosition());
				if (firstItemView != null && firstItemView.getTop() == 0) {
					mmPullDownView.startTopScroll();
				}
			}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				break;
			case OnScrollListener.SCROLL_STATE_FLING:

				break;
			}

		}
	};

	/** 触屏Listener **/
	private OnTouchListener mOnTouchListener = new OnTouchListener() {

		// Returning false leaves every touch to the ListView's own handling.
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};

	private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener = new OnRefreshAdapterDataListener() {

		@Override
		public void refreshData() {
			// Page loading goes through handler message 10, and only while the stored total says
			// rows remain.
			flag = true;
			if (mListView.getCount() - 1 < PrefsUtil.getInt(mContext, "jkey_richmessage_all_no", 0)) {
				mBaseHandler.sendEmptyMessage(10);
			}
		}
	};

	private OnListViewBottomListener mOnListViewBottomListener = new OnListViewBottomListener() {

		// True only when the last child's bottom fits inside the list height and the last visible
		// position is the adapter's last one. Any exception, such as no children (getChildAt(-1)
		// gives null) or no adapter, yields false.
		@Override
		public boolean getIsListViewToBottom() {
			boolean judge = false;
			try {
				int lastIndex = mListView.getChildCount() - 1;
				int lastVisibleIndex = mListView.getLastVisiblePosition();
				int lastVisibleCount = mListView.getAdapter().getCount();

				View lastIndicatorView = mListView.getChildAt(lastIndex);

				int lastViewBottom = lastIndicatorView.getBottom();

				int listViewHeight = mListView.getHeight();

				if ((lastViewBottom <= listViewHeight)
						&& (lastVisibleIndex == (lastVisibleCount - 1))) {
					judge = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return judge;
		}
	};

	private OnListViewTopListener mOnListViewTopListener = new OnListViewTopListener() {

		@Override
		public boolean getIsListViewToTop() {
			// True only when the child fetched at the first visible position has its top edge at
			// 0.
			boolean judge = false;
			// 获取当前第一个可见条目的view对象
			View firstItemView = mListView.getChildAt(mListView
					.getFirstVisiblePosition());
			if (firstItemView != null && firstItemView.getTop() == 0) {
				judge = true;
			}
			return judge;
		}
	};
	
	/* (non-Javadoc)
	 * @see com.zalrara.la.base.activity.LaBaseActivity#HandleLeftNavBtn()
	 */
	@Override
	public void HandleLeftNavBtn() 
	{
		 // Setting tamp before finish makes onStop reset the paging state and caches.
		 tamp=true;
		finish();
	}
	
	
	
	
	
	/* (non-Javadoc)
	 * @see com.zalrara.la.base.activity.LaBaseActivity#handleBaseMessage(android.os.Message)
	 */
	@Override
	public void handleBaseMessage(Message msg)
	{
		super.handleBaseMessage(msg);
		switch(msg.what)
		{
		// 刷新
		case 100:
			// Message 100 rebuilds the list only before any page load has started.
			if(!flag)
			{
				setMessage();
			}
			break;
		// 删除失败
		case 210:
			mToast.show(resource.getString(R.string.information_activity_delete_fail));
			break;
			// 查看更多
		case 10:
			// The offset is the shared list's current size, or 0 when that list is null.
			int number=KcRichMessage.selectContact(mContext, this.mBaseHandler, KcRichMessage.RICH_MSG_CONTENTLIST==null?0:KcRichMessage.RICH_MSG_CONTENTLIST.size(), information_page);
			Logger.log(TAG, "count=================="+number);
			// Above 1, the adapter's copy is replaced from the shared list and the row at that
			// index is placed below the header and top view. Otherwise the list jumps to row 1
			// just under the top view.
			if(number>1){
				RICH_MSG_CONTENTLIST.clear();
				RICH_MSG_CONTENTLIST.addAll(KcRichMessage.RICH_MSG_CONTENTLIST);
				adapter.notifyDataSetChanged();
				mListView.setSelectionFromTop(number, listViewHeadView.getHeight()+mmPullDownView.getTopViewHeight());
			}else{
				mListView.setSelectionFromTop(1, mmPullDownView.getTopViewHeight());
			}
			break;
		case 200:
			setMessage();
			break;
		case 110:
			 // Message 110 switches to the empty-state layout.
			 ll_information_null.setVisibility(View.VISIBLE);
			 mListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	
	
	
	
	// 初始化未读消息页面
	/**
	 * 功能介绍 获取listview并添加相应的事件
	 */
	private void init(){
		
			//无信息界面
		  ll_information_null = (LinearLayout) findViewById(R.id.ll_information_null);
			
			// The header is added before any adapter is set; ListView on older platform versions
			// rejects addHeaderView after setAdapter.
			listViewHeadView = getLayoutInflater().inflate(R.layout.chatting_list_header, null);
			mListView =(ListView)findViewById(R.id.bytc_another_info);
			mListView.addHeaderView(listViewHeadView);
			mListView.setOnScrollListener(mOnScrollListener);
			// Normal transcript mode scrolls to the bottom when data changes while the last row is
			// visible.
			mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
			mListView.setOnTouchListener(mOnTouchListener);
			mListView.setKeepScreenOn(true);
			// Posting waits for layout, so the last row is selected once the list has measured its
			// items.
			mListView.post(new Runnable() {

				@Override
				public void run() {
					mListView.setSelection(mListView.getCount() - 1);
				}
			});
			this.registerForContextMenu(mListView);


			mmPullDownView = (MMPullDownView) findViewById(R.id.chatting_pull_down_view);
			mmPullDownView.setTopViewInitialize(true);
			// Starts with setIsCloseTopAllowRefersh(false); onScroll updates it from the row
			// count.
			mmPullDownView.setIsCloseTopAllowRefersh(false);
			mmPullDownView.setHasbottomViewWithoutscroll(false);
			mmPullDownView.setOnRefreshAdapterDataListener(mOnRefreshAdapterDataListener);
			mmPullDownView.setOnListViewTopListener(mOnListViewTopListener);
			mmPullDownView.setOnListViewBottomListener(mOnListViewBottomListener);
	}
	
	// 获取内容
	private void getRichMsg()
	{
		
		int NUM=PrefsUtil.getInt(mContext, "jkey_richmessage_list_no", 0);
		// A positive count means new messages exist. The count and the new-message indicator are
		// cleared, then a server request is sent; its completion broadcast reaches
		// handleKcBroadcast, which calls setMessage.
		if(NUM>0)
		{
		   KcMyselfFragment.iv_yellow_new.setVisibility(View.GONE);
		   Logger.log(TAG,"走到了这里rn_list_num");
		   PrefsUtil.putInt(mContext, "jkey_richmessage_list_no", 0);
			// 弹出加载框
			loadProgressDialog(getResources().getString(R.string.information_activity_refresh));
			// 注册广播
			unregisterKcBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.brasanix.wldh.action_information_ok");
			kcBroadcastReceiver = new KcBroadcastReceiver();
			registerReceiver(kcBroadcastReceiver, filter);
			
			Hashtable table = new Hashtable();
			table.put("group_id", PrefsUtil.getString(mContext, "jkey_richmessage_groupid", "0"));
			table.put("sort_id", PrefsUtil.getString(mContext, "jkey_richmessage_sortid", "0"));
			RequestSender.getInstance().sendRequest(this, "/rnms/msg_list", "uid", table, "com.kc.logic.query_richmsg_list");
			PrefsUtil.putBoolean(mContext, "kc_is_new_richmessage", false);
		}else{
			setMessage();
		}
	}
	private void setMessage(){
		// The adapter wraps this activity's own list. Later calls clear and refill that same
		// instance, so notifyDataSetChanged shows the new contents.
		if (KcRichMessage.RICH_MSG_CONTENTLIST.size() > 0) {
			
			if(adapter==null){
				RICH_MSG_CONTENTLIST.clear();
				RICH_MSG_CONTENTLIST.addAll(KcRichMessage.RICH_MSG_CONTENTLIST);
				adapter = new KcInformationAdapter(mContext, RICH_MSG_CONTENTLIST,this.mBaseHandler);
				mListView.setAdapter(adapter);
			}else{
				Logger.log(TAG, "删除后"+KcRichMessage.RICH_MSG_CONTENTLIST.size());
				try {
					RICH_MSG_CONTENTLIST.clear();
					RICH_MSG_CONTENTLIST.addAll(KcRichMessage.RICH_MSG_CONTENTLIST);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ll_information_null.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			
		} else {
			// The shared list is empty here, so the page is requested with offset 0.
			KcRichMessage.selectContact(mContext, this.mBaseHandler, KcRichMessage.RICH_MSG_CONTENTLIST==null?0:KcRichMessage.RICH_MSG_CONTENTLIST.size(), information_page);
			
		}
		if(information_page_add==2){
			mListView.setSelection(mListView.getCount());
		}
		// Runs on every path, including when no progress dialog was opened.
		dismissProgressDialog();
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see com.zalrara.la.base.activity.LaBaseActivity#handleKcBroadcast(android.content.Context, android.content.Intent)
	 */
	@Override
	public void handleKcBroadcast(Context context, Intent intent) 
	{
		super. handleKcBroadcast(context, intent);
		if ("com.brasanix.wldh.action_information_ok".equals(intent.getAction())) 
		{
			setMessage();
		}
		// Runs for every broadcast, not only the message action, and selects the last shared row.
		mListView.setSelection(KcRichMessage.RICH_MSG_CONTENTLIST.size()-1);
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zalrara.la.base.activity.LaBaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_information);
		mContext = this;
		resource=getResources();
		
		
		// 创建自定义吐丝
		mToast = new CustomToast(mContext);
		
		// Must exist before init and getRichMsg, because setMessage copies rows into it.
		RICH_MSG_CONTENTLIST = new ArrayList(); 
		
		initTitleNavBar();
		
		/** 获取页面标题 */
		title=getIntent().getStringExtra("title");
	   // A null or empty title extra falls back to the default title string.
	   if(title!=null&&!"".equals(title)){
		   mTitleTextView.setText(title);
	   }else{
		  
		   mTitleTextView.setText(resource.getString(R.string.information_activity_title));
	   }
		showLeftNavaBtn(R.drawable.kc_back);
		
		// Any exception during setup or loading leaves the empty-state view shown instead of the
		// list.
		try
		{
			init();
			getRichMsg();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ll_information_null.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		KcApplication.getInstance().addActivity(this);
	}
	
	
	
	 /** 监听手机返回键 **/
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=true;
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                tamp=true;
                finish();
                Logger.log(TAG, "----------onStop1----------------");
                // The back key sets tamp, finishes, and returns false; every other key goes to the
                // superclass.
                result=false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

	protected void onResume() {
	      super.onResume();
	      // Cleared on resume, so a stop that is not a tamp exit, such as switching apps, keeps
	      // the paging state.
	      tamp=false;
	    }
	
	@Override
    protected void onStop() {
		// Only a tamp exit resets the page counters, flag, the shared message list and
		// RichMessageCache items, so the next visit starts from page 1.
		if(tamp==true){
			Logger.log(TAG, "----------onStop2----------------");
			information_page=1;
			KcRichMessage.RICH_MSG_CONTENTLIST.clear();
			if(RichMessageCache.items != null){
				RichMessageCache.items.clear();
			}
			information_page_add=1;
			flag=false;
		}
		
		super.onStop();
		
	}
	
}
