/*
 * Runs a contact or call-log list screen that subclasses set up by calling initContact after
 * onCreate. initContact sets the content view, registers a broadcast receiver, adds a search
 * header to the list, and wires an on-screen digit pad that types into the keyword field. It then
 * defers the A–Z side bar and the floating letter hint to a later main-thread turn. Typing filters
 * the list through the adapter. Broadcasts become mBaseHandler messages that handleBaseMessage
 * turns into a reload from KcCoreService.CONTACTLIST. Title-bar, progress-dialog, message-dialog
 * and login-check helpers are shared with subclasses.
 */
package com.brasanix;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.service.KcLoginActivity;
import com.brasanix.view.adapter.KcContactListAdapter;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.zalrara.base.widgets.CustomToast;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class KcBaseListActivity extends KcBaseLibListActivity {

	private String TAG = KcBaseListActivity.class.getSimpleName();
	/**
	 * Static, so one flag is shared by every instance; DataSetChangedNotify sets it true for a
	 * non-empty keyword, and initContact or an empty keyword set it false.
	 */
	public static boolean searchInput = false;
	protected KcContactListAdapter adapter;
	/**
	 * Starts out as the same list object as KcCoreService.CONTACTLIST and is pointed at that field
	 * again on each refresh message; binSearch scans this list to find letter positions.
	 */
	protected List<KcContactItem> AllContacts = KcCoreService.CONTACTLIST;

	protected ListView mContactListView = null;

	protected LinearLayout mSelectContactLayout;

	protected EditText ctsKeywordEdt; // 输入通讯录关键字编辑框

	protected CustomToast mToast;
	protected ProgressDialog mProgressDialog;
	protected String mCurrentLetter = "A";
	protected TextView mCurrentLetterView; // 浮动显示当前字母
	/**
	 * Only DisapearThread reads this; the default 0 equals SCROLL_STATE_IDLE, so the hint hides
	 * unless a subclass records another state.
	 */
	protected int scrollState;
	protected Handler mHandle = new Handler();
	/**
	 * A single Runnable instance, so removeCallbacks in showUpLetter can cancel the pending hide
	 * before it posts a new one.
	 */
	private DisapearThread disapearThread = new DisapearThread();;
	/**
	 * Message codes that mReceiver sends to mBaseHandler and handleBaseMessage switches on.
	 */
	private static final int OPERATION_NOTIFY_DATASET = 0;// 更新联系人内容
	private static final int CURRENT_LOAD_CONTENT = 1;// 显示正在加载通讯录
	private static final int OPERATION_RESET_CONTACTS = 3;

	/**
	 * Taken from the parent activity in initContact; onDestroy treats a non-null value as the sign
	 * that the receiver was registered.
	 */
	private WindowManager windowManager;
 
    private View mAtoZView;
    private View mAtoZLayout;
 
    /**
     * -100 means no side-bar child is highlighted yet; otherwise it holds the view id of the
     * highlighted child.
     */
    protected int oldid = -100;
    /**
     * mAzId and mAzStr each hold 28 entries that line up by index, so the search id pairs with "*"
     * and az01 pairs with "#".
     */
    protected int mAzId[] = { R.id.search, R.id.az01, R.id.az02, R.id.az03, R.id.az04, R.id.az05, R.id.az06,
            R.id.az07, R.id.az08, R.id.az09, R.id.az10, R.id.az11, R.id.az12, R.id.az13, R.id.az14,
            R.id.az15, R.id.az16, R.id.az17, R.id.az18, R.id.az19, R.id.az20, R.id.az21, R.id.az22,
            R.id.az23, R.id.az24, R.id.az25, R.id.az26, R.id.az27 };
	protected String mAzStr[] = { "*", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L","M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    
	/*
	 * 所有的功能按钮
	 */
	private View.OnClickListener mDigintButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each digit button becomes a key code for keyPressed; clicks from any id with no case
			// here have no effect.
			switch (v.getId()) {
			case R.id.DigitOneButton:
				keyPressed(KeyEvent.KEYCODE_1);
				break;
			case R.id.DigitTwoButton:
				keyPressed(KeyEvent.KEYCODE_2);
				break;
			case R.id.DigitThreeButton:
				keyPressed(KeyEvent.KEYCODE_3);
				break;
			case R.id.DigitFourButton:
				keyPressed(KeyEvent.KEYCODE_4);
				break;
			case R.id.DigitFiveButton:
				keyPressed(KeyEvent.KEYCODE_5);
				break;
			case R.id.DigitSixButton:
				keyPressed(KeyEvent.KEYCODE_6);
				break;
			case R.id.DigitSevenButton:
				keyPressed(KeyEvent.KEYCODE_7);
				break;
			case R.id.DigitEightButton:
				keyPressed(KeyEvent.KEYCODE_8);
				break;
			case R.id.DigitNineButton:
				keyPressed(KeyEvent.KEYCODE_9);
				break;
			case R.id.DigitZeroButton:
				keyPressed(KeyEvent.KEYCODE_0);
				break;
			case R.id.DigitDeleteButton:
				keyPressed(KeyEvent.KEYCODE_DEL);
				break;
			}
		}
	};

	/* 删除操作 */
	private View.OnClickListener deleteListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Clearing the text fires the keyword TextWatcher, whose afterTextChanged calls
			// DataSetChangedNotify(""), which restores the full list and hides the delete icon.
			if (ctsKeywordEdt.getText().length() > 0) {
				ctsKeywordEdt.setText("");
				ctsKeywordEdt.setSelection(ctsKeywordEdt.getText().length());
			}
		}
	};
	
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action is turned into a handler message rather than touching views here, and
			// handleBaseMessage does the view work.
			String action = intent.getAction(); 
			if ("com.brasanix.wldh.refreshlistaction".equals(action)) {
				mBaseHandler.sendEmptyMessage(OPERATION_NOTIFY_DATASET);
			} else if ("com.brasanix.wldh.currentloadcontentlistaction".equals(action)) {
				mBaseHandler.sendEmptyMessage(CURRENT_LOAD_CONTENT);
			}

		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		    // Allowed here because setContentView is only called later, in initContact.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    
			// HomeExit is only present when onSaveInstanceState ran, so the call log is requested
			// only on a restore where the shared contact list is empty.
			if (savedInstanceState != null
					&& savedInstanceState.getBoolean("HomeExit")) {
				if (KcCoreService.CONTACTLIST.size() == 0) {
					CustomLog.i(TAG, "onCreate() add contacts and calllog..........");
					loadCallLog(mContext);
				}
			}
		mToast = new CustomToast(this);
	}
	
	/**
	 * Starts KcCoreService with an "action" extra; what gets loaded is up to the service.
	 */
	private void loadCallLog(Context mContext) {
		Intent i = new Intent(mContext, KcCoreService.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.loadcalllog");
		i.putExtras(bundle);
		mContext.startService(i);
	}
	
	private FrameLayout mHeaderLayout;
	/* 界面顶部导航按钮 */
	protected TextView mTitleTextView; // title
	protected TextView title_right_txt;	//右侧单独的文字信息
	private LinearLayout mBtnNavLeft; // 左侧按钮
	private LinearLayout mBtnNavRight; // 右侧按钮
	protected ImageView mLeftIcon; // 左侧Icon
	protected ImageView mRightIcon; // 右侧Icon
	private LinearLayout mLeftLine; // 左侧父视图
	private LinearLayout mRightLine; // 右侧父视图

	/* 初始化导航栏 */
	protected void initTitleNavBar() {
		mTitleTextView = (TextView) findViewById(R.id.sys_title_txt);
		title_right_txt=(TextView)findViewById(R.id.title_right_txt);
		mBtnNavLeft = (LinearLayout) findViewById(R.id.btn_nav_left);
		mBtnNavRight = (LinearLayout) findViewById(R.id.btn_nav_right);
		mLeftIcon = (ImageView) findViewById(R.id.title_back);
		mRightIcon = (ImageView) findViewById(R.id.title_setting);
		mLeftLine = (LinearLayout) findViewById(R.id.title_vertical_line_left);
		mRightLine = (LinearLayout) findViewById(R.id.title_vertical_line_right);

	}

	/*
	 * @param isContact:通话记录时isContact=false;通讯录时isContact=true;
	 */
	protected void initContact(boolean isContact) {
		     // setContentView must come first so the findViewById calls below resolve; getParent()
		     // means this activity must be hosted inside a parent activity.
		     setContentView(R.layout.kc_contacts);
		     searchInput = false;
		     windowManager = (WindowManager) getParent().getSystemService(KcBaseListActivity.WINDOW_SERVICE);
 			 IntentFilter mIntentFilter = new IntentFilter();
		     mIntentFilter.addAction("com.brasanix.wldh.refreshlistaction");
			 mIntentFilter.addAction("com.brasanix.wldh.currentloadcontentlistaction");
		     // The receiver is registered here, and onDestroy unregisters it.
		     registerReceiver(mReceiver, mIntentFilter);
		     // The header is added before setAdapter, which older ListView versions require;
		     // because it takes list position 0, contact indexes are shifted by one in
		     // showUpLetter.
		     mHeaderLayout = (FrameLayout) ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.kc_contacts_editext,null);
		     mContactListView = getListView();
		     mContactListView.setFocusable(false);
		     mContactListView.addHeaderView(mHeaderLayout);
		     mContactListView.setDivider(getResources().getDrawable(R.drawable.ic_list_dividing_line));
		     // Only the call-log adapter is handed mBaseHandler.
		     if (isContact) {
			 adapter = new KcContactListAdapter(mContext, isContact);
		      } else {
			 adapter = new KcContactListAdapter(mContext, isContact, mBaseHandler);
			  }
		     mContactListView.setAdapter(adapter);
		     mSelectContactLayout = (LinearLayout)findViewById(R.id.select_contact_button_layout);
		     ctsKeywordEdt = (EditText) findViewById(R.id.cts_keyword);
		     // The text shrinks to size 13 when empty and grows to 15 while typing; each edit logs
		     // an analytics event and refilters through DataSetChangedNotify.
		     ctsKeywordEdt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					if (s.length() == 0) {
						ctsKeywordEdt.setTextSize(13);
					} else {
						ctsKeywordEdt.setTextSize(15);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					MobclickAgent.onEvent(mContext,"gnContactSearchInput");
					String keyword = s.toString();
					DataSetChangedNotify(keyword);
				}
		     });

		     // Both views must be bound before a text change or broadcast reaches
		     // DataSetChangedNotify or handleBaseMessage, which use them without null checks.
		     deleteImage = (ImageView) findViewById(R.id.deleteImage);
		     deleteImage.setOnClickListener(deleteListener);
		     loadcontacttextView = (TextView) findViewById(R.id.empty);
		     loadcontacttextView.setVisibility(View.GONE);
		     setupControlers();
		     // GetContacts does no background work, so this only defers UpdateUi until after the
		     // current main-thread work.
		     new GetContacts().execute();
	}
	
	public void SetUPLetterNavio() {
		mAtoZView = this.findViewById(R.id.aazz);
		mAtoZLayout = this.findViewById(R.id.kc_a_z);
		// The child count is captured once, so children added to the bar later are never
		// hit-tested.
		final int cChildCount = ((LinearLayout) mAtoZLayout).getChildCount(); // 所有A-Z个数
		mAtoZView.setOnTouchListener(new View.OnTouchListener() { // 利用 OnTouchListener
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int touchx = (int) event.getX();
						int touchy = (int) event.getY();
						Rect rect = new Rect();
						v.getHitRect(rect);
						CustomLog.i(TAG,"gethitRect=" + rect.toString());
						CustomLog.i(TAG, "action=" + event.getAction());
						// DOWN and MOVE both pick the child whose hit rect holds the touch point
						// and return true to keep getting the gesture; a DOWN that misses every
						// child returns false, so the rest of that gesture is not delivered here.
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							for (int i = 0; i < cChildCount; i++) {
								View child = ((ViewGroup) mAtoZLayout).getChildAt(i);
								child.getHitRect(rect);
								if (rect.contains(touchx, touchy)) {
									showUpLetter(child);
									return true;
								}
							}
						} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							for (int i = 0; i < cChildCount; i++) {
								View child = ((ViewGroup) mAtoZLayout).getChildAt(i);
								child.getHitRect(rect);
								if (rect.contains(touchx, touchy)) {
									showUpLetter(child);
									return true;
								}
							}
							return false;
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							// On release the bar goes back to its normal background; showUpLetter
							// set the pressed one.
							mAtoZLayout.setBackgroundResource(R.drawable.contact_list_scroll_long_normal);
							return false;
						}
						return false;
					}
		});
   }
	
  /**
   * The hint view is created once and added to the window as not focusable and not touchable, so
   * it never takes input; if addView throws, the view stays non-null and no retry happens.
   */
  private void populateFastClick() {
        CustomLog.i(TAG, "KcContactsListActivity.populateFastClick()...");
        
        if (mCurrentLetterView == null) {
            mCurrentLetterView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_popup_char_hint,null); 
            mCurrentLetterView.setVisibility(View.INVISIBLE);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            try {
            windowManager.addView(mCurrentLetterView, lp);
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
	

    /**
     * The child's tag holds its letter. "*" jumps to the top and clears the highlight but keeps
     * oldid. Any other letter shows the hint and moves the highlight from oldid to this child.
     * Example: touching C and then F turns C transparent, sets oldid to F's id and marks F.
     */
    private void showUpLetter(View v) {
      mCurrentLetter = (String) v.getTag();       
      if ("*".equals(mCurrentLetter)) {
    	  mContactListView.setSelection(0);
    	 if (oldid != -100) findViewById(oldid).setBackgroundResource(R.drawable.transparent);
      } else {
    	 mCurrentLetterView.setText(mCurrentLetter);
         mCurrentLetterView.setVisibility(View.VISIBLE);
         if (oldid == -100) {
        	oldid = v.getId();
        	findViewById(oldid).setBackgroundResource(R.drawable.ic_hit_point);
           } else {
        	findViewById(oldid).setBackgroundResource(R.drawable.transparent);
            oldid = v.getId();
            findViewById(oldid).setBackgroundResource(R.drawable.ic_hit_point);
           }
    	}
      mAtoZLayout.setBackgroundResource(R.drawable.contact_list_scroll_long_pressed);
      mHandle.removeCallbacks(disapearThread);
      // Each touch pushes the hide 700 ms further out, so the hint stays visible while the finger
      // keeps moving.
      mHandle.postDelayed(disapearThread, 700);
      int localPosition = binSearch(AllContacts, mCurrentLetter);
      
      if (localPosition != -1) {
          // Adds one for the header row; for example, if the first "B" contact is at index 4 in
          // AllContacts, the list selects position 5.
          mContactListView.setSelection(localPosition + 1);
       }  
    }
    
    private class DisapearThread implements Runnable {
        /**
         * The hint is hidden only when the list is idle; otherwise it stays visible.
         */
        public void run() {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) mCurrentLetterView.setVisibility(View.INVISIBLE);
        }
    }
    
    /* 按首字母顺序查找第一个匹配的联系人位置,找不到返回-1 */
    public static int binSearch(List<KcContactItem> list, String item) {
    	// A linear scan that compares only the first character of mContactFirstLetter, ignoring
    	// case, and returns the first hit. Example: first letters A, A, b, C with item "B" give 2.
    	// An empty list or no match gives -1.
    	int index = -1;
        int listSize = list.size();    
        for (int i = 0; i < listSize; i++) {
        	if(item.equalsIgnoreCase("" + list.get(i).mContactFirstLetter.charAt(0))){              
        		index = i;  
        		break;  
        		}  
        }
        return index;
    }
    	
    private TextView loadcontacttextView; //通讯录加载文字显示
    private ImageView deleteImage;
    
	private class GetContacts extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
		// Returns at once; onPostExecute runs on the main thread right after.
		return null;	
		}

		@Override
		protected void onPostExecute(Void result) {
			mHandle.post(new UpdateUi());
		}
	}

	
    private class UpdateUi implements Runnable {

        /**
         * populateFastClick needs the windowManager that initContact set.
         */
        public void run() {
        	SetUPLetterNavio();
        	populateFastClick();
        }
    }
    
	private class mDigintButtonLongListener implements View.OnLongClickListener {
		/**
		 * Clears the whole field in one step and returns true only when there was text; returning
		 * false lets the normal click run when the press ends.
		 */
		public boolean onLongClick(View v) {
			if (ctsKeywordEdt.getText().length() > 0) {
				ctsKeywordEdt.setText("");
				ctsKeywordEdt.setSelection(ctsKeywordEdt.getText().length());
				return true;
			}
			return false;
		}
	}
	
	/**
	 * All digit buttons share mDigintButtonListener; only the delete button also has a long-press
	 * handler.
	 */
	private void setupControlers() {
		// 数字
		findViewById(R.id.DigitZeroButton).setOnClickListener(mDigintButtonListener);
		findViewById(R.id.DigitOneButton).setOnClickListener(mDigintButtonListener);
		findViewById(R.id.DigitTwoButton).setOnClickListener(mDigintButtonListener);
		findViewById(R.id.DigitThreeButton).setOnClickListener(mDigintButtonListener);
		findViewById(R.id.DigitFourButton).setOnClickListener(mDigintButtonListener);
		findViewById(R.id.DigitFiveButton).setOnClickListener(mDigintButtonListener);
		findViewById(R.id.DigitSixButton).setOnClickListener(mDigintButtonListener);
		findViewById(R.id.DigitSevenButton).setOnClickListener(mDigintButtonListener);
		findViewById(R.id.DigitEightButton).setOnClickListener(mDigintButtonListener);
		findViewById(R.id.DigitNineButton).setOnClickListener(mDigintButtonListener);
		findViewById(R.id.DigitDeleteButton).setOnClickListener(mDigintButtonListener);
		findViewById(R.id.DigitHideButton).setOnClickListener(mDigintButtonListener);
		// 长按删除按钮
		findViewById(R.id.DigitDeleteButton).setOnLongClickListener(new mDigintButtonLongListener());
	}
	
	/* 根据按键操作ctsKeywordEdt */
	private void keyPressed(int keyCode) {
		// Only an ACTION_DOWN is synthesized and passed straight to the EditText, so the edit goes
		// through its TextWatcher and the filter. Example: typing 5 and then DEL empties the
		// field, and the explicit notify below runs as well.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		ctsKeywordEdt.onKeyDown(keyCode, event);
		mContactListView.setSelection(0);
		// Runs even when the field was already empty and DEL changed nothing, a case in which the
		// TextWatcher does not fire.
		if (keyCode == KeyEvent.KEYCODE_DEL && ctsKeywordEdt.getText().toString().length() <= 0) {
			adapter.notifyDataSetChanged();
		}

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {// 屏蔽回车
		// ENTER is consumed before any view sees it; every other key takes the default dispatch.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
			return true;
		}
		return super.dispatchKeyEvent(event);

	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // windowManager is set with the receiver and cleared so that a second destroy does not
        // try to remove the view or unregister the receiver again.
        if (windowManager != null){
            unregisterReceiver(mReceiver);
            windowManager.removeView(mCurrentLetterView);
            windowManager = null;
        }
    }
    
	/* 继承基类的处理 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// The refresh case shows an empty-list label when the shared list is empty. It then points
		// AllContacts at the current static list so binSearch sees the reload, and resets the
		// filter with an empty keyword.
		switch (msg.what) {
		case OPERATION_NOTIFY_DATASET: // 更新数据
			if (KcCoreService.CONTACTLIST.size() <= 0) {
				loadcontacttextView.setText("通讯录为空.");
				loadcontacttextView.setVisibility(View.VISIBLE);	
			} else {
				loadcontacttextView.setVisibility(View.GONE);
			}
			AllContacts = KcCoreService.CONTACTLIST;
			DataSetChangedNotify("");
			break;
		case CURRENT_LOAD_CONTENT: // 显示正在加载通讯录
			loadcontacttextView.setText("正在加载通讯录...");
			loadcontacttextView.setVisibility(View.VISIBLE);
			break;

		}
	}

	public void DataSetChangedNotify(CharSequence keyword) {
		    // A non-empty keyword filters asynchronously through the adapter's Filter and shows
		    // the delete icon. An empty one reattaches the adapter, which resets the scroll, then
		    // notifies it and hides the icon.
		    if (keyword.length() > 0) {
			searchInput = true;
			adapter.getFilter().filter(keyword);
			deleteImage.setVisibility(View.VISIBLE);
		    } else {
			searchInput = false;
			mContactListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			deleteImage.setVisibility(View.GONE);
		    }
	}
	
	private View.OnClickListener leftNavBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HandleLeftNavBtn();
		}
	};

	private View.OnClickListener rightNavBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HandleRightNavBtn();
		}
	};

	/* 显示左侧按钮 */
	protected void showLeftNavaBtn() {
		// Requires initTitleNavBar to have bound these views first.
		mLeftIcon.setVisibility(View.VISIBLE);
		mLeftLine.setVisibility(View.VISIBLE);
		mBtnNavLeft.setOnClickListener(leftNavBtnListener);
	}
	
	/* 显示右侧按钮 */
	protected void showRightNavaBtn() {
		mRightIcon.setVisibility(View.VISIBLE);
		mRightLine.setVisibility(View.VISIBLE);
		mBtnNavRight.setOnClickListener(rightNavBtnListener);
	}
	/**
	 * 显示右侧只有文字信息的title
	 */
	protected void showRightTxtBtn(){
		title_right_txt.setVisibility(View.VISIBLE);
		mRightLine.setVisibility(View.VISIBLE);
		mBtnNavRight.setOnClickListener(rightNavBtnListener);
	}
	
	/* 左侧按钮点击基类处理 */
	protected void HandleLeftNavBtn() {
		// The default left action closes the screen, and the default right action does nothing;
		// subclasses override them.
		this.finish();
	}

	/* 右侧按钮点击基类处理 */
	protected void HandleRightNavBtn() {
	}

	/* 加载对话框 */
	protected void loadProgressDialog(String msgString) {
		// Any dialog already showing is dismissed first, so only one progress dialog is open at a
		// time; this variant keeps the default cancel behaviour.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(msgString);
		mProgressDialog.show();
	}

	protected void loadProgressDialog(String title, String msgString) {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(title);
		// Not cancelable, so only dismissProgressDialog or another loadProgressDialog closes it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(msgString);
		mProgressDialog.show();
	}

	/* 去掉进度条 */
	protected void dismissProgressDialog() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		// Cleared after dismissing, so a second call finds null and does nothing further.
		mProgressDialog = null;
	}

	/* 显示Yes/No 提示框 */
	protected void showYesNoDialog(int msgTitle, int msgString,
			DialogInterface.OnClickListener btn_ok_listener, DialogInterface.OnClickListener btn_cancel_listener) {
		// The title and message are string resource ids, and both buttons take the caller's
		// listeners.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(msgTitle);
		builder.setMessage(msgString);
		builder.setPositiveButton("确定", btn_ok_listener);
		builder.setNegativeButton("取消", btn_cancel_listener);
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/* 显示提示框 */
	protected void showMessageDialog(int msgTitle, String msgString) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(msgTitle);
		builder.setMessage(msgString);
		builder.setPositiveButton("确定", null);
		builder.setNegativeButton("取消", null);
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	public static void showMessageDialog(int msgTitle, String msgString,
			DialogInterface.OnClickListener btn_ok_listener,Context mContext,String okbutton) {
try{
		// A static variant that takes its context as an argument, resolves the title string itself
		// and offers only one button labelled by the caller; any exception while building or
		// showing is printed and swallowed.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(msgTitle));
		builder.setMessage(msgString);
		builder.setPositiveButton(okbutton, btn_ok_listener);
		CustomDialog dialog = builder.create();
		dialog.show();
	} catch (Exception e) {
		e.printStackTrace();
		}
	}
	
	/* 显示提示框 */
	protected void showMessageDialog(String msgTitle, String msgString) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(msgTitle);
		builder.setMessage(msgString);
		builder.setPositiveButton("确定", null);
		builder.setNegativeButton("取消", null);
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/* 只有确定按钮的消息提示框 */
	protected void showMessageDialog(String msgTitle, String msgString,
			boolean hasCancelBtn) {
		// Shows a single 确定 button with no listener.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(msgTitle);
		builder.setMessage(msgString);
		builder.setPositiveButton("确定", null);
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	private class LoginBtnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Opens KcLoginActivity from the prompt that isLogin shows.
			Intent intent = new Intent();
			intent.setClass(mContext, KcLoginActivity.class);
			mContext.startActivity(intent);
		}
	}

	protected boolean isLogin(int msgid) {
		// With no account, the prompt with msgid is shown and false is returned, so callers should
		// stop their action.
		if (!KcUserConfig.checkHasAccount(mContext)) {
			// 未登陆,给出提示
			showYesNoDialog(R.string.lb_alter, msgid,
					new LoginBtnClickListener(), null);
			return false;
		} else {
			return true;
		}
	}

	protected boolean isLogin() {
		// Same account check as isLogin(int), but with no prompt.
		if (!KcUserConfig.checkHasAccount(mContext)) {
			return false;
		} else {
			return true;
		}
	}

	protected void setEditTextTextSize(final EditText et){
		// Sets the size from the current text right away, then keeps it at 16 when empty and 20
		// otherwise; each call adds another watcher to et.
		if (et.getText().length() == 0) {
			et.setTextSize(16);
		}else{
			et.setTextSize(20);
		}
		
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.length() == 0) {
					et.setTextSize(16);
				} else {
					et.setTextSize(20);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		CustomLog.i(TAG, "onRestoreInstanceState");
	}
	
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
		CustomLog.i(TAG, "onSaveInstanceState");
		// onCreate reads this flag to decide whether to request a call-log load after a restore.
		outState.putBoolean("HomeExit", true);
	}
}
