package com.zalrara.la.base.fragment;

import android.content.BroadcastReceiver;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.ChatCache;
import com.gl.la.ChatCallReceiver;
import com.gl.la.ChatListAdapter;
import com.gl.la.ChatScrollListener;
import com.gl.la.SwitchClickListener;
import com.gl.la.ChatRefreshTask;
import com.gl.la.ChatLoadMoreTask;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.JsonUtils;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.gl.la.UserInfo;
import com.gl.la.JsonArray;
import com.gl.la.JsonException;
import com.gl.la.JsonObject;
import com.zalrara.la.activity.chat.LaCalllogActivity;
import com.zalrara.la.activity.love.LaAbsListViewBaseFragment;
import com.zalrara.la.view.widgets.LaXListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LaChatFragment extends LaAbsListViewBaseFragment implements LaXListView.IXListViewListener
{

	private View rootView;
	private TextView chatTopTextView;
	private TextView emptyTextView;
	private ImageView switchImageView;
	private static String hintText="";
	
	
	private ArrayList chatList = new ArrayList();
	private ChatListAdapter adapter = null;
	private String userId;
	private final char stateLoading = '\u0001';
	private final char stateIdle = '\u0002';
	private boolean chatOpen = true;
	private final char stateRefresh = '\u0005';
	private final char stateError = '\u0006';
	private final char stateDone = '\u0007';
	private final char stateCancel = '\b';
	private final char stateTimeout = '\t';
	private Handler handler;
	private int limit = 0;
	private int pageSize = 12;
	private int pageIndex = 1;
	private boolean hasMore = true;
	private DisplayImageOptions displayOptions;
	private BroadcastReceiver receiver = new ChatCallReceiver(this);
	

	private void initViews()
	{
		rootView.findViewById(R.id.la_title_right_red).setVisibility(View.INVISIBLE);
		listView = (LaXListView)rootView.findViewById(R.id.xlistview);
        chatTopTextView = (TextView)rootView.findViewById(R.id.tv_chat_top);
        emptyTextView = (TextView)rootView.findViewById(R.id.empty_tv);
        switchImageView = (ImageView)rootView.findViewById(R.id.cid_open_close);
        ((LaXListView)listView).setXListViewListener(this);
        ((LaXListView)listView).setHeaderHide(false);
        ((LaXListView)listView).setPullLoadEnable(false);
        ((LaXListView)listView).setOnScrollListener(new ChatScrollListener(this));
        switchImageView.setOnClickListener(new SwitchClickListener(this));
	}

	private void initData()
	{
		userId = PrefsUtil.getString(mContext, "uid");
		MessageService.getInstance().requestCallCount(mContext);
		MessageService.getInstance().requestPhoneChat(mContext);
		MessageService.getInstance().requestCallList(mContext, "action_la_call_list_chat");
	}

	private void updateChatTab()
	{
		int i = 0;
		Hashtable localHashtable = new Hashtable();
		if (chatOpen)
			i = 0;
		else
			i = 1;
		localHashtable.put("callflag", String.valueOf(i));
		MessageService.getInstance().updateUserChatTab(mContext, localHashtable, "action_la_update_user_chattab");
	}

	private void finishLoading(int type)
	{
		switch (type)
		{
		case 0:
			((LaXListView)listView).stopRefresh();
			((LaXListView)listView).setRefreshTime("刚刚");
			break;
		case 1:
			((LaXListView)listView).stopLoadMore();
			break;
		}
	}

	private void loadChatList(JsonObject json) throws JsonException
	{
		emptyTextView.setVisibility(8);
		ArrayList localArrayList = new ArrayList();
		JsonArray regArray = JsonUtils.getJsonArray(json, "reg");
		for (int i = 0; i < regArray.length(); i++)
			localArrayList.add(parseChatItem(regArray.getJsonObject(i)));
		JsonArray recArray = JsonUtils.getJsonArray(json, "rec");
		for (int j = 0; j < recArray.length(); j++)
			localArrayList.add(parseChatItem(recArray.getJsonObject(j)));
		JsonArray vipArray = JsonUtils.getJsonArray(json, "vip");
		for (int k = 0; k < vipArray.length(); k++)
			localArrayList.add(parseChatItem(vipArray.getJsonObject(k)));
		JsonArray loginArray = JsonUtils.getJsonArray(json, "login");
		for (int m = 0; m < loginArray.length(); m++)
			localArrayList.add(parseChatItem(loginArray.getJsonObject(m)));
		chatList.addAll(localArrayList);
		Logger.log("beibei", "得到的电话私聊列表数===" + chatList.size() + " 本次拉了多少条====" + localArrayList.size());
		if (adapter == null)
		{
			limit = pageSize;
			adapter = new ChatListAdapter(this, mContext, localArrayList);
			((LaXListView)listView).setAdapter(adapter);
		}
		else
		{
			if (localArrayList.size() > 0)
			{
				pageIndex++;
				limit = (pageIndex * pageSize);
			}
			adapter.addItems(1, localArrayList);
			finishLoading(1);
		}

		if (chatList.size() > 0)
			((LaXListView)listView).setPullLoadEnable(true);
		else
			mBaseHandler.sendEmptyMessage(2);
	}

	private UserInfo parseChatItem(JsonObject json)
	{
		UserInfo userInfo = new UserInfo();
		try
		{
			userInfo.setAge(JsonUtils.getInt(json, "age"));
			userInfo.setBid(JsonUtils.getString(json, "bid"));
			userInfo.setHeight(JsonUtils.getInt(json, "height"));
			userInfo.setNickname(JsonUtils.getString(json, "nickname"));
			userInfo.setPicUrl(JsonUtils.getString(json, "picurl"));
			userInfo.setProvince(JsonUtils.getString(json, "province"));
			userInfo.setUid(JsonUtils.getLong(json, "uid"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return userInfo;
	}

	private void updateCallFlagUi()
	{
		int i = PrefsUtil.getInt(mContext, "la_action_callflag", 0);
		if (i == 0)
		{
			chatOpen = true;
			chatTopTextView.setText(R.string.la_invite_chat_open);
			switchImageView.setImageResource(R.drawable.kc_switch_open);
		}
		else
		{
			switchImageView.setImageResource(R.drawable.kc_switch_close);
			chatTopTextView.setText(AppUtil.isEmpty(hintText)?
					String.format(getString(R.string.la_invite_chat_close),0) : hintText);
			chatOpen = false;
		}
	}



	@Override
	protected void HandleRightNavBtn()
	{
		startActivity(new Intent(mContext,LaCalllogActivity.class));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		initTitleNavBar(rootView);
		showRightTxtBtn(resource
				.getString(R.string.la_calllog));
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("action_la_call_count");
		localIntentFilter.addAction("action_la_phonechat");
		localIntentFilter.addAction("action_la_update_user_chattab");
		localIntentFilter.addAction("action_la_call_list_chat");
		localIntentFilter.addAction("action_la_invite_open_chat_chattab");
		mContext.registerReceiver(this.receiver, localIntentFilter);
		mTitleTextView.setText(R.string.la_tab4);
		initViews();
		this.handler = new Handler();
		if (PrefsUtil.getIntValue(mContext, "PREFS_SEX_OF_LA") == 1)
		{
			displayOptions =
					new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.la_women_yuan).showImageForEmptyUri(R.drawable.la_women_yuan)
					.showImageOnFail(R.drawable.la_women_yuan).bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
			emptyTextView.setText(String.format(resource.getString(R.string.not_people), "美女"));
		}
		else
		{
			displayOptions =
					new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.la_man_yuan)
					.showImageForEmptyUri(R.drawable.la_man_yuan).showImageOnFail(R.drawable.la_man_yuan)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.build();
			emptyTextView.setText(String.format(resource.getString(R.string.not_people), "帅哥"));
		}
		initData();
		updateCallFlagUi();
	}



	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.la_fragment_chat, container, false);
	}



	@Override
	public void onDestroy()
	{
		try
		{
			if (receiver != null)
				mContext.unregisterReceiver(receiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		ChatCache.cache.clear();
		super.onDestroy();
	}

	@Override
	public void onLoadMore()
	{
		this.handler.postDelayed(new ChatLoadMoreTask(this), 0L);
	}

	@Override
	public void onRefresh()
	{
		this.handler.postDelayed(new ChatRefreshTask(this), 2000L);
	}

	@Override
	public void onResume()
	{
		updateCallFlagUi();
		super.onResume();
	}

	@Override
	protected void handleBaseMessage(Message msg)
	{
		List localList;
		switch (msg.what)
		{
		case 2:
			if (chatList.size() <= 0)
				emptyTextView.setVisibility(0);
			((LaXListView)listView).setPullLoadEnable(false);
			break;
			case 3:
				updateCallFlagUi();
				mToast.show("修改成功",0);
				break;
			case 4:
				updateCallFlagUi();
				mToast.show(msg.getData().getString("msg"), 0);
				break;
			case 5:
				mToast.show(msg.getData().getString("msg"), 1);
				break;
			case 6:
				mToast.show(msg.getData().getString("msg"), 1);
				break;
			case 7:
				localList = (List)msg.getData().getSerializable("calllog");
				break;
		}

		super.handleBaseMessage(msg);
	}
	
	public static String getHintText() {
		return hintText;
	}

	public static void setHintText(String hintText) {
		LaChatFragment.hintText = hintText;
	}

	// Static accessors used by the listener, receiver and adapter classes in com.gl.la
	public static TextView getChatTopTextView(LaChatFragment fragment) {
		return fragment.chatTopTextView;
	}

	public static void finishLoading(LaChatFragment fragment, int type) {
		fragment.finishLoading(type);
	}

	public static void loadChatList(LaChatFragment fragment, JsonObject json) throws JsonException {
		fragment.loadChatList(json);
	}

	public static void setChatOpen(LaChatFragment fragment, boolean chatOpen) {
		fragment.chatOpen = chatOpen;
	}

	public static void setHasMore(LaChatFragment fragment, boolean hasMore) {
		fragment.hasMore = hasMore;
	}

	public static boolean isChatOpen(LaChatFragment fragment) {
		return fragment.chatOpen;
	}

	public static DisplayImageOptions getDisplayOptions(LaChatFragment fragment) {
		return fragment.displayOptions;
	}

	public static String getUserId(LaChatFragment fragment) {
		return fragment.userId;
	}

	public static AbsListView getListView(LaChatFragment fragment) {
		return fragment.listView;
	}

	public static ImageView getSwitchImageView(LaChatFragment fragment) {
		return fragment.switchImageView;
	}

	public static void updateChatTab(LaChatFragment fragment) {
		fragment.updateChatTab();
	}

	public static boolean hasMore(LaChatFragment fragment) {
		return fragment.hasMore;
	}

	public static int getPageIndex(LaChatFragment fragment) {
		return fragment.pageIndex;
	}


}
