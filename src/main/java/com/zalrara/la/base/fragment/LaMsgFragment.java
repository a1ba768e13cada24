/*
 * Shows two message lists in one screen and switches between them with a radio group: a
 * private-message list in a LaXListView, and a broadcast list inside an MMPullDownView.
 * onActivityCreated registers a receiver for three actions, creates the static msgHandler, builds
 * the views, then initDisplayOptions sends the two MessageService requests. Results come back
 * through onMsgListLoaded for broadcasts and through handler codes in handleMessage (1 parse
 * private JSON, 2 and 3 empty states, 4 reload private list, 10 older broadcast page). Parsed data
 * is first saved through the DAOs and the shown lists are then rebuilt from the DAOs. Static
 * accessors let helper listener, runnable and receiver classes, which receive the fragment as an
 * argument, reach its private state.
 */
package com.zalrara.la.base.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.BroadcastItemBean;
import com.gl.la.BroadcastMsgAdapter;
import com.gl.la.BroadcastMsgBean;
import com.gl.la.BroadcastMsgDao;
import com.gl.la.ImageLoadListener;
import com.gl.la.JsonArray;
import com.gl.la.JsonException;
import com.gl.la.JsonObject;
import com.gl.la.JsonUtils;
import com.gl.la.LetterDao;
import com.gl.la.LoadMoreRunnable;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.MsgBroadcastReceiver;
import com.gl.la.MsgHandlerCallback;
import com.gl.la.MsgListBottomListener;
import com.gl.la.MsgListPostRunnable;
import com.gl.la.MsgListTopListener;
import com.gl.la.MsgRefreshDataListener;
import com.gl.la.MsgScrollListener;
import com.gl.la.MsgTabChangeListener;
import com.gl.la.MsgTouchListener;
import com.gl.la.PrefsUtil;
import com.gl.la.PrivateMsgAdapter;
import com.gl.la.PrivateMsgBean;
import com.gl.la.PrivateMsgDao;
import com.gl.la.RefreshRunnable;
import com.zalrara.la.activity.loading.LaMainActivity;
import com.zalrara.la.activity.love.LaAbsListViewBaseFragment;
import com.zalrara.la.view.widgets.LaXListView;
import com.zalrara.la.view.widgets.LaXListView.IXListViewListener;
import com.zalrara.la.view.widgets.MMPullDownView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.la.mm.ui.OnListViewBottomListener;
import com.tencent.la.mm.ui.OnListViewTopListener;
import com.tencent.la.mm.ui.OnRefreshAdapterDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IXListViewListener so that pull-to-refresh and load-more on the private list call
 * onRefresh and onLoadMore.
 */
public class LaMsgFragment extends LaAbsListViewBaseFragment implements LaXListView.IXListViewListener
{
	
	/**
	 * Reset to pageSize each time the private-message adapter is recreated, in case 4 and in
	 * handlePrivateMsgJson.
	 */
	private int loadedCount = 0;

	// 下载的数据
	private List privateMsgList = new ArrayList();

	/**
	 * Static, so a newer instance replaces it in onActivityCreated; getHandler returns null until
	 * the first instance reaches that point.
	 */
	private static Handler msgHandler;

	/**
	 * Starts true and is reported by isActive().
	 */
	private static boolean isActive = true;

	private RadioGroup radioGroup;

	private RadioButton centerRadioButton;

	private RadioButton sexRadioButton;

	/**
	 * Built in initDisplayOptions with the male placeholder for loading, empty URI and failure,
	 * and handed out through getManImageOptions.
	 */
	private DisplayImageOptions manImageOptions;

	private DisplayImageOptions womanImageOptions;

	private TextView emptyTextView;
	
	private TextView emptyMmTextView;

	// newMsgCount 新消息数量
	static int newMsgCount = 0;

	/**
	 * Taken from getView() in onActivityCreated, so initViews must run after it is assigned.
	 */
	private View rootView;

	// 是否正在刷新
	private boolean isRefreshing = false;

	/**
	 * Hidden by showSexTabView when the broadcast tab is shown.
	 */
	private LinearLayout msgLayout;

	// 每次下载的条数
	private int pageSize = 12;

	// 第一次默认下载的页数索引
	private int pageIndex = 1;

	/**
	 * Null until the first private list arrives; onActivityResult and the refresh branch of
	 * handlePrivateMsgJson dereference it.
	 */
	private PrivateMsgAdapter privateMsgAdapter = null;

