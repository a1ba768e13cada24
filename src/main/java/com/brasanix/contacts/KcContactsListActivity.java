/*
 * Drives the contacts list screen: it loads the contact list, shows a detail screen for a tapped
 * contact, and keeps an A–Z index marker in step with scrolling. A custom numeric keypad
 * (mInputKeyboard) replaces the system soft keyboard on the search field. Each change to the
 * keypad's visibility is reported through inputNumberListener, taken from KC2011.inputThis. The
 * keypad view, the context and the tab flag are static and set in onCreate, so the static entry
 * points used from outside work only after that has run.
 */
package com.brasanix.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brasanix.KC2011;
import com.brasanix.KcBaseListActivity;
import com.brasanix.KcUtil;
import com.brasanix.view.IKcInputNumberListener;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.Resource;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public class KcContactsListActivity extends KcBaseListActivity {
	
	/**
	 * Static so the static tab and key callbacks can reach it; it is null until onCreate assigns
	 * it.
	 */
	private static LinearLayout mInputKeyboard;
	public static IKcInputNumberListener inputNumberListener;
	/**
	 * True while the "all contacts" tab is selected; it decides whether reselecting the tab may
	 * open the keypad.
	 */
	private static boolean isAllContacts = true;
	private InputMethodManager imm;
	private static Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initContact(true);
		mInputKeyboard = (LinearLayout)findViewById(R.id.input_keyboard);
		findViewById(R.id.DigitHideButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputKeyboard.setVisibility(View.GONE);
			}
		});
		// Scroll handling does two jobs: it moves the A–Z highlight to the current letter, and it
		// closes the keypad when the user starts a drag.
		mContactListView.setOnItemClickListener(new ContactClick());
		mContactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (KcCoreService.CONTACTLIST != null) {
					int countSize = KcCoreService.CONTACTLIST.size();
					// At the top of the list the floating letter is hidden and any highlighted
					// index entry is cleared; oldid of -100 means nothing is highlighted.
					if (firstVisibleItem == 0) {
						if (mCurrentLetterView != null) {
							mCurrentLetterView.setVisibility(View.INVISIBLE);

						}
						if (oldid != -100) {
							findViewById(oldid).setBackgroundResource(R.drawable.transparent);
						}
					} else if (KcCoreService.CONTACTLIST != null && mCurrentLetterView != null && countSize > 0) {
						try {
							// Contact indexes are one less than list positions, the same offset
							// the click handler uses. For example, first visible item 5 reads
							// CONTACTLIST.get(4); if its first letter is "B", the loop finds "B"
							// in mAzStr, clears the old highlight and highlights mAzId for "B".
							String contactPinYin = KcCoreService.CONTACTLIST.get(firstVisibleItem - 1).mContactFirstLetter;
							mCurrentLetter = contactPinYin.substring(0, 1);
							// The search starts at index 1, so mAzStr[0] is never matched here; it
							// returns at the first match, and only when that entry is not already
							// highlighted.
							int i = 1;
							do {
								if (mCurrentLetter.equals(mAzStr[i]) && mAzId[i] != oldid) {
									if (oldid != -100) {
										findViewById(oldid).setBackgroundResource(R.drawable.transparent);

									}
									oldid = mAzId[i];
									findViewById(mAzId[i]).setBackgroundResource(R.drawable.ic_hit_point);
									return;
								}
								i++;
							} while (i < mAzStr.length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger drag (touch scroll) closes the keypad; fling and idle states leave
				// it as it is.
				if (inputNumberListener != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					mInputKeyboard.setVisibility(View.GONE);
					inputNumberListener.OnContactsInputNumber(false);
				}
			}
		});

		// The cast throws ClassCastException if KC2011.inputThis does not implement
		// IKcInputNumberListener.
		inputNumberListener = (IKcInputNumberListener) KC2011.inputThis;
		findViewById(R.id.DigitHideButton).setOnClickListener(mDigintHindeButtonListener);
		hideDigitsIM();
		KcApplication.getInstance().addActivity(this);
	}
	
	private View.OnClickListener mDigintHindeButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (inputNumberListener != null) {
				inputNumberListener.OnContactsInputNumber(false);
			}
			mInputKeyboard.setVisibility(View.GONE);

		}
	};
	
	/**
	 * Makes touching the search field open the in-app keypad instead of the system keyboard.
	 */
	private void hideDigitsIM() {
		ctsKeywordEdt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// API 10 and below suppress the keyboard by clearing the input type. Newer
				// versions keep the window keyboard hidden and call the field's hide-on-focus
				// setter by reflection. Each method name is tried in its own try block, so if one
				// is missing the other is still attempted.
				if (Build.VERSION.SDK_INT <= 10) {
					ctsKeywordEdt.setInputType(InputType.TYPE_NULL);
				} else {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					try {
						Class<EditText> cls = EditText.class;
						Method setSoftInputShownOnFocus;
						setSoftInputShownOnFocus = cls.getMethod(
								"setSoftInputShownOnFocus", boolean.class);
						setSoftInputShownOnFocus.setAccessible(true);
						setSoftInputShownOnFocus.invoke(ctsKeywordEdt, false);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						Class<EditText> cls = EditText.class;
						Method setShowSoftInputOnFocus;
						setShowSoftInputOnFocus = cls.getMethod(
								"setShowSoftInputOnFocus", boolean.class);
						setShowSoftInputOnFocus.setAccessible(true);
						setShowSoftInputOnFocus.invoke(ctsKeywordEdt, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (inputNumberListener != null) {
					inputNumberListener.OnContactsInputNumber(true);
				}
				mInputKeyboard.setVisibility(View.VISIBLE);
				// Returning false lets the EditText still handle the touch itself, so focus and
				// cursor placement go on as normal.
				return false;
			}
		});
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes any system keyboard already open on the field when the screen is set up.
		imm.hideSoftInputFromWindow(ctsKeywordEdt.getWindowToken(), 0);
	}
	
	/**
	 * Opens the keypad when the contacts tab is tapped again, but only on the all-contacts tab
	 * with the keypad hidden; each such opening is logged as an analytics event.
	 */
	public static void onTabContactReselect() {
		int digitsVisibility = mInputKeyboard.getVisibility();
		if (isAllContacts && digitsVisibility == View.GONE) {
			MobclickAgent.onEvent(mContext, "efContactSearchTimes");
			mInputKeyboard.setVisibility(View.VISIBLE);
			if (inputNumberListener != null)
				inputNumberListener.OnContactsInputNumber(true);
		}
	}
	
	/**
	 * Tells the listener "true" only when the all-contacts tab is selected and the keypad is
	 * visible; every other case sends "false".
	 */
	public static void onCotactsTabsListener(boolean isAll) {
		isAllContacts = isAll;
		if (isAllContacts) {
			int digitsVisibility = mInputKeyboard.getVisibility();
			if (digitsVisibility == View.VISIBLE) {
				if (inputNumberListener != null)
					inputNumberListener.OnContactsInputNumber(true);
			} else {
				if (inputNumberListener != null)
					inputNumberListener.OnContactsInputNumber(false);
			}
		} else {
			if (inputNumberListener != null)
				inputNumberListener.OnContactsInputNumber(false);
		}
	}
	
	/**
	 * Returns true when it has just closed a visible keypad, so the caller can treat the key press
	 * as used up; it returns false when there was nothing to close.
	 */
	public static boolean onKeyDownListener() {
		int dv = mInputKeyboard.getVisibility();
		if (dv == View.VISIBLE) {
			mInputKeyboard.setVisibility(View.GONE);
			if (inputNumberListener != null)
				inputNumberListener.OnContactsInputNumber(false);
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			KcUtil.PostCountAction(mContext);
			KcApplication.getInstance().exit();
		}
		return true;
	}
	
	/**
	 * Opens the detail screen for the tapped row. Rows come from the search results while
	 * searchInput is set, otherwise from AllContacts, with the same one-less index as the scroll
	 * handler.
	 */
	public class ContactClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (searchInput) {
				Intent mIntent = new Intent(mContext, KcContactDetailsActivity.class);
				// A contact with several numbers sends the NUMS and LOCALS lists; one with a
				// single number sends the scalar NUM and LOCAL extras instead.
				if (Resource.SEARCH_LIST.get(position - 1).phoneNumList.size() > 1) {
					mIntent.putExtra("NUMS", Resource.SEARCH_LIST.get(position - 1).phoneNumList);
					mIntent.putExtra("NAME", Resource.SEARCH_LIST.get(position - 1).mContactName);
					mIntent.putExtra("LOCALS", Resource.SEARCH_LIST.get(position - 1).localNameList);

				} else {
					mIntent.putExtra("NUM", Resource.SEARCH_LIST.get(position - 1).mContactPhoneNumber);
					mIntent.putExtra("NAME", Resource.SEARCH_LIST.get(position - 1).mContactName);
					mIntent.putExtra("LOCAL", Resource.SEARCH_LIST.get(position - 1).mContactBelongTo);
				}
				startActivity(mIntent);
			} else {
				Intent mIntent = new Intent(mContext, KcContactDetailsActivity.class);
				if (((KcContactItem) AllContacts.get(position - 1)).phoneNumList.size() > 1) {
					mIntent.putExtra("NUMS", ((KcContactItem) AllContacts.get(position - 1)).phoneNumList);
					CustomLog.i("HHHH",((KcContactItem) AllContacts.get(position - 1)).phoneNumList.toString());
					mIntent.putExtra("NAME", ((KcContactItem) AllContacts.get(position - 1)).mContactName);
					mIntent.putExtra("LOCALS", ((KcContactItem) AllContacts.get(position - 1)).localNameList);
				} else {
					mIntent.putExtra("NUM", ((KcContactItem) AllContacts.get(position - 1)).mContactPhoneNumber);
					CustomLog.i("HHHH",((KcContactItem) AllContacts.get(position - 1)).mContactPhoneNumber);
					mIntent.putExtra("NAME", ((KcContactItem) AllContacts.get(position - 1)).mContactName);
					mIntent.putExtra("LOCAL", ((KcContactItem) AllContacts.get(position - 1)).mContactBelongTo);
				}
				
				startActivity(mIntent);
			}

		}
	}
}
