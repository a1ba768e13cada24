/*
 * Lets the user tick contacts in a list and hands the chosen numbers to the SMS app as one
 * invitation message. The selection lives in listPhone. The select-all button fills it from the
 * shared KcCoreService.allContactsPhone list, and handleBaseMessage adds or removes one number at
 * a time as messages reach the base handler. A content observer on the SMS provider is registered
 * in onCreate and removed in onDestroy. It shares static counters in SendSmsObserver that onResume
 * reads to show a result dialog and then resets. For the search field, a custom digit pad replaces
 * the soft keyboard; scrolling, its hide button or Back closes it.
 */
package com.brasanix.recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brasanix.DfineAction;
import com.brasanix.KcBaseListActivity;
import com.brasanix.phone.SendSmsObserver;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.Resource;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class KcContactsSelectActivity extends KcBaseListActivity {
	private List<String> listPhone = new ArrayList<String>();
	/**
	 * Holds the service's list object itself, not a copy, so select-all uses whatever numbers the
	 * service holds at click time.
	 */
	private List<String> listAllPhone = KcCoreService.allContactsPhone;
	private Button mSelectAllButton;
	private Button mConfirmButton;
	/**
	 * Declared as char so they compare directly with msg.what in handleBaseMessage: 22 drops a
	 * number from the selection and 12 adds one.
	 */
	public static final char MSG_ID_INVITE_CONTACT = 22;
	public static final char MSG_ID_DELETE_CONTACT = 12;
	private SendSmsObserver smsObserver;// 短信数据库内容监听类

	/**
	 * Static so that the static onKeyDownListener can reach it; it points to the pad of the
	 * instance created most recently.
	 */
	private static LinearLayout mInputKeyboard;

	private InputMethodManager imm;

	private Long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContact(false);
		mInputKeyboard = (LinearLayout) findViewById(R.id.input_keyboard);
		findViewById(R.id.DigitHideButton).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInputKeyboard.setVisibility(View.GONE);
			}
		});
		mSelectContactLayout.setVisibility(View.VISIBLE);
		hideDigitsIM();
		// Kept so the confirm handler can log the milliseconds spent on this screen; the action
		// logged here uses seconds.
		startTime = System.currentTimeMillis();
		Resource.appendJsonAction(1121, startTime / 1000);
		// 增加并注册短信监听器
		smsObserver = new SendSmsObserver(mBaseHandler, mContext);
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
		mSelectAllButton = (Button) this.findViewById(R.id.selectAllButton);
		mSelectAllButton.setText("全选");
		// The handler reads getTag().toString(), so the button must carry a tag before the first
		// click; "yes" means the next click selects everyone.
		mSelectAllButton.setOnClickListener(mSelectAllOnclickListener);

		mConfirmButton = (Button) this.findViewById(R.id.confirmButton);
		// The count starts at 0 and is rewritten after every change to listPhone.
		mConfirmButton.setText("短信邀请(" + listPhone.size() + ")");
		mConfirmButton.setOnClickListener(mConfirmOnClickListener);
		KcApplication.getInstance().addActivity(KcContactsSelectActivity.this);
		mContactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mInputKeyboard.setVisibility(View.GONE);// 设置键盘消失
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Moves the highlight in the A–Z index to the letter of the first contact in view.
				if (KcCoreService.CONTACTLIST != null) {
					int countSize = KcCoreService.CONTACTLIST.size();
					// Contact rows are offset by one position (see firstVisibleItem - 1 below), so
					// at position 0 the letter bubble is hidden and any highlighted letter is
					// cleared.
					if (firstVisibleItem == 0) {
						if (mCurrentLetterView != null) {
							mCurrentLetterView.setVisibility(View.INVISIBLE);
						}
						// -100 is the marker for "no letter highlighted yet".
						if (oldid != -100) {
							KcContactsSelectActivity.this.findViewById(oldid).setBackgroundResource(
									R.drawable.transparent);
						}
					} else {
						if (KcCoreService.CONTACTLIST == null || mCurrentLetterView == null) {
							return;
						}
						try {
							if (countSize > 0) {
								// For example, firstVisibleItem 5 reads CONTACTLIST.get(4) and
								// takes the first character of its first-letter field.
								String contactPinYin = KcCoreService.CONTACTLIST.get(firstVisibleItem - 1).mContactFirstLetter;
								mCurrentLetter = contactPinYin.substring(0, 1);
								// Starts at 1, so mAzStr[0] never gets a highlight; the oldid
								// check skips redrawing when the letter has not changed.
								for (int i = 1; i < mAzStr.length; i++) {
									if (mCurrentLetter.equals(mAzStr[i]) && mAzId[i] != oldid) {
										if (oldid != -100) {
											KcContactsSelectActivity.this.findViewById(oldid).setBackgroundResource(
													R.drawable.transparent);
										}
										oldid = mAzId[i];
										KcContactsSelectActivity.this.findViewById(oldid).setBackgroundResource(
												R.drawable.ic_hit_point);
										break;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		});

	}

	private View.OnClickListener mSelectAllOnclickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "g3GhooseAllClick");
			// The tag toggles between two states: "yes" selects every number, and anything else
			// clears the selection.
			if (mSelectAllButton.getTag().toString().equals("yes")) {
				listPhone.clear();
				listPhone.addAll(listAllPhone);
				mSelectAllButton.setTag("no");
				mSelectAllButton.setText("全不选");
				mConfirmButton.setText("短信邀请(" + listPhone.size() + ")");
				// Keeps the list's checkboxes in step with listPhone.
				adapter.allSelect(true);
			} else {
				listPhone.clear();
				mSelectAllButton.setTag("yes");
				mSelectAllButton.setText("全选");
				mConfirmButton.setText("短信邀请(" + listPhone.size() + ")");
				adapter.allSelect(false);
			}
		}
	};

	private View.OnClickListener mConfirmOnClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "glMessageInvitationClick");
			MobclickAgent.onEvent(mContext, "gmMessageInvitationPeople");
			// Logs the time elapsed since onCreate, in milliseconds.
			Resource.appendJsonAction(1122, System.currentTimeMillis() - startTime);
			Intent i = getIntent();
			String content = DfineAction.InviteFriendInfo;
			// A non-empty invite_friend_content extra replaces the default text; a null or empty
			// extra falls back to it.
			if (i != null) {
				content = i.getStringExtra("invite_friend_content");
				if (content == null || "".equals(content)) {
					content = DfineAction.InviteFriendInfo;
				}
			}
			// When a stored PREFS_ID_OF_KC value exists it is appended after "/a"; for example,
			// text "Hi" and id "123" give "Hi/a123".
			if (KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC") != null
					&& !"".equals(KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"))) {
				StringBuilder sb = new StringBuilder(content);
				sb.append("/a").append(KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"));
				content = new String(sb);
			}
			CustomLog.i("HHHHHH", "----------------------------------");

			StringBuilder sbphone = new StringBuilder();
			// Only entries that pass isPhoneNumber are joined. Each one raises the static
			// sendSmsNumber that onResume later reports.
			for (int k = 0; k < listPhone.size(); k++) {
				if (KcCoreService.isPhoneNumber(listPhone.get(k))) {
					// The separator is a comma on that one device model and a semicolon everywhere
					// else.
					if (android.os.Build.MODEL.equals("GT-I9100G")) {
						sbphone.append(listPhone.get(k) + ",");
					} else {
						sbphone.append(listPhone.get(k) + ";");
					}
					SendSmsObserver.sendSmsNumber++;
				}
			}
			String sendPhonesString = sbphone.toString();
			CustomLog.i("HHHHHH", "Build.MODEL = " + android.os.Build.MODEL + "sendPhonesString = " + sendPhonesString);
			try {
				// Drops the trailing separator, so "111;222;" becomes "111;222". An empty string
				// matches neither branch and is passed through unchanged.
				if (sendPhonesString.endsWith(";")) {
					int k = sendPhonesString.lastIndexOf(";");
					sendPhonesString = sendPhonesString.substring(0, k);
				} else if (sendPhonesString.endsWith(",")) {
					int k = sendPhonesString.lastIndexOf(",");
					sendPhonesString = sendPhonesString.substring(0, k);
				}
				CustomLog.i("HHHHHH", "Build.MODEL = " + android.os.Build.MODEL + "sendPhonesString = "
						+ sendPhonesString);
				// ACTION_SENDTO with the sms scheme opens a messaging app with the recipients and
				// the body filled in; the user still sends the message there.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", sendPhonesString, null));
				intent.putExtra("sms_body", content);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Both message codes carry the number under "phone"; other codes only reach super.
		Bundle b = msg.getData();
		String phone = b.getString("phone");
		switch (msg.what) {
		case MSG_ID_INVITE_CONTACT:
			// List.remove(Object) drops only the first equal entry and leaves the list unchanged
			// when there is none.
			listPhone.remove(phone);
			mConfirmButton.setText("短信邀请(" + listPhone.size() + ")");
			break;
		case MSG_ID_DELETE_CONTACT:
			listPhone.add(phone);
			mConfirmButton.setText("短信邀请(" + listPhone.size() + ")");
			break;
		}
	}

	// 在返回程序时候显示成功信息
	@Override
	protected void onResume() {
		super.onResume();
		// The dialog appears only when the observer flagged success and at least one number was
		// handed over. The count comes from the numbers joined in the confirm handler.
		if (SendSmsObserver.isSendSuc && SendSmsObserver.sendSmsNumber > 0) {
			showMessageDialog("温馨提示", "您已给" + SendSmsObserver.sendSmsNumber + "个好友发送了邀请短信，对方注册成功后，将马上给您赠送话费！",
					true);
		}
		// Both counters are reset on every resume, so a batch is reported at most once.
		SendSmsObserver.sendSmsNumber = 0;
		SendSmsObserver.isSendSuc = false;
	}

	private void hideDigitsIM() {
		// Touching the search field shows the custom digit pad in place of the system keyboard.
		ctsKeywordEdt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On API level 10 and below, input type TYPE_NULL alone keeps the keyboard away.
				if (Build.VERSION.SDK_INT <= 10) {
					ctsKeywordEdt.setInputType(InputType.TYPE_NULL);
				} else {
					KcContactsSelectActivity.this.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					// Each reflective call has its own try, so a missing method name does not stop
					// the other attempt; setShowSoftInputOnFocus is public from API 21.
					try {
						Class<EditText> cls = EditText.class;
						Method setSoftInputShownOnFocus;
						setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
						setSoftInputShownOnFocus.setAccessible(true);
						setSoftInputShownOnFocus.invoke(ctsKeywordEdt, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						Class<EditText> cls = EditText.class;
						Method setShowSoftInputOnFocus;
						setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
						setShowSoftInputOnFocus.setAccessible(true);
						setShowSoftInputOnFocus.invoke(ctsKeywordEdt, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mInputKeyboard.setVisibility(View.VISIBLE);
				// Returning false lets the field still handle the touch itself, for example focus
				// and cursor placement.
				return false;
			}

		});
		imm = (InputMethodManager) KcContactsSelectActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any keyboard that is already open when the screen starts.
		imm.hideSoftInputFromWindow(ctsKeywordEdt.getWindowToken(), 0);
	}

	/**
	 * Returns true only when the pad was visible and has now been hidden.
	 */
	private static boolean onKeyDownListener() {
		boolean isHide = false;
		if (mInputKeyboard.getVisibility() == View.VISIBLE) {
			mInputKeyboard.setVisibility(View.GONE);
			isHide = true;
		}
		return isHide;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back first closes the digit pad; only when the pad is already hidden does the key
			// reach the default handling.
			if (onKeyDownListener() == false) {
				return super.onKeyDown(keyCode, event);
			} else
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// 销毁短信监听器
		getContentResolver().unregisterContentObserver(smsObserver);
		// The observer is unregistered before super.onDestroy so it gets no further change
		// callbacks.
		super.onDestroy();
	}
}