	/**
	 * Set in onActivityCreated and used as the context for notification jump intents.
	 */
	private Activity activity;

	/**
	 * 注册接受消息广播
	 */

	private BroadcastReceiver msgReceiver = new MsgBroadcastReceiver(this);
	
	/**
	 * 下载完毕
	 * 
	 * @param refreshType
	 */
	private void stopLoading(int refreshType)
	{
		// refreshType 0 ends a pull refresh and stamps the refresh time; 1 ends a load-more; any
		// other value does nothing.
		switch(refreshType){
			case 0:// 刷新
				((LaXListView)listView).stopRefresh();
				//更新刷新时间
				((LaXListView)listView).setRefreshTime("刚刚");
				break;
			case 1:// 下载更多
				((LaXListView)listView).stopLoadMore();
				break;
		}
	}

	/**
	 * Finds and wires every view. It relies on rootView, and on the inherited mContext and
	 * resource. The listener fields used below are field initializers, so they already exist when
	 * this runs.
	 */
	private void initViews()
	{
		msgLayout = (LinearLayout) rootView.findViewById(R.id.ll_msg);
		// 中心和性别 切换radioGroup
		radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_msg);

		centerRadioButton = (RadioButton) rootView.findViewById(R.id.rb_msg_center);
		
		sexRadioButton = (RadioButton) rootView.findViewById(R.id.rb_sex_msg);
		
		// Initial tab styling: the center button is plain and the sex button gets the selector;
		// showSexTabView swaps these.
		centerRadioButton.setBackgroundColor(android.R.color.transparent);
        
        sexRadioButton.setBackgroundDrawable(resource.getDrawable(R.drawable.la_titlebar_right_btn_selecter));
		
		// Tab changes are handled by MsgTabChangeListener, which receives this fragment.
		radioGroup.setOnCheckedChangeListener(new MsgTabChangeListener(this));

		emptyTextView = (TextView) rootView.findViewById(R.id.empty_tv);

		emptyMmTextView = (TextView) rootView.findViewById(R.id.empty_tv_mm);
		
		// The inherited listView field holds the private-message list, and the code casts it to
		// LaXListView wherever it is used.
		listView = (LaXListView)rootView.findViewById(R.id.xlistview);

		((LaXListView)listView).setXListViewListener(this);

		((LaXListView)listView).setHeaderHide(false);
		
		//将广播的ListView放入
		
        headerView = mContext.getLayoutInflater().inflate(R.layout.chatting_list_header, null);
        
        // The broadcast list. The header is added here, before onMsgListLoaded sets any adapter,
        // which older ListView versions require.
        msgListView = (ListView)rootView.findViewById(R.id.bytc_another_info);
        
        msgListView.addHeaderView(headerView);
       
        msgListView.setOnScrollListener(scrollListener);
        
        // NORMAL transcript mode scrolls to the newest row when items are added, provided the last
        // row was already visible.
        msgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

		msgListView.setOnTouchListener(touchListener);

		msgListView.setKeepScreenOn(true);
		
        // The runnable is posted, so it runs after the list has been laid out.
        msgListView.post(new MsgListPostRunnable(this));

		registerForContextMenu(msgListView); 
		
