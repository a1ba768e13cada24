/*
 * Shows a one-to-one private chat between the signed-in user and the user whose id arrives in the
 * intent. History is read from the local letter store one page at a time. Results come back as
 * handler messages: 300 for a page and 320 for newly fetched letters. Each sent letter is added to
 * the list and inserted into the store at once, and its row is tracked in pendingSends until
 * handler message 1, 2 or 3 reports the send outcome. A repeating timer and a broadcast receiver
 * trigger the refreshes, and the receiver and timer are torn down in onDestroy.
 */
package com.zalrara.la.activity.msg;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.LetterCache;
import com.gl.la.LetterDao;
import com.gl.la.LetterDetailAdapter;
import com.gl.la.LetterMessage;
import com.gl.la.LetterReceiver;
import com.gl.la.Logger;
import com.gl.la.MessagePollTask;
import com.gl.la.MessageService;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.gl.la.UserInfo;
import com.gl.la.VipDialogListener;
import com.zalrara.la.activity.me.LaOthersHomePageActivity;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.view.widgets.LaReverseXListView;
import com.zalrara.la.view.widgets.LaReverseXListView.IXListViewListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LaMessageDetailActivity extends LaBaseActivity implements
		OnClickListener, IXListViewListener {

	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	private UserInfo currentUser;
	private String province;
	private EditText inputEdit;
	private AbsListView listView;
	private LetterReceiver receiver = null;
	private ArrayList letters = new ArrayList();
	private LetterDetailAdapter adapter = null;
	private String toUid;
	private String picUrl;
	private int sex;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private int pageOffset = 0;
	private int pageSize = 10;
	private String nickname;
	private String messageType;
	private TextView sendButton;
	private final char codeOne = 0x01; // 发送成功
	private final char codeTwo = 0x02; // 发送失败
	private final char codeThree = 0x03; // 不是Vip
	private final char codeFour = 0x04;
	private final char codeFive = 0x05;
	private final char codeSix = 0x06;
	private String lastCtime = null; // 最后一条数据的ctime
	private final char codeSeven = 0x07;
	private final char codeEight = 0x08;
	private final char codeNine = 0x09;
	private boolean firstLoad = true;

	/**
	 * Entries run from the store id of an unsent letter to the adapter count taken when it was
	 * added. Cases 1 to 3 of handleBaseMessage each remove the entry for the id in the "mid"
	 * extra.
	 */
	private Map pendingSends = new HashMap();// 待发送私信加入映射表，Key为msgId

	private int counter = 0;

	private Timer timer = null;

	private TimerTask pollTask = null;

	/**
	 * Passed as the ctime to fetchLetters when message 4 arrives, and empty until something
	 * assigns it.
	 */
	public String tag = "";

	/**
	 * Holds the "position" extra, or -1 when none is given. finishWithResult picks the result path
	 * by whether it is above -1.
	 */
	private int position = -1;
	
	/**
	 * Uses the pauseOnScroll and pauseOnFling values current at bind time. Binding in onResume
	 * picks up the values onRestoreInstanceState has just set.
	 */
	private void bindScrollListener() {
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				pauseOnScroll, pauseOnFling));
	}

	@Override
	public void HandleLeftNavBtn() {
		// The result has to be set before the base class handles the button.
		finishWithResult();
		super.HandleLeftNavBtn();
	}

	/**
	 * Selects infotype 1001 or 1002 letters in either direction between the current user and
	 * toUid, newest first, capped at pageSize. A non-null lastestCTime limits the query to letters
	 * strictly older than it, which pages backwards from the oldest letter shown.
	 */
	private void loadLetters(String lastestCTime) {
		if (lastestCTime != null) {
			LetterDao.queryLetters(getApplicationContext(), null,
					"(msg_infotype=? or msg_infotype=?) and ((msg_fromuid=? and msg_touid=?) or (msg_fromuid=? and msg_touid=?)) and msg_ctime<?", 
					new String[]{"1001", "1002", currentUser.getUid().toString(), toUid, toUid, currentUser.getUid().toString(), lastestCTime},
					"msg_ctime desc",
					1, pageSize, true, mBaseHandler,
					currentUser.getUid().toString());
		} else {
			LetterDao.queryLetters(getApplicationContext(), null,
					"(msg_infotype=? or msg_infotype=?) and ((msg_fromuid=? and msg_touid=?) or (msg_fromuid=? and msg_touid=?)) ", 
					new String[]{"1001", "1002", currentUser.getUid().toString(), toUid, toUid, currentUser.getUid().toString()},
					"msg_ctime desc",
					1, pageSize, true, mBaseHandler,
					currentUser.getUid().toString());
		}
	}

	private void sendLetter(String toUid, String content, int msgId) {
		Logger.info("sendprivage", "toUid-->" + toUid);
		Logger.info("sendprivage", "content-->" + content);
		Logger.info("sendprivage", "content-->" + content + ";msgId-->" + msgId);
		MessageService.getInstance().sendLetter(mContext, toUid, content, msgId);
	}

	/**
	 * Results arrive at mBaseHandler as what 320, or as 330 on failure.
	 */
	private void fetchLetters(String toUid, String currentUid, String ctime) {

		LetterDao.queryNewLetters(getApplicationContext(), toUid,
				currentUid, mBaseHandler, ctime);

	}
	
	/**
	 * The "1001,1002" type list matches the infotypes that loadLetters reads from the store.
	 */
	private void loadMessages(String msgType, String startCtime, String endCtime, String action) {
		MessageService.getInstance().requestMessages(mContext, msgType, 
				"1001,1002",
				null, startCtime, endCtime, action);
	}	

	private void initViews() {

		listView = (LaReverseXListView) findViewById(R.id.la_msg_detail_list);
		inputEdit = (EditText) findViewById(R.id.la_msg_content);
		sendButton = (TextView) findViewById(R.id.la_msg_send);
		sendButton.setOnClickListener(this);
		adapter = new LetterDetailAdapter(this, letters, imageLoader, mBaseHandler);
		((LaReverseXListView) listView).setAdapter(adapter);
		((LaReverseXListView) listView).setPullLoadEnable(false);
		((LaReverseXListView) listView).setXListViewListener(this);

	}

	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Marks the pending letter as sent in the adapter and in the store. If the id isn't
		// pending, unboxing the null lookup throws, the catch swallows it and the row is left as
		// it is.
		case 1: {
			boolean success1 = true;
			try {
				String data = msg.getData().getString("mid");
				int messageId = Integer.parseInt(data);
				int position = (Integer) pendingSends.remove(messageId);
				// 切换状态
				adapter.setSendState(position, success1);
				LetterDao.updateSendState(mContext, messageId, success1);
			} catch (Exception e) {
			}
			break;
		}
		// Same lookup as case 1, but marks the letter failed and shows a toast.
		case 2: {
			try {
				String newMsgIdString = msg.getData().getString("mid");
				int newMsgId = Integer.parseInt(newMsgIdString);
				int position = (Integer) pendingSends.remove(newMsgId);
				boolean success = false;
				// 切换状态
				adapter.setSendState(position, success);
				LetterDao.updateSendState(mContext, newMsgId, success);
				mToast.show("私信发送失败", Toast.LENGTH_SHORT);
			} catch (Exception e) {
			}
			break;
		}
		// Marks the letter failed and shows the non-VIP dialog instead of a toast.
		case 3: {// 不是vip

			try {
				String newMsgIdString = msg.getData().getString("mid");
				int newMsgId = Integer.parseInt(newMsgIdString);
				int position = (Integer) pendingSends.remove(newMsgId);
				boolean success = false;
				// 切换状态
				adapter.setSendState(position, success);
				LetterDao.updateSendState(mContext, newMsgId, success);
				AppUtil.showDialog(mContext,
						mContext.getResources().getString(
								R.string.la_notvip_msg),
						new VipDialogListener(this));
			} catch (Exception e) {
			}
			break;
		}
		case 4:
			fetchLetters(toUid, currentUser.getUid().toString(), tag);
			break;
		// Clears the list and lastCtime, then reloads the newest page, so paging starts over.
		case 7: {
			lastCtime = null;
			adapter.setLetters(new ArrayList());
			adapter.notifyDataSetChanged();
			loadLetters(null);
			break;
		}
		case 201: {
			String toUid = msg.getData().getString("toUid");
			if(!TextUtils.isEmpty(toUid)){
				Intent intent = new Intent(mContext, LaOthersHomePageActivity.class);
				// toUid is carried as a string in the bundle but is put as a long, so a
				// non-numeric value throws here.
				intent.putExtra("toUid", Long.parseLong(toUid));
				intent.putExtra("requestsource", "12005");
				startActivity(intent);
			}
			break;
		}
		case 300: {
			Bundle bundle = msg.getData();
			// The page comes back newest first. After the reversal, index 0 is the oldest letter,
			// which is the one lastCtime must hold for the next older page.
			List letters = (List) bundle.getSerializable("letters");
			if (letters != null && letters.size() > 0) {
				// 降序查询，反转集合正序加入适配器
				Collections.reverse(letters);
				Logger.debug("getnew", "去重前-->" + letters.size());
				// 去重操作
				letters.removeAll(adapter.getLetters());
				Logger.debug("getnew", "去重后-->" + letters.size());
				if (letters.size() > 0) {
					lastCtime = ((LetterMessage) letters.get(0)).getCtime();
					adapter.addLetters(0, letters);
					// Scrolling to the last row happens only for the first non-empty page, so
					// later history pages keep the view where it is.
					if (firstLoad) {
						// 首次加载滚动至底部
						listView.setSelection(adapter.getLetters().size() - 1);
						firstLoad = false;
					}
				}
			}
			// Runs even for an empty page, so the pull-to-refresh indicator always stops.
			finishLoading(0);
			break;
		}
		case 310:
			finishLoading(0);
			break;
		// New letters go in with addLetters(1, …), while history pages use 0, and the view jumps
		// to the last row. lastCtime is left alone because it tracks the oldest letter, not the
		// newest.
		case 320: {// 拉取新消息返回
			Logger.debug("getnew", "拉取新消息返回");
			Bundle bundle = msg.getData();
			final List letters = (List) bundle.getSerializable("letters");
			if (letters != null && letters.size() > 0) {
				Logger.debug("getnew", "拉取新消息数量-去重前->" + letters.size());
				for (LetterMessage letterMessage : (List<LetterMessage>) adapter.getLetters()) {
					Logger.debug("getnew", "列表已存在消息:" + letterMessage.getMsgId()
							+ "," + letterMessage.getContent());
				}
				for (LetterMessage letterMessage : (List<LetterMessage>) letters) {
					Logger.debug("getnew", "列表新拉取消息:" + letterMessage.getMsgId() + ","
							+ letterMessage.getContent());
				}
				// 去重操作
				letters.removeAll(adapter.getLetters());
				for (LetterMessage letterMessage : (List<LetterMessage>) letters) {
					Logger.debug(
							"getnew",
							"去重后,列表新拉取消息:" + letterMessage.getMsgId() + ","
									+ letterMessage.getContent());
				}
				if (letters.size() > 0) {
					Logger.debug("getnew",
							"拉取新消息数量--去重后-->" + letters.size());
					adapter.addLetters(1, letters);
					listView.setSelection(adapter.getLetters().size() - 1);
				}
			}
			break;
		}
		case 330: {// 拉取新消息失败

			Logger.debug("getnew", "拉取新消息失败-->");
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Every tap that isFastClick rejects is ignored.
		if(!AppUtil.isFastClick()){
		switch (v.getId()) {

		case R.id.la_msg_send:
			if (inputEdit.getText().toString().trim().length() == 0) {
				Toast.makeText(this, getString(R.string.la_msg_is_empty),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (AppUtil.containsExpression(inputEdit.getText().toString())) {
				mToast.show(getString(R.string.la_msg_expression),
						Toast.LENGTH_SHORT);

				return;
			}

			// The limit counts the untrimmed text, so a 199-character message with two trailing
			// spaces is rejected.
			if (inputEdit.getText().toString().length() > 200) {
				Toast.makeText(this, getString(R.string.la_msg_too_long),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (toUid.equals(currentUser.getUid().toString())) {
				mToast.show("请不要给自己发送私信");
				return;
			}
			LetterMessage letter = new LetterMessage(currentUser.getUid()
					.toString(), currentUser.getNickname(), currentUser.getPicUrl(),
					currentUser.getSex(), toUid, nickname, picUrl, sex, inputEdit
							.getText().toString(),
					"1001", "fms",
					2, dateFormat.format(new Date()), false,
					false, true, -1);
			letter.setProvince(province);
			// The letter is shown before it is stored or sent, so the user sees it at once and
			// case 1, 2 or 3 later flips its send state.
			adapter.addLetter(1, letter);
			listView.setSelection(adapter.getLetters().size() - 1);

			// Taken after addLetter, so for a list that held 5 letters this records 6.
			int currentMsgId = adapter.getLetters().size();
			Uri res = LetterDao
					.insertLetter(letter, getApplicationContext());
			// 新记录的id取自Uri的最后一段
			String newUriString = res.toString();
			// The new row id is the text after the last "/", so a Uri ending in "/42" gives 42. A
			// non-numeric tail makes parseInt throw.
			String newMsgIdString = newUriString.substring(newUriString
					.lastIndexOf("/") + 1);
			int newMsgId = Integer.parseInt(newMsgIdString);

			// The entry must exist before sendLetter runs, since the outcome message looks it up
			// by this id.
			pendingSends.put(newMsgId, currentMsgId);
			Logger.debug("sendletter", "私信position-->" + currentMsgId);
			sendLetter(toUid, inputEdit.getText().toString(), newMsgId);
			inputEdit.setText("");
			Logger.debug("letterdb", "uri-->" + res);
			Logger.debug("letterdb", "newMsgId-->" + newMsgId);

			// The key is AppConfig2.keyPrefix, a comma and the peer id.
			String newKey = AppConfig2.keyPrefix + ",";
			if (toUid == null) {
				newKey += "";
			} else {
				newKey += toUid;
			}

			PrefsUtil.saveChatKey(mContext, newKey);
			break;
		default:

			break;
		}
	}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		Logger.info("la_beifen", "加载");
		loadLetters(lastCtime);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_letterdetail);
		Logger.debug("getnew", "onCreate-->");
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);

		nickname = getIntent().getStringExtra("nickname");
		toUid = getIntent().getStringExtra("toUid");
		picUrl = getIntent().getStringExtra("picurl");
		province = getIntent().getStringExtra("province");
		Logger.debug("getnew", "toProvince-->" + province);
		sex = getIntent().getIntExtra("sex", -1);
		position = getIntent().getIntExtra("position", -1);
		messageType = getIntent().getStringExtra("messageType");
		mTitleTextView.setText(nickname);
		currentUser = PrefsUtil.getUserInfo(mContext);
		// Without a user id none of the queries can be built, so the screen closes. receiver stays
		// null, which onDestroy checks for.
		if (currentUser == null || currentUser.getUid() == null) {
			mToast.show("我的用户信息不存在！");

			finish();
		} else {
			// 配置对象
			initViews();

			// register a receiver
			receiver = new LetterReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_la_sendmsg");
			filter.addAction("action_la_msg_user_letter_new");
			filter.addAction("action_la_msg_user_letter_all");
			registerReceiver(receiver, filter);

			// toUid goes in as the first argument of requestMessages, with an empty start and end
			// ctime and the "all" action.
			loadMessagesFor(
					this,
					toUid,
					"",
					"",
					"action_la_msg_user_letter_all");

			Logger.debug("getnew", "拉取新消息11");
			pollTask = new MessagePollTask(this);

			Logger.debug("getnew", "拉取新消息44");
			// On a fresh instance timer is still null here. The check only matters if onCreate
			// runs again on this instance.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			Logger.debug("getnew", "拉取新消息55");

			// Paired with setInChat(false) in onDestroy.
			AppConfig2.setInChat(true);
			timer = new Timer();
			// 设置时间表
			timer.schedule(pollTask, 60000L, 60000L);
			Logger.debug("getnew", "拉取新消息66");

			lastCtime = null;
			loadLetters(lastCtime);
			Logger.debug("getnew", "拉取新消息77");
		}

	}

	/**
	 * These static accessors hand the private fields and loadMessages to code outside the class
	 * that holds an instance.
	 */
	public static void loadMessagesFor(LaMessageDetailActivity cContext,
			String msgType, String startCtime, String endCtime, String action) {
		cContext.loadMessages(
				msgType,
				startCtime,
				endCtime,
				action);
	}
	
	public static String getToUid(LaMessageDetailActivity cContext) {
		return cContext.toUid;
	}

	public static Activity getActivity(LaMessageDetailActivity cContext) {
		return cContext.mContext;
	}
	
	public static UserInfo getCurrentUser(LaMessageDetailActivity cContext) {
		return cContext.currentUser;
	}
	
	public static Handler getHandler(LaMessageDetailActivity cContext) {
		return cContext.mBaseHandler;
	}

	/**
	 * Type 0 ends a pull refresh and stamps its time label, and type 1 ends a load-more. This
	 * screen only passes 0.
	 */
	private void finishLoading(int type) {
		switch (type) {
		case 0:
			Logger.info("la_beifen", "加载完成");
			((LaReverseXListView) listView).stopRefresh();
			((LaReverseXListView) listView).setRefreshTime("刚刚");
			break;
		case 1:
			((LaReverseXListView) listView).stopLoadMore();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {

		AppConfig2.setInChat(false);

		// Cancelling stops the poll task from posting work after the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		LetterCache.items.clear();

		// receiver is null when onCreate finished early, and unregistering a receiver that was
		// never registered would throw.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, not auto-repeats. Returning true consumes the
		// event after the result has been set.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishWithResult();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * When opened from a list row (position > -1), returns that row's latest content and ctime to
	 * the caller. Otherwise it broadcasts so the message list refreshes itself. If the adapter
	 * holds no letter, no result is set.
	 */
	private void finishWithResult() {
		if (position > -1) {
			LetterMessage currentLetter = adapter.getLetters().size() == 0 ? null
					: (LetterMessage) adapter.getLetters().get(
					adapter.getLetters().size() - 1);
			if (currentLetter != null) {
				try {
					 Intent intent = new Intent();
					 intent.putExtra("position", position);
					 intent.putExtra("nickname", nickname);
					 intent.putExtra("picurl", picUrl);
					 intent.putExtra("content", currentLetter.getContent());
					 intent.putExtra("ctime", currentLetter.getCtime());
					 setResult(RESULT_OK, intent);
				} catch (Exception e) {
				}
			}
		} else {
			Logger.debug("tttt", "发送广播更新列表1");
			mContext.sendBroadcast(new Intent("la_action_refresh_msg_list"));
			Logger.debug("tttt", "发送广播更新列表2");
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The defaults match the field initializers. These values take effect when onResume calls
		// bindScrollListener.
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