		// The pull-down wrapper around the broadcast list. Its data, top and bottom callbacks go
		// to the three listener fields declared below.
		pullDownView = (MMPullDownView)rootView.findViewById(R.id.chatting_pull_down_view);
        pullDownView.setTopViewInitialize(true);
        pullDownView.setIsCloseTopAllowRefersh(false);
        pullDownView.setHasbottomViewWithoutscroll(false);
        pullDownView.setOnRefreshAdapterDataListener(refreshDataListener);
        pullDownView.setOnListViewTopListener(topListener);
        pullDownView.setOnListViewBottomListener(bottomListener);
		
	}

	
	
	/**
	 * 设置广播刷新监听
	 */
	private OnRefreshAdapterDataListener refreshDataListener = new MsgRefreshDataListener(this);
	
	/**
	 * 设置广播滑动监听
	 */
	private OnListViewBottomListener bottomListener = new MsgListBottomListener(this);
	
	/**
	 * 设置广播刷新监听
	 */
	private OnListViewTopListener topListener = new MsgListTopListener(this);

	/**
	 * 显示性别tab
	 */
	private void showSexTabView()
	{
		// RadioGroup.check also fires the OnCheckedChangeListener set in initViews.
		radioGroup.check(R.id.rb_sex_msg);
		
        sexRadioButton.setBackgroundColor(android.R.color.transparent);
        
        centerRadioButton.setBackgroundDrawable(resource.getDrawable(R.drawable.la_titlebar_left_btn_selecter));

		msgLayout.setVisibility(View.GONE);

		pullDownView.setVisibility(View.VISIBLE);
		// Persists AppConfig2.lastMsgTime as a string while the broadcast tab is being shown.
		PrefsUtil.setLastMsgTime(mContext, new StringBuilder(String.valueOf(AppConfig2.lastMsgTime)).toString());
			// With no broadcasts loaded, code 3 swaps the broadcast list for its empty text.
			if(broadcastList.size()==0){
				msgHandler.sendEmptyMessage(3);
			}
	}

	//信息刷新控件
	private MMPullDownView pullDownView;

	// 信息ListView
	private ListView msgListView;

	/**
	 * Created in onActivityCreated; onRefresh and onLoadMore post their runnables to it.
	 */
	private Handler refreshHandler;

	/**
	 * 滚动
	 */
	private AbsListView.OnScrollListener scrollListener = new MsgScrollListener(this);

	private View.OnTouchListener touchListener = new MsgTouchListener(this);
	
	/**
	 * Request 1001 with resultCode -1 (Activity.RESULT_OK) updates one private-message row from
	 * the returned extras. data must be non-null in that case, and a missing position arrives as
	 * -1.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 1001:
			if (resultCode == -1)
			{
				int position = data.getIntExtra("position", -1);
				String nickName = data.getStringExtra("nickname");
				String picUrl = data.getStringExtra("picurl");
				String content = data.getStringExtra("content");
				String time = data.getStringExtra("ctime");

				privateMsgAdapter.updateItem(position, nickName, picUrl, content, time);
			}
			break;
		}
	}

	/**
	 * Handles the broadcast response. On result "0" it parses and saves the entries. Whether or
	 * not it succeeded, it then reloads page pageIndex from BroadcastMsgDao, installs a new
	 * adapter and scrolls to the last row. Exceptions are printed and swallowed.
	 */
	public void onMsgListLoaded(Activity activity, JsonObject result)
	{

		try
		{
			if (null != result)
			{
				String retStr = result.getString("result");

				if (retStr.equals("0"))
				{
					// Entries are parsed only when count is positive. A successful response with
					// count 0 still clears the list and stores the update time.
					int count= JsonUtils.getInt(result, "count");
					
					//存储广播更新时间
					PrefsUtil.putValue(activity, "la_rnms_update_time", JsonUtils.getString(result, "updatetime"));
					
					broadcastList.clear();
					
					if(count>0){
						JsonArray jArray = JsonUtils.getArray(result, "data");
						for (int i = 0; i < jArray.length(); i++) {
							// Each broadcastList element is a two-item list: the BroadcastMsgBean
							// first, then its list of BroadcastItemBean.
							List mianList = new ArrayList();
							BroadcastMsgBean msgBean = new BroadcastMsgBean();

			                JsonObject jObject = jArray.getObject(i);
			                
			                msgBean.setMsgId(JsonUtils.getInt(jObject, "msgid"));
			                
			                msgBean.setMsgType(JsonUtils.getString(jObject, "msgtype"));
			                
			                msgBean.setBid(JsonUtils.getString(jObject, "bid"));
			                
			                msgBean.setMsgStyle(JsonUtils.getInt(jObject, "msgstyle"));
			                
			                msgBean.setEffectTime(JsonUtils.getString(jObject, "effecttime"));
			                
			                //获得现在的时间
			                String nowTime = AppUtil.getNowTime();
			                
			                // The local time is when this device parsed the entry, not a server
			                // value.
			                msgBean.setLocalTime(nowTime);
			                
			                mianList.add(msgBean);
			                
			                // "list" arrives as a JSON string, so it is parsed a second time into
			                // an array.
			                JsonArray jArray2 = new JsonArray(JsonUtils.getString(jObject, "list"));
			                
			                List itemList = new ArrayList();
			                                
			                for (int j = 0; j < jArray2.length(); j++) {
			                	JsonObject jObject2 = jArray2.getObject(j);
			                	BroadcastItemBean itemBean = new BroadcastItemBean();
			                	
			                	// msgId is read from the parent object, so all items of one
			                	// broadcast share its msgid.
			                	itemBean.setMsgId(JsonUtils.getInt(jObject, "msgid"));
			                	
			                	itemBean.setIndex(JsonUtils.getInt(jObject2, "index"));
			                	
			                	itemBean.setJumpType(JsonUtils.getString(jObject2, "jumptype"));
			                	
			                	itemBean.setImg(JsonUtils.getString(jObject2, "img"));
			                	
			                	itemBean.setTitle(JsonUtils.getString(jObject2, "title"));
			                	
			                	itemBean.setUrl(JsonUtils.getString(jObject2, "url"));
			                	
			                	itemBean.setSummary(JsonUtils.getString(jObject2, "summary"));
			                	
			                	itemBean.setJumpBtnTitle(JsonUtils.getString(jObject2, "jump_btn_title"));
			                	
			                	itemList.add(itemBean);
							}
			                mianList.add(itemList);
			                
			                broadcastList.add(mianList);
						}
						
						Logger.debug("beibei", "list的数量1==="+broadcastList.size()+"现在时间===="+AppUtil.getNowTime());
										
						BroadcastMsgDao.saveBroadcastList(broadcastList,activity);
					}

					
				} else{
					Logger.debug("beibei", "获取猎爱富媒体消息数目失败原因==="+retStr);
				}
				
				// The list is cleared even after a successful parse, so what is shown is always
				// the DAO page, not the parsed response.
				broadcastList.clear();
				
				// The DAO result is assigned back to the field, so broadcastList may now point at
				// a different list.
				broadcastList= BroadcastMsgDao.getBroadcastList(activity, pageIndex, broadcastList);
				
				Logger.debug("beibei", "list的数量2==="+broadcastList.size());
				
				broadcastAdapter = new BroadcastMsgAdapter(activity, broadcastList,msgHandler,new ImageLoadListener());
				
				msgListView.setAdapter(broadcastAdapter);
				
				if(broadcastList.size()>0){
					// getCount includes the header row. For example, 5 broadcasts plus the header
					// give a count of 6, so position 5, the last broadcast, is selected.
					msgListView.setSelection(msgListView.getCount()-1);
				}else if(broadcastList.size()==0){
					msgHandler.sendEmptyMessage(3);
				}
				
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Sent in every case, including a null result or a caught exception.
		activity.sendBroadcast(new Intent("com.brasanix.wldh.action_information_ok"));

	}

	/**
	 * Order matters: rootView is needed by initViews, and msgHandler is created before initViews
	 * and initDisplayOptions, whose posted runnable and requests may reply through it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		rootView = getView();
		
		initTitleNavBar(rootView);

		IntentFilter msgActionFilter = new IntentFilter();
		msgActionFilter.addAction("action_la_rnms_list");
		msgActionFilter.addAction("action_show_two_sex_msg");
		msgActionFilter.addAction("la_action_refresh_msg_list");
		// Registered on mContext and unregistered in onDestroy.
		mContext.registerReceiver(msgReceiver, msgActionFilter);

		msgHandler = new Handler(new MsgHandlerCallback(this));

		activity = getActivity();

		initViews();

		initDisplayOptions();

		refreshHandler = new Handler();
		
		// On first creation privateMsgList is empty, so code 2 shows the empty text until case 4
		// or handlePrivateMsgJson hides it.
		if(privateMsgList.size()==0){
			msgHandler.sendEmptyMessage(2);
		}

	}

	/**
	 * Builds the two avatar option sets (RGB_565, memory and disk cache, EXIF-aware), then starts
	 * both requests. The private-message request passes pageSize as a string, for example "12".
	 */
	private void initDisplayOptions()
	{
		womanImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.la_women_yuan)
		.showImageForEmptyUri(R.drawable.la_women_yuan).showImageOnFail(R.drawable.la_women_yuan)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
		.build();
		
		manImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.la_man_yuan)
		.showImageForEmptyUri(R.drawable.la_man_yuan).showImageOnFail(R.drawable.la_man_yuan)
		.bitmapConfig(Bitmap.Config.RGB_565) 
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
		
		//初始化下载
		 MessageService.getInstance().requestRnmsList(mContext, PrefsUtil.getString(mContext, "la_rnms_update_time"), "8000");
		 
		 MessageService.getInstance().requestMsgList(mContext, "",
					new StringBuilder(String.valueOf(pageSize)).toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager attaches the view to the container.
		View view = inflater.inflate(R.layout.la_fragment_msg, container, false);

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Unregistering is wrapped in try/catch because unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered. The static loadedImages
	 * collection is cleared before the superclass teardown.
	 */
	@Override
	public void onDestroy()
	{
		try {
			// 注销广播
			if (msgReceiver != null) {
				mContext.unregisterReceiver(msgReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		ImageLoadListener.loadedImages.clear();

		super.onDestroy();
	}

	/**
	 * Static accessors like this one give helper classes access to private fields without changing
	 * their visibility.
	 */
	public static Activity getHostActivity(LaMsgFragment fragment)
	{
		return fragment.activity;
	}

	public static Handler getHandler()
	{
		return msgHandler;
	}

	/**
	 * Reached through dispatchMessage. Message codes: 1 parses private-message JSON, 2 shows the
	 * private empty state, 3 shows the broadcast empty state, 4 reloads private messages from
	 * offset 0, and 10 prepends an older broadcast page.
	 */
	private void handleMessage(Message msg)
	{
		Bundle bundle = msg.getData();

		switch (msg.what)
		{
		case 1:

			// The service is notified before parsing, so it hears of the reply even if the JSON
			// fails to parse.
			MessageService.getInstance().onMsgListReceived(mContext);

			// 信息页面
			try
			{
				// The payload is the "json" string in the message data. A JsonException is printed
				// and leaves the current list untouched.
				JsonObject result = new JsonObject(bundle.getString("json"));
				handlePrivateMsgJson(result);

			}
			catch (JsonException e1)
			{
				e1.printStackTrace();
				
			}

			break;
			
		//接收私信失败
		case 2:
			Logger.debug("weiwei", "得到的私信数==="+privateMsgList.size());
			// The empty state is shown only when nothing is loaded; a non-empty list stays
			// visible.
			if(privateMsgList.size()<=0){
			
				Logger.debug("beibei", "是否为空");
				
				((LaXListView) listView).setVisibility(View.GONE);
				
				emptyTextView.setVisibility(View.VISIBLE);
				
			}
			break;
			
		case 3:
			if(broadcastList.size()<=0){
			
				Logger.debug("beibei", "是否为空");
				
				msgListView.setVisibility(View.GONE);
				
				emptyMmTextView.setVisibility(View.VISIBLE);
			}
			break;
			
			case 4:
				// Case 4 rebuilds the private list from stored rows starting at offset 0, using
				// privateMsgList2 as a temporary holder, and installs a fresh adapter.
				List privateMsgList2 =  new ArrayList();
				Logger.debug("tttt", "收到广播更新列表3");
				privateMsgList2.clear();
				privateMsgList.clear();
				 
				 privateMsgList2.addAll(PrivateMsgDao.getMsgList(mContext, 0));
	             Logger.debug("letters", "私信条数===1===="+ privateMsgList2.size());
	             privateMsgList.addAll(privateMsgList2);
				
				loadedCount = pageSize;
				
				emptyTextView.setVisibility(View.GONE);

				((LaXListView) listView).setVisibility(View.VISIBLE);

				privateMsgAdapter = new PrivateMsgAdapter(this,mContext, privateMsgList);

				((LaXListView) listView).setAdapter(privateMsgAdapter);
	             
	             Logger.debug("letters", "私信条数==="+ privateMsgList.size());
	             
					// If the store held nothing, code 2 undoes the visibility change made just
					// above.
					if (privateMsgList.size() <= 0) {
						msgHandler.sendEmptyMessage(2);
					}
			 break;
			 
			 //加载更多下拉刷新
			 case 10:
				 // count is the size before paging. For example, with 12 rows shown and 12 more
				 // found, the size becomes 24 and the list is repositioned at position 12, offset
				 // by the header and top-view heights.
				 int count = broadcastList.size();
				 Logger.info("DGK", "  count =="+count);
				 pageIndex++;
				 List bmp = BroadcastMsgDao.getBroadcastList(mContext, pageIndex,broadcastList);
				 broadcastList.addAll(0, bmp);
			               
			   if(broadcastList.size()>count)
			   {
					broadcastAdapter = new BroadcastMsgAdapter(mContext, broadcastList, msgHandler,new ImageLoadListener());
					msgListView.setAdapter(broadcastAdapter);
					msgListView.setSelectionFromTop(count, headerView.getHeight() + pullDownView.getTopViewHeight());
			   }
			   else
			   {
				   // No growth means there is no older page, so pageIndex is rolled back and the
				   // next pull asks for the same page. The list then settles on position 1, the
				   // first row after the header.
				   pageIndex--;
				   msgListView.setSelectionFromTop(1, pullDownView.getTopViewHeight());
			   }
			break;
		}
	}

	/**
	 * 解析私信数据并刷新私信列表
	 * 
	 * @param result
	 * @throws JsonException
	 */
	private void handlePrivateMsgJson(JsonObject result) throws JsonException
	{
		emptyTextView.setVisibility(View.GONE);

		((LaXListView) listView).setVisibility(View.VISIBLE);

		List privateMsgListNew = new ArrayList();

		JsonArray jArray = JsonUtils.getArray(result, "data");

		privateMsgListNew.clear();

		// A null array or one that prints as "[]" skips parsing and saving, but the reload below
		// still runs.
		if (null != jArray && !"[]".equals(jArray.toString()))
		{

			Logger.debug("letters", "消息-->" + jArray.length());

			// 循环取出所有的消息
			for (int i = 0; i < jArray.length(); i++)
			{
				PrivateMsgBean msgBean = new PrivateMsgBean();

				JsonObject jObject = jArray.getObject(i);

				// 分类
				msgBean.setInfoType(JsonUtils.getInt(jObject, "infotype"));
				
				msgBean.setBid(JsonUtils.getString(jObject, "bid"));
				
				msgBean.setFromUid(JsonUtils.getLong(jObject, "fromuid"));
				
				msgBean.setContent(JsonUtils.getString(jObject, "content"));
				
				msgBean.setSrcSystem(JsonUtils.getString(jObject, "srcsystem"));
				
				msgBean.setStatus(JsonUtils.getInt(jObject, "status"));
				
				msgBean.setShowPosition(JsonUtils.getInt(jObject, "showposition"));
				
				msgBean.setToPage(JsonUtils.getInt(jObject, "topage"));
				
				msgBean.setCtime(JsonUtils.getString(jObject, "ctime"));
				
				msgBean.setId(JsonUtils.getInt(jObject, "id"));
				
				
				Logger.debug("letters", "消息-->" + msgBean.getContent());

				// Types 1001 and 1002 carry sender details in ext.frominfo. Types 1006 and 1007
				// carry a review result in ext.check. Type 1005 is only shown as a notification
				// when showposition is 2 and is not added to the list. Any other type is added as
				// it is.
				if (msgBean.getInfoType() == 1001 || msgBean.getInfoType() == 1002)
				{
					// 显示新消息提示
					showNewMsgBadge();

					// Every backslash is removed from the ext string before it is parsed as JSON.
					JsonObject extObject = new JsonObject(JsonUtils.getString(jObject, "ext").replace("\\", ""));

					JsonObject frominfoObject = JsonUtils.getObject(extObject, "frominfo");

					Logger.debug("letters", "服务器得到消息是否已读===" + msgBean.getStatus());

					// 昵称
					msgBean.setNickname(JsonUtils.getString(frominfoObject, "nickname"));

					// 省
					msgBean.setProvince(JsonUtils.getString(frominfoObject, "province"));

					// 市
					msgBean.setCity(JsonUtils.getString(frominfoObject, "city"));

					// 区县
					msgBean.setCounty(JsonUtils.getString(frominfoObject, "county"));

					// 头像
					msgBean.setPicUrl(JsonUtils.getString(frominfoObject, "picurl"));

					msgBean.setSex(JsonUtils.getInt(frominfoObject, "sex"));

					privateMsgListNew.add(msgBean);
					
				}
				else if (msgBean.getInfoType() == 1006)
				{
					// 显示新消息提示
					showNewMsgBadge();

					Logger.debug("letters", "头像审核消息===" + msgBean.getInfoType());

					JsonObject extObject = new JsonObject(JsonUtils.getString(jObject, "ext").replace("\\", ""));

					JsonObject checkObject = JsonUtils.getObject(extObject, "check");

					int status = JsonUtils.getInt(checkObject, "status");

					if (status == 1)
					{
						// Status 1 stores the approved picture URL; any other status stores a
						// fixed rejection text under the same key.
						PrefsUtil.putValue(mContext, "PREFS_PICURL_OF_LA", JsonUtils.getString(checkObject, "picurl"));
					}
					else
					{
						PrefsUtil.putValue(mContext, "PREFS_PICURL_OF_LA", "审核不通过");
					}

					privateMsgListNew.add(msgBean);

					mContext.sendBroadcast(new Intent("action_la_head_icon_to_examine"));
				}
				else if (msgBean.getInfoType() ==  1007)
				{
					// 显示新消息提示
					showNewMsgBadge();

					Logger.debug("letters", "内心独白审核消息===" + msgBean.getInfoType());

					JsonObject extObject = new JsonObject(JsonUtils.getString(jObject, "ext").replace("\\", ""));

					JsonObject checkObject = JsonUtils.getObject(extObject, "check");

					int status = JsonUtils.getInt(checkObject, "status");

					if (status == 1)
					{
						// Stores 1 for an approved monologue and 2 for any other status, then
						// broadcasts the change.
						PrefsUtil.putValue(mContext, "PREFS_INTERIOR_MONOLOGUE_TYPE_OF_LA", 1);
					}
					else
					{
						PrefsUtil.putValue(mContext, "PREFS_INTERIOR_MONOLOGUE_TYPE_OF_LA", 2);
					}

					privateMsgListNew.add(msgBean);

					mContext.sendBroadcast(new Intent("action_la_interior_monologue_type"));
				}
				else if("1005".equals(msgBean.getInfoType()+""))
				{
					if(msgBean.getShowPosition() == 2)
					{
						Logger.debug("kin", "跳转方式===" + msgBean.getShowPosition() + "  消息id===" + msgBean.getId() + "  消息内容===" + msgBean.getContent() + "   跳转页面===" + msgBean.getToPage());
						
						showNotification(msgBean.getToPage() + "", msgBean.getId(), msgBean.getContent(), "");
					}
				}
				else
				{
					privateMsgListNew.add(msgBean);
				}

				Logger.debug("letters", "消息-->" + msgBean.getInfoType());

			}
			
			Logger.debug("letters", "得到的头像数===" + privateMsgListNew.size());
			
			// Only the rows collected in privateMsgListNew are stored, which excludes type 1005.
			LetterDao.updateLetters(privateMsgListNew, mContext);
			
			PrivateMsgDao.saveMsgList(privateMsgListNew,mContext);

		}

		privateMsgListNew.clear();

		// With no new messages, or during a refresh, the next page is fetched at offset
		// privateMsgList.size(); for example, 12 rows shown gives getMsgList(ctx, 12). Otherwise
		// the shown list is cleared first, so the fetch starts at 0.
		if (newMsgCount <= 0 || isRefreshing)
		{
			privateMsgListNew.addAll(PrivateMsgDao.getMsgList(mContext, privateMsgList.size()));
		}
		else
		{
			privateMsgList.clear();
			privateMsgListNew.addAll(PrivateMsgDao.getMsgList(mContext, privateMsgList.size()));
			
			Logger.debug("LaPrivateMsg", "list_item添加 前 私信条数===" + privateMsgListNew.size());
		}

		Logger.debug("LaPrivateMsg", "添加 前 私信条数===" + privateMsgList.size());

		// Without an adapter, or outside a refresh, the stored rows are appended to privateMsgList
		// and a new adapter is installed.
		if (null == privateMsgAdapter || !isRefreshing)
		{

			privateMsgList.addAll(privateMsgListNew);
			
			loadedCount = pageSize;

			privateMsgAdapter = new PrivateMsgAdapter(this,mContext, privateMsgList);

			((LaXListView) listView).setAdapter(privateMsgAdapter);

			Logger.debug("LaPrivateMsg", "添加 后 私信条数===" + privateMsgList.size());

			if (privateMsgList.size() <= 0)
			{
				msgHandler.sendEmptyMessage(2);
			}

		}
		else
		{
			if (isRefreshing)
			{
				// The flag is cleared so that the next response takes the rebuild branch again.
				isRefreshing = false;
			
				privateMsgAdapter.addItems(privateMsgListNew);
			}
		}
		
		// 下载的数据有可能是空的
		if (privateMsgList.size() > 0)
		{
			((LaXListView) listView).setPullLoadEnable(true);
		}else{
			// Reached when the list is still empty after all of the above, which shows the empty
			// text.
			msgHandler.sendEmptyMessage(2);
		}

	}

	/**
	 * Public and reassigned in onMsgListLoaded; each element has the two-item layout built there.
	 */
	public ArrayList broadcastList = new ArrayList();
	private BroadcastMsgAdapter broadcastAdapter;
	private View headerView;

	/**
	 * The refresh runs two seconds after the pull and ends through finishLoading with type 0.
	 */
	@Override
	public void onRefresh()
	{
		refreshHandler.postDelayed(new RefreshRunnable(this), 2000);
	}

	@Override
	public void onLoadMore()
	{
		// Even with zero delay the runnable runs on a later loop turn, not inside the list's
		// callback.
		refreshHandler.postDelayed(new LoadMoreRunnable(this), 0);
	}

	/**
	 * 创建Notification
	 * 
	 * @param stictText 跳转页面
	 * @param noticeId 通知id
	 * @param content 通知内容
	 * @param type 提示信息，为空时使用默认文字
	 */

	private void showNotification(String stictText, int noticeId, String content, String type)
	{
		Logger.debug("kin", "跳转页面-->" + stictText);

		NotificationManager mNotificationManager; // 通知栏管理工具

		// An empty type falls back to a default ticker text. type must not be null, or length()
		// throws.
		if (type.length() == 0)
		{
			type = "猎爱消息";
		}

		// 创建Notification
		Notification notification = new Notification();

		notification.tickerText = type; // 在顶部状态栏中的提示信息

		// Only the default sound is requested; FLAG_AUTO_CANCEL removes the notification when it
		// is tapped.
		notification.defaults = Notification.DEFAULT_SOUND;

		// 如果你要点击通知后消失
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// 设置通知的图标
		notification.icon = R.drawable.la_icon;

		Intent intent = AppUtil.getJumpIntent(stictText, activity);
	
		intent.putExtra("messagebody", content);

		// Request code 0 with FLAG_UPDATE_CURRENT means a later notification refreshes the extras
		// of the same PendingIntent. FLAG_IMMUTABLE stops the receiver from changing it.
		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		notification.setLatestEventInfo(mContext, "猎爱交友" + mContext.getResources().getString(R.string.point), content, pIntent);

		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// 把Notification传递给NotificationManager
		notification.contentIntent = pIntent;

		// Notifying again with the same noticeId replaces the earlier notification instead of
		// adding one.
		mNotificationManager.notify(noticeId, notification);

	}

	/**
	 * Shows the main screen's red dot only when newMsgCount is positive and
	 * AppConfig2.curIndicator is not 3.
	 */
	private void showNewMsgBadge()
	{
		Logger.debug("msg", "新消息数量===" + newMsgCount);
		if (newMsgCount > 0 && AppConfig2.curIndicator != 3)
		{
			LaMainActivity.redDotView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Lets helper runnables end the refresh or load-more animation; refreshType follows
	 * stopLoading.
	 */
	public static void finishLoading(LaMsgFragment fragment,int refreshType)
	{
		fragment.stopLoading(refreshType);
	}

	public static void dispatchMessage(LaMsgFragment fragment,Message msg)
	{
		fragment.handleMessage(msg);
	}

	/**
	 * Set by the refresh path so that handlePrivateMsgJson appends rows instead of rebuilding the
	 * adapter.
	 */
	public static void setRefreshing(LaMsgFragment fragment,boolean isRefreshing)
	{
		fragment.isRefreshing = isRefreshing;
	}

	public static void showSexTab(LaMsgFragment fragment)
	{
		fragment.showSexTabView();
	}

	public static boolean isActive()
	{
		return isActive;
	}

	public static ListView getListView(LaMsgFragment fragment)
	{
		return fragment.msgListView;
	}

	public static MMPullDownView getPullDownView(LaMsgFragment fragment)
	{
		return fragment.pullDownView;
	}

	public static DisplayImageOptions getManImageOptions(LaMsgFragment fragment)
	{
		return fragment.manImageOptions;
	}

	public static DisplayImageOptions getWomanImageOptions(LaMsgFragment fragment)
	{
		return fragment.womanImageOptions;
	}

	/**
	 * Returns the live list the adapter uses, not a copy, so changes show up after the adapter is
	 * notified.
	 */
	public static List getPrivateMsgList(LaMsgFragment fragment)
	{
		return fragment.privateMsgList;
	}

	public static RadioButton getCenterRadioButton(LaMsgFragment fragment)
	{
		return fragment.centerRadioButton;

	}

	public static RadioButton getSexRadioButton(LaMsgFragment fragment)
	{
		return fragment.sexRadioButton;
	}

	public static LinearLayout getMsgLayout(LaMsgFragment fragment)
	{
		return fragment.msgLayout;
	}

	public static TextView getEmptyTextView(LaMsgFragment fragment)
	{
		return fragment.emptyTextView;
	}

	/**
	 * Returns the inherited list field, which initViews sets to the LaXListView.
	 */
	public static AbsListView getXListView(LaMsgFragment fragment)
	{
		return fragment.listView;
	}

	/**
	 * Rows per request, used both for the initial request and for loadedCount.
	 */
	public static int getPageSize(LaMsgFragment fragment)
	{
		return fragment.pageSize;
	}

}
