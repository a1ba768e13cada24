/*
 * Runs the dialer tab: keypad presses feed an EditText input, whose text filters a contact match
 * list, and that list takes turns on screen with the call-log list that a background task loads.
 * UI work is funnelled through mBaseHandler by integer codes: the per-second registration
 * countdown, the end of log loading, network banner toggles, upgrade prompts and system notices.
 * Broadcasts and timers post to that handler rather than touching views directly. The input
 * doubles as a placeholder (R.string.title_dial), which several methods treat as empty and clear
 * before typing. Keypad visibility, dial mode, countdown start and read notice ids live in
 * PrefsUtil, and several static fields let other classes read or reset dialer state.
 */
package com.zalrara.base.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.AppUtil;
import com.gl.la.AppConfig2;
import com.gl.la.PrefsUtil;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.adapter.KcCallLogAdapter;
import com.zalrara.base.adapter.KcDialListAdapter;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.widgets.CustomDialog;
import com.zalrara.base.widgets.KcCallLogManagement;
import com.zalrara.la.base.fragment.LaBaseFragment;
import com.zalrara.netphone.KcMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拨号盘
 */

public class KcDialFragment
        extends LaBaseFragment implements
        View.OnClickListener{
    String TAG="KcDialFragment";
	/**
	 * Shared statically with other classes. It is replaced with a fresh adapter each time the
	 * call-log query completes (handler code 2), and onStop refreshes it when the shared view list
	 * is non-empty.
	 */
	public static KcCallLogAdapter mListAdapter;
	/**
	 * Static so other classes can reach the dial input. It holds either the placeholder
	 * R.string.title_dial or the typed digits, and is assigned in initTitleNavBar.
	 */
	public static EditText mTitleTextView;

    /**
     * Set to "invalid" in onDestroy; the network-invalid handler branch shows its dialog only
     * while this is still "valid".
     */
    private String mActivityState = "valid";
    /**
     * Checked by SysMsgReceiver and by the AUTOREGISTER_TOAST branch before a system notice is
     * built.
     */
    String mActivityStatu = "valid";

    AudioManager audioManager;
    /**
     * Assigned in onActivityCreated before initView, because getPhone, keyPressed and the text
     * watcher compare the input against R.string.title_dial through it.
     */
    Resources resource;

    ListView mListView;
    ListView calllog_listView;
    private View mParent;
    /** 底部打开键盘的按钮 */
     ImageView iv_keyboard_open_or_close;
    /** 拨号盘键盘的输入数字  */
    LinearLayout kc_input_keyboard;
    private Animation mTranslateAnimation;
    private Animation mScaleAnimation;
    private Animation openKeyboardAnimation;
    private Animation openKeyboardAnimation1;
    private Animation closeKeyboardAnimation;
   /**
    * Filters contacts by the typed digits in onTextChanged. It is static so the watcher reaches it
    * as KcDialFragment.adapter, and initView creates it right after attaching the watcher.
    */
   public static KcDialListAdapter adapter = null;

    private Intent open_call_btn;
    private Intent close_call_btn;
    Intent is_double_btn;

    ToneGenerator mToneGenerator;
    /**
     * Guards mToneGenerator between initTonePlayer on the UI thread and each ThreadPlayTone, so
     * creating the generator and starting a tone never interleave.
     */
    private Object mToneGeneratorLock = new Object();

    private TextView mCalllogNullPro;
    /** 新人 */
    private ImageView iv_new_people;
    private Button btn_dial_obtain;
    private TextView tv_new_people;
    private View line1;
    private View line2;
    /**
     * Handler what codes. Together with the char constants below and the literals 10, 100, 103 and
     * 104, each code posted to mBaseHandler has a case in handleBaseMessage.
     */
    private final int MSG_UPDATE = 6;
    private final int AUTOREGISTER_TOAST = 7;
    private final int MSG_GETPULLMSG = 8;
    /**
     * Char constants widen to int in a switch: '\001' is 1, '\002' is 2, '\003' is 3 and '\n' is
     * 10, so sendEmptyMessageDelayed(10, ...) lands in the MSG_COUNTDOWN_ID case.
     */
    private static final char OPERATION_NETWORK_INVALID = '\001';
    private static final int DIALOG_NETWORK_INVALID = 0;
    /** 查询通话记录处理标识 */
    private static final char MSG_PROGRESS_QUERY_CALLLOG = '\002';
    /**
     * 'h' has the int value 104, the same code that the network receiver and the 5-second delay in
     * setNetWorkDlog post; the literal case 104 handles it.
     */
    public static final char NETWORK_CHANGE = 'h';
    /** 通话记录加载进度条关闭标识 */
    private static final char MSG_PROGRESS_LOADING_COMPLETION = '\003';
    /** 底部框布局 */
    private LinearLayout ll_title_bar;
    private LinearLayout ll_title_bar_dlog;
    private LinearLayout ll_title_bar_dlog_1;
    private LinearLayout ll_title_bar_dlog_2;
    private Button btn_title_bar_copy;
    private Button btn_title_bar_clear;
    private TextView tv_network_change;
    
    private boolean changeRegTime = false;
    private String CHANGE_REG_TIME = "change_reg_time";
    String count_time = "";
    /** 倒计时 */
    private static final char MSG_COUNTDOWN_ID = '\n';
    /**
     * 'g' has the int value 103, matching the literal case 103, which resets the title through
     * setTitleText.
     */
    public static final char MSG_CLOSEUSERLEAD = 'g';
    public static final String RECEIVER_SET_EDITTECT_NULL = "RECEIVER_SET_EDITTECT_NULL";
    /**
     * Seconds left on the registration-award countdown. Static, so it outlives a fragment
     * instance; set by initUserLeadl and onResume, and lowered by one on each handler code 10.
     */
    static long countdown_time = 0;
    static boolean mRegAwardSwitch = false;
    /**
     * Last known keypad state. Each open or close mirrors it into the preference
     * jkey_keybord_is_show, so initView and onResume can restore it.
     */
    static boolean isopen = true;
	private View v1;
	private View v2;
	/**
	 * True while text arrives from a paste or from callNumber, which suppresses the
	 * over-11-character warning in onTextChanged. onClick and onResume set it back to false before
	 * the next manual keystroke.
	 */
	boolean isCopy = false;
	Dialog dialog;
	Dialog system_dialog;
	private String msg2 = "";
	Dialog call_setting_dialog;
	/**
	 * True when hand-dial mode is chosen (hand_userdialvalue "1"). Set from prefs in initView and
	 * by the call-setting radio group; cleared when the network banner forces callback.
	 */
	public static boolean iscall = false;
	private View btn_nav_left_tv_icon;
	boolean is_network_change;
	 private  ProgressDialog mProgressBar;
	 /**
	  * Static new-user dialog variant: 1 for the bind prompt with the extra section, 2 for the
	  * short form, 0 for none. Computed in initView and read by setShowNewPeople.
	  */
	 private static int isShowNewPeople = 0;
	 boolean is_show_people;
		private InputMethodManager imm;
	    private String callNumber="";

    /** 监听网络 */
    private BroadcastReceiver actionNetChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // action_net_change shows the banner at once. action_no_network posts code 104, which
            // flips the banner: it hides the banner if shown and shows it if hidden.
            if ("action_net_change".equals(action)) {
                setNetWorkDlog(true);
            } else if ("action_no_network".equals(action)) {
                mBaseHandler.sendEmptyMessage(104);
            }
        }
    };

    static ImageView iv_title_right_icon;
    boolean title_icon = false;
    // 是否显示新人接口
    private boolean is_new_people = false;
    /**
     * True while the input holds real digits rather than the placeholder. Written by the text
     * watcher and reset by setEdittectNullReceiver; setLeftTime shows the countdown only when it
     * is false.
     */
    public static boolean searchInput = false;


    /**
     * Stores index in the arguments bundle so it survives fragment recreation; getShownIndex reads
     * it back with 0 as the default.
     */
    public static KcDialFragment newInstance(int index) {
        KcDialFragment f = new KcDialFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);

        return f;
    }

    public int getShownIndex() {
        return getArguments().getInt("index", 0);
    }

    /**
     * 获取数字框的数字 修改标题
     */
    final String getPhone() {
        // Returns "" for the placeholder and clears the field as a side effect. For real input it
        // hides the empty-log prompt and the contact list and returns the trimmed text, so callers
        // such as keyPressed must decide the list's visibility afterwards.
        String str = mTitleTextView.getText().toString();
        if(str.equals(resource.getString(R.string.title_dial))){
            str = "";
            mTitleTextView.setText("");
        } else {
            mCalllogNullPro.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            str = str.trim();
        }
        return str;
    }

    /**
     * Sends touches on the input to the custom keypad and hides the system soft keyboard, so
     * digits come only from the keypad, paste or callNumber.
     */
    private void hideDigitsIM() {

        // Returning true consumes every touch, so the EditText's own touch handling (cursor
        // placement, IME) does not run, and focus is requested by hand below.
        mTitleTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                openOrCloseKeyboard(true);
                mContext.sendBroadcast(open_call_btn);
                //点击后显示光标
                 new Handler().postDelayed(new Runnable() {
                        // Runs 100 ms after the touch, so focus is applied once the keypad open
                        // has started. When the title dropdown is not flagged open it is forced
                        // closed, which also leaves title_icon false.
                        public void run() {
                            mTitleTextView.setFocusable(true);
                            mTitleTextView.setFocusableInTouchMode(true);
                            mTitleTextView.requestFocus();
                            if(!title_icon){
                            setTitleDlog(false);
                            title_icon = false;
                            }
                        }
                 }, 100);
                return true;
            }
        });


        // setInputType(0) in initView already keeps the IME from opening on focus; this call also
        // dismisses any soft keyboard already open for the input's window.
        imm = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTitleTextView.getWindowToken(), 0);

    }
    
    /**
     * Builds the top-anchored system-notice dialog into system_dialog and returns its content view
     * for showSystemDialog to animate. The button label is adv_m_b. On click, adv_m_l, adv_m_u_one
     * and adv_m_u reach systemNotice as its type, title and url.
     */
    private View initAnimation(String title ,String content,final String adv_m_l,String adv_m_b,
    		final String adv_m_u,final String adv_m_u_one) {
		system_dialog = new Dialog(this.mContext, R.style.CommonDialogStyle);
		View dialogView = View.inflate(mContext, R.layout.system_dlog, null);
		TextView tv_dlog_title = (TextView) dialogView
				.findViewById(R.id.tv_dlog_title);
		TextView tv_dlog_content = (TextView) dialogView
				.findViewById(R.id.tv_dlog_content);
		ImageButton closeDialogButton = (ImageButton) dialogView
				.findViewById(R.id.ib_close);
		tv_dlog_title.setText(title);
		tv_dlog_content.setText(content);
		Button closeDialog = (Button) dialogView.findViewById(R.id.btn_dlog_obtain);
		closeDialog.setText(adv_m_b);
		closeDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				systemNotice(adv_m_l, adv_m_u_one, adv_m_u, system_dialog);
			}
		});
		closeDialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				system_dialog.dismiss();
				system_dialog.cancel();

			}
		});
		system_dialog.setContentView(dialogView);
		system_dialog.setCanceledOnTouchOutside(true);
		system_dialog.setCancelable(true);
		Window dialogWindow = system_dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP);
		DisplayMetrics d = new DisplayMetrics();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		lp.width = AppConfig2.screenWidth; // 宽度
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(d); // 获取屏幕分辨率
		dialogView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
				View.MeasureSpec.makeMeasureSpec(0, 0));
		// Measuring with makeMeasureSpec(0, 0), an UNSPECIFIED spec, gives the content's natural
		// height, and 40 dp is added to it. Example: 400 px measured at density 2.0 gives 480 px;
		// the width is the full AppConfig2.screenWidth.
		lp.height = dialogView.getMeasuredHeight()+(int)(40*AppConfig2.density); // 高度

		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
	     // The slide starts one full window height above the final spot, so the notice drops in
	     // from the top edge over 500 ms. It overwrites the shared mTranslateAnimation field.
	     mTranslateAnimation = new TranslateAnimation(0, 0, -lp.height, 0);
	     mTranslateAnimation.setDuration(500);
		return dialogView;
	}
    /**
     * Rebuilds call_setting_dialog with the radio button for the stored dial mode already checked.
     * It runs from initView and again on every onResume, so the checked state follows preference
     * changes made elsewhere.
     */
    private void initAnimation() {
        call_setting_dialog = new Dialog(this.mContext, R.style.CommonDialogStyle);
        View dialogView = View.inflate(mContext, R.layout.kc2_call_setting, null);
        TextView tv_what_call_back = (TextView) dialogView.findViewById(R.id.tv_what_call_back);

        RadioGroup rg_call_setting = (RadioGroup) dialogView.findViewById(R.id.rg_call_setting);
        dialogView.findViewById(R.id.rb_call_back);
		dialogView.findViewById(R.id.rb_call_soft);
		dialogView.findViewById(R.id.rb_call_can);
		dialogView.findViewById(R.id.rb_call_hand);
		
		// hand_userdialvalue "1" takes precedence over userDialValue. Otherwise userDialValue "1",
		// "2" and "3" select soft, can and back. With the defaults ("0", "2") the can option is
		// checked, and any other value leaves none checked.
		String hand_userCallValue = PrefsUtil.getStringOrDefault(mContext, "hand_userdialvalue","0");
        String  userDialValue = PrefsUtil.getStringOrDefault(mContext, "userDialValue","2");

        if("1".equals(hand_userCallValue)){
            rg_call_setting.check(R.id.rb_call_hand);
        }else if("1".equals(userDialValue)){
            rg_call_setting.check(R.id.rb_call_soft);
        }else if("2".equals(userDialValue)){
            rg_call_setting.check(R.id.rb_call_can);
        }else if("3".equals(userDialValue)){
            rg_call_setting.check(R.id.rb_call_back);
        }
        
        tv_what_call_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "Rec_DialSetA");
				showDialogCallSetting(false);
			}
		});
        
        // The listener is attached after the initial check, so pre-selecting does not fire it.
        // Each choice updates the right nav label, iscall and both prefs, broadcasts
        // action_is_double_btn if the main activity's bottom bar is shown, then dismisses the
        // dialog.
        rg_call_setting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_call_back:
					showRightTxtBtn(resource.getString(R.string.call_back));
					iscall = false;
					PrefsUtil.putString(mContext, "hand_userdialvalue","0");
					MobclickAgent.onEvent(mContext, "Rec_IndirectcallBack");
					PrefsUtil.putString(mContext, "userDialValue", "3");
					if(KcMainActivity.bottomBarShown){
					mContext.sendBroadcast(is_double_btn);
					}
					showDialogCallSetting(false);
					break;
				case R.id.rb_call_soft:
					showRightTxtBtn(resource.getString(R.string.call_dial));
					iscall = false;
					PrefsUtil.putString(mContext, "hand_userdialvalue","0");
					PrefsUtil.putString(mContext, "userDialValue", "1");
					if(KcMainActivity.bottomBarShown){
					mContext.sendBroadcast(is_double_btn);
					}
					MobclickAgent.onEvent(mContext, "Rec_IndirectcallDirect");
					showDialogCallSetting(false);
					
					break;
				case R.id.rb_call_can:
					showRightTxtBtn(resource.getString(R.string.can_dial));
					iscall = false;
					PrefsUtil.putString(mContext, "hand_userdialvalue","0");
					PrefsUtil.putString(mContext, "userDialValue", "2");
					if(KcMainActivity.bottomBarShown){
					mContext.sendBroadcast(is_double_btn);
					}
					MobclickAgent.onEvent(mContext, "Rec_GLcallDirect");
					showDialogCallSetting(false);
					
					break;
				// Hand mode writes userDialValue "1" along with the hand flag, so code that reads
				// only userDialValue sees direct dialing.
				case R.id.rb_call_hand:
					showRightTxtBtn(resource.getString(R.string.call_dial_my));
					iscall = true;
					MobclickAgent.onEvent(mContext, "Rec_CustomCall");
					PrefsUtil.putString(mContext, "hand_userdialvalue","1");
					PrefsUtil.putString(mContext, "userDialValue", "1");
					if(KcMainActivity.bottomBarShown){
					mContext.sendBroadcast(is_double_btn);
					}
					showDialogCallSetting(false);
					break;

				default:
					break;
				}
			}
		});

        call_setting_dialog.setContentView(dialogView);
        call_setting_dialog.setCanceledOnTouchOutside(true);
        call_setting_dialog.setCancelable(true);

        //编辑位置
        Window dialogWindow = call_setting_dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        lp.x = 0; // 新位置X坐标
        // Placed 38 dp below the top edge and fixed at 291 dp tall, at full screen width. At
        // density 2.0 that is y = 76 px and height = 582 px.
        lp.y = (int) (AppConfig2.density * 38); // 新位置Y坐标
        lp.width = AppConfig2.screenWidth; // 宽度
        lp.height = (int) (AppConfig2.density * 291); // 高度
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);

    }

    /**
     * Builds the new-user dialog into the dialog field and returns its content view for
     * showDialogNow to animate. Variant 1 shows the extra section, and its button opens
     * KcBindPhoneActivity as a new registration and hides the strip. Any other value hides that
     * section, repeats extraMsg1 in the second text, and picks the bind or register extra from the
     * login state.
     */
    private View initAnimation1(int i) {

        dialog = new Dialog(this.mContext, R.style.CommonDialogStyle);
        View dialogView = View.inflate(mContext, R.layout.new_people_dlog, null);
        TextView tv_text1 = (TextView) dialogView.findViewById(R.id.tv_text1);
        TextView tv_text2 = (TextView) dialogView.findViewById(R.id.tv_text2);
        TextView tv_dlog_text = (TextView) dialogView.findViewById(R.id.tv_dlog_text);
        LinearLayout ll_gone = (LinearLayout) dialogView.findViewById(R.id.ll_gone);
        tv_text1.setText(Html.fromHtml(KcMainActivity.extraMsg1));
        tv_text2.setText(Html.fromHtml(msg2));
        Button mDialogBtn = (Button) dialogView.findViewById(R.id.btn_obtain);
       if(i == 1){
        ll_gone.setVisibility(View.VISIBLE);
        tv_dlog_text.setVisibility(View.VISIBLE);
        mDialogBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,KcBindPhoneActivity.class);
				intent.putExtra("newRegister", "newRegister");
				MobclickAgent.onEvent(mContext, "event_new_in");
				startActivity(intent);
				dialog.dismiss();
				setNewPeoPleVisibility(false);
			}
		});
       }else{
    	   ll_gone.setVisibility(View.GONE);
    	   tv_dlog_text.setVisibility(View.GONE);
    	   tv_text2.setText(Html.fromHtml(KcMainActivity.extraMsg1));
    	   mDialogBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//新人领取
					Intent intent = new Intent(mContext, KcBindPhoneActivity.class);
					if(AppUtil.isLoggedIn(mContext)){
						MobclickAgent.onEvent(mContext, "Rec_BindClick");
						intent.putExtra("newRegister", "newRegister");
					}else{
						MobclickAgent.onEvent(mContext, "Rec_RegisterClick");
						intent.putExtra("type", "reg");
					}
					startActivity(intent);
					dialog.dismiss();

				
			}
		});
       }


        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        //编辑位置
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = AppConfig2.screenWidth; // 宽度
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics()); // 获取屏幕分辨率
        dialogView.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                View.MeasureSpec.makeMeasureSpec(0, 0));
        // Natural content height plus 25 dp. At density 3.0, a 300 px measured view gives a 375 px
        // window.
        lp.height = (int) (dialogView.getMeasuredHeight() + (AppConfig2.density * 25)); // 高度
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        mTranslateAnimation = new TranslateAnimation(0, 0, -lp.height, 0);
        mTranslateAnimation.setDuration(500);
        return dialogView;
    }

    /**
     * Creates the shared ToneGenerator once, on the music stream at volume 60 of a 100 maximum,
     * and makes the hardware volume keys adjust that stream. If construction throws, the field
     * stays null and ThreadPlayTone returns without sound.
     */
    private void initTonePlayer() {
        if (Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1) {
        }
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator == null) {
                try {
                    mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
                    this.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                } catch (RuntimeException e) {
                    mToneGenerator = null;
                }
            }
        }
    }
    /**
     * Starts or resumes the registration-award countdown. On the first call (CHANGE_REG_TIME
     * false) the seconds come from the RegSurplus string and the flag is set; later calls use
     * JKey_start_time minus the current epoch second. Any exception here, such as a non-numeric
     * RegSurplus, sets the countdown to 0.
     */
    final void initUserLeadl(){
    	mRegAwardSwitch = PrefsUtil.getBoolean(this.mContext, "RegAwardSwitch", true);
		try {
			changeRegTime = PrefsUtil.getBoolean(mContext, CHANGE_REG_TIME, false);
			if(!changeRegTime){
				countdown_time =Long.parseLong(PrefsUtil.getStringOrDefault(this.mContext, "RegSurplus", "0")) ;
				Logger.debug("beifen", "countdown_time1111  ===="+countdown_time);
				PrefsUtil.putBoolean(mContext, CHANGE_REG_TIME, true);
			}else
			{
				// Example: JKey_start_time 1,000,600 at a current time of 1,000,000 s gives 600
				// seconds left. A start time in the past gives a negative value, which the check
				// below treats as expired.
				countdown_time =PrefsUtil.getLong(mContext, "JKey_start_time") - (System.currentTimeMillis()/ 1000) ;
				Logger.debug("beifen", "countdown_time333333  ===="+countdown_time);
			}

		} catch (Exception e) {
			countdown_time = 0;
		}
		// Counting runs only with the award switch on and time left; otherwise the new-user strip
		// is hidden. When the value equals RegSurplus, as on the first call, IsSetCallTishi is
		// cleared before the first tick is scheduled.
		if (mRegAwardSwitch && countdown_time > 0) {
			if(countdown_time == Long.parseLong(PrefsUtil.getStringOrDefault(this.mContext, "RegSurplus", "0"))){
				if(PrefsUtil.getBoolean(mContext,"IsSetCallTishi", true))
				PrefsUtil.putBoolean(mContext,"IsSetCallTishi", false);
			}
			Logger.debug("beifen", "countdown_time22222 ==="+countdown_time);
			speakerAndCountdownChange();
		} else {
			setNewPeoPleVisibility(false);
		}
    }

    /**
     * Wires the views, listeners, animations, dialogs and receivers; onActivityCreated calls it
     * once after mParent, resource and mBaseHandler exist. initTitleNavBar must run first, because
     * setCallType, setTitleText and the watcher use the nav views it assigns.
     */
    private void initView() {
    	
    
        open_call_btn = new Intent("action_open_call_btn");
        close_call_btn = new Intent("action_close_call_btn");
        is_double_btn = new Intent("action_is_double_btn");
        initTitleNavBar(mParent);
        // Input type 0 (TYPE_NULL) keeps the system soft keyboard from opening when the field
        // gains focus.
        mTitleTextView.setInputType(0);
        setCallType();
        mCalllogNullPro = (TextView) mParent.findViewById(R.id.calllog_null_pro);
        //新人图片
        iv_new_people = (ImageView) mParent.findViewById(R.id.iv_new_people);
        //新人图片文字
        btn_dial_obtain = (Button) mParent.findViewById(R.id.btn_dial_obtain);
        tv_new_people = (TextView) mParent.findViewById(R.id.tv_new_people);
        line1 = mParent.findViewById(R.id.v_line1);
        line2 = mParent.findViewById(R.id.v_line2);
        //拨号盘标题设置为空
        setTitleText();
        mTitleTextView.setText(R.string.title_dial);
        // 输入改变后 拨号盘的联系人改变
        mListView = (ListView) mParent.findViewById(R.id.listview);
        // 拨号盘的 通话记录显示
        calllog_listView = (ListView) mParent.findViewById(R.id.calllog_list);
        //加载通话记录
        new DisplayCallLogTask().execute(new Void[]{});
        //直接给拨号盘赋值
        if(!"".equals(AppConfig2.pendingDialNumber)){
        	// A number handed over through AppConfig2.pendingDialNumber is shown once and then
        	// cleared. If formatting returns null, the pending value is kept.
        	String str = AppUtil.formatPhoneNumber(mContext, AppConfig2.pendingDialNumber);
        	if(str != null){
        	mTitleTextView.setInputType(0);
        	mTitleTextView.setText(str);
        	mTitleTextView.requestFocus();
        	AppConfig2.pendingDialNumber="";
        	}
        }
        // 拨号盘的键盘父布局
        kc_input_keyboard=(LinearLayout) mParent.findViewById(R.id.kc_input_keyboard);
        //键盘展开动画
        if(openKeyboardAnimation == null){
            // The keypad slides in from 518.5 dp below its place over 300 ms (about 1037 px at
            // density 2.0), and the close animation mirrors it. openKeyboardAnimation1 raises the
            // reopen button from 512 dp in 100 ms. Each animation is created only if its field is
            // still null.
            openKeyboardAnimation =new TranslateAnimation(0, 0,518.5f*AppConfig2.density ,0);
            openKeyboardAnimation.setDuration(300);
        }
        if(closeKeyboardAnimation == null){
            closeKeyboardAnimation =new TranslateAnimation(0, 0,0 ,518.5f*AppConfig2.density);
            closeKeyboardAnimation.setDuration(300);
        }
        if(openKeyboardAnimation1 == null){
            openKeyboardAnimation1 =new TranslateAnimation(0, 0,512f*AppConfig2.density ,0);
            openKeyboardAnimation1.setDuration(100);
        }
        //展开动画事件注册
        openKeyboardAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
            	// Visibility is set at the end of the slide. If the field still shows the
            	// placeholder it is cleared so typing starts empty; otherwise the contact list
            	// reappears when there is input or stored matches.
            	kc_input_keyboard.setVisibility(View.VISIBLE);
            	if(mTitleTextView.getText().toString().equals(resource.getString(R.string.title_dial))){
            			mTitleTextView.setText("");
            			kc_input_keyboard.invalidate();
            	}else{
            	if(mTitleTextView.getText().length()>0 || (KcPhoneCallHistory.CONTACTIONFOLIST != null && KcPhoneCallHistory.CONTACTIONFOLIST.size()>0)){
            		mListView.setVisibility(View.VISIBLE);
            		mCalllogNullPro.setVisibility(View.GONE);
            		}
            	}
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        //隐藏动画事件
        closeKeyboardAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
            	// Set to GONE only after the slide out, so the keypad stays visible while it
            	// animates away.
            	kc_input_keyboard.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        //开始 键盘打开按钮事件
        openKeyboardAnimation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Shows the floating reopen button, which openOrCloseKeyboard hides on open.
                // Reached through handler code 100, posted 100 ms after a close.
                iv_keyboard_open_or_close.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
			public void onAnimationStart(Animation animation) {
				
			}
        });

        // Built here so that call_setting_dialog exists before the right nav button can open it.
        initAnimation();
 // 底部框
        iv_keyboard_open_or_close = (ImageView)mParent.findViewById(R.id.iv_keyboard_open_or_close);
        ll_title_bar = (LinearLayout)mParent.findViewById(R.id.ll_title_bar);
        ll_title_bar.setOnClickListener(this);
        ll_title_bar_dlog = (LinearLayout)mParent.findViewById(R.id.ll_title_bar_dlog);
        ll_title_bar_dlog_1 = (LinearLayout)mParent.findViewById(R.id.ll_title_bar_dlog_1);
        ll_title_bar_dlog_2 = (LinearLayout)mParent.findViewById(R.id.ll_title_bar_dlog_2);
        btn_title_bar_copy =  (Button)mParent.findViewById(R.id.btn_title_bar_copy);
        btn_title_bar_clear =  (Button)mParent.findViewById(R.id.btn_title_bar_clear);
        tv_network_change = (TextView)mParent.findViewById(R.id.tv_network_change);
        //给按钮添加点击事件
        btn_title_bar_copy.setOnClickListener(this);
        btn_title_bar_clear.setOnClickListener(this);
        btn_dial_obtain.setOnClickListener(this);
        //数字键盘
        mParent.findViewById(R.id.DigitHideButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitDeleteButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitDeleteButton).setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                    	// Long-press delete sends one extra KEYCODE_DEL (67). Returning false lets
                    	// the normal click fire on release as well, which deletes again.
                    	keyPressed(67);
                    	mContext.sendBroadcast(open_call_btn);
                        return false;
                    }
                });
        //0-9 点击事件 
        mParent.findViewById(R.id.DigitOneButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitTwoButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitThreeButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitFourButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitFiveButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitSixButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitSevenButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitEightButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitNineButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitZeroButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitZeroButton).setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                    	// Long-press zero inserts keycode 81, KEYCODE_PLUS. Because false is
                    	// returned, the click handler then also types a 0.
                    	mContext.sendBroadcast(open_call_btn);
                        keyPressed(81);
                        return false;
                    }
                });

        mParent.findViewById(R.id.DigitHideButton).setOnClickListener(this);
        mParent.findViewById(R.id.DigitDeleteButton).setOnClickListener(this);
        // Attached after the placeholder and any pending number are set, so those initial setText
        // calls do not reach the watcher.
        mTitleTextView.addTextChangedListener(new PhoneNumberTextWatcher());

        adapter = new KcDialListAdapter(mContext);
        mListView.setAdapter(adapter);
        iv_keyboard_open_or_close.setOnClickListener(this);

        //初始化填写手机号dialog
        msg2 = PrefsUtil.getString(this.mContext, "JKey_BindPhoneNumberHint");
		// Example: extraMsg1 and msg2 non-empty, extraFirstReg "true" and extraCheck "false" give
		// 1; extraMsg1 non-empty with extraFirstBind "true" gives 2. If neither matches, the
		// static value from before is kept.
		if((!AppUtil.isEmpty(KcMainActivity.extraMsg1) && !AppUtil.isEmpty(msg2))
		  &&"true".equals(KcMainActivity.extraFirstReg)
		   && "false".equals(KcMainActivity.extraCheck)){
			isShowNewPeople = 1;
		}else 	if((!AppUtil.isEmpty(KcMainActivity.extraMsg1) 
		 && "true".equals(KcMainActivity.extraFirstBind))
		 || (!AppUtil.isEmpty(KcMainActivity.extraMsg1) 
				&& "true".equals(KcMainActivity.extraFirstReg)
				&& "true".equals(KcMainActivity.extraCheck))){
			isShowNewPeople = 2;
		}
		//新人 初始化
		v2 = initAnimation1(isShowNewPeople);

         // Resumes a countdown that was already started. A first start instead waits for the
         // regsendmoeny broadcast handled by inituserleadlReceiver.
         changeRegTime = PrefsUtil.getBoolean(mContext, CHANGE_REG_TIME, false);
         if(changeRegTime){
        	 initUserLeadl();
         }
         //注册广播
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
             // From API 33 (TIRAMISU) the flags argument marks this receiver as not exported. Each
             // receiver registered in this method is unregistered in onDestroy.
             mContext.registerReceiver(SysMsgReceiver, new IntentFilter(
                         "action_sysmsg"), Context.RECEIVER_NOT_EXPORTED);
         } else {
             mContext.registerReceiver(SysMsgReceiver, new IntentFilter(
                         "action_sysmsg"));
         }

         /** intent action监听 */
         IntentFilter eIntentFilter = new IntentFilter();
         eIntentFilter.addAction("action_net_change");
         eIntentFilter.addAction("action_no_network");
         mContext.registerReceiver(actionNetChange, eIntentFilter);
         
         mContext.registerReceiver(inituserleadlReceiver, new IntentFilter("com.brasanix.wldh.regsendmoeny"));
         mContext.registerReceiver(clear_edit, new IntentFilter("jkey_close_user_lead"));
         
         /** intent action监听  虚拟键盘*/
         IntentFilter filter_key_board = new IntentFilter();
         filter_key_board.addAction("com.brasanix.wldh.dial.call");
         filter_key_board.addAction("com.brasanix.wldh.show.calllog");
         mContext.registerReceiver(diaOrShowCallLogBr, filter_key_board);
         initTonePlayer();
         hideDigitsIM();
         mContext.registerReceiver(setEdittectNullReceiver, new IntentFilter(RECEIVER_SET_EDITTECT_NULL));
        // 刷新通话记录
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 2 is SCROLL_STATE_FLING; a fling broadcasts action_open_call_btn.
                switch (scrollState) {
                case 2:
                	mContext.sendBroadcast(open_call_btn);
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
        // 触屏 滑动时候 事件隐藏键盘
        calllog_listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case 2:
                	mContext.sendBroadcast(open_call_btn);
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
		

		btn_dial_obtain = (Button) mParent.findViewById(R.id.btn_dial_obtain);
		tv_new_people = (TextView) mParent.findViewById(R.id.tv_new_people);
		// An upgrade URL longer than 5 characters, with a mandatory mode other than "manual",
		// shows the upgrade prompt up to the daily cap, and the prompt's buttons call
		// setShowNewPeople. Once the cap is reached, neither the prompt nor setShowNewPeople runs
		// from here.
		if (PrefsUtil.getString(this.mContext, "JKey_UpgradeUrl").length() > 5
				&& !PrefsUtil.getString(this.mContext, "JKey_UpgradeMandatory").equals(
						"manual")) {

			if (IsNeedupgradeForTipsNumber()) {
				mBaseHandler.sendEmptyMessage(MSG_UPDATE);
			}
		} else {

			setShowNewPeople();
		}
	
		// Restores hand-dial mode and the saved keypad state, then animates the keypad into that
		// state.
		boolean hand = PrefsUtil.getStringOrDefault(mContext,"hand_userdialvalue","0").equals("1");
		iscall = hand;
		isopen = PrefsUtil.getBoolean(this.mContext,"jkey_keybord_is_show", true);
		openOrCloseKeyboard(isopen);
		
		// Logged-out users see the register prompt. Logged-in users without a bound phone see the
		// bind prompt with the stored hint. When that hint is empty, only msg2 gets the default
		// text and the text view keeps its layout text.
		if (!isLogin()) {
			btn_dial_obtain.setText(R.string.login_register);
			tv_new_people.setText("1年免费通话大礼包");
			Logger.debug("beifen","没有登录显示默认 ");
			setNewPeoPleVisibility(true);
			is_show_people = true;

		} else {
			if(!AppUtil.isBindPhone(mContext)){
				btn_dial_obtain.setText(R.string.dial_text4);
				if(AppUtil.isEmpty(msg2)){
					msg2 = "验证手机送30分钟话费";
				}else
				{
				tv_new_people.setText(msg2);
				Logger.debug("beifen","没有绑定返回值 === "+msg2);
				}
				setNewPeoPleVisibility(true);
				is_show_people = true;

			}
		}
    }
    //操作键盘
    final void keyPressed(int keyCode) {
    	// Uses contains rather than equals, so text that includes the placeholder is also cleared
    	// before the key is applied.
    	if(mTitleTextView.getText().toString().contains(resource.getString(R.string.title_dial))){
    		mTitleTextView.setText("");
    	}
        // The key goes through EditText.onKeyDown, so digits insert and delete at the cursor like
        // hardware keys, and the text watcher runs before this method continues.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        mTitleTextView.onKeyDown(keyCode,event);
        ll_title_bar.setClickable(false);
        setLeftAdd();
        // Empty input with no call logs shows the empty prompt, resets the title to the
        // placeholder, and re-enables the title bar disabled above. getPhone hides the contact
        // list as a side effect, so the next branch sets its final visibility.
        if(getPhone().length() == 0 && KcPhoneCallHistory.callLogs.size() == 0){
        	mCalllogNullPro.setVisibility(View.VISIBLE);
        	 setTitleText();
             ll_title_bar.setClickable(true);
        }else{
        	mCalllogNullPro.setVisibility(View.GONE);
        }
        // Deleting the last digit clears the shared match list, hides the list and restores the
        // placeholder; any other key leaves the contact list visible. Example: input "5" then
        // delete leaves "", so the list is cleared and hidden.
        if(keyCode == 67 && getPhone().length()<=0){
        	KcPhoneCallHistory.CONTACTIONFOLIST.clear();
        	adapter.notifyDataSetChanged();
            mListView.setVisibility(View.GONE);
            setTitleText();
            ll_title_bar.setClickable(true);
        }else{
            mListView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 打开或关闭键盘
     * @param open
     */
    final void openOrCloseKeyboard(boolean open){
        // Opening broadcasts action_open_call_btn only when the text is a valid phone number other
        // than the placeholder, or is exactly 7 or 8 characters long. Example: "1234567" passes on
        // its length alone.
        if(open){
        	String phoneNumber = mTitleTextView.getText().toString();
        	if((!phoneNumber.equals(resource.getString(R.string.title_dial)) && AppUtil.isPhoneNumber(phoneNumber)) || phoneNumber.length()==7 || phoneNumber.length()==8
        			){
        	mContext.sendBroadcast(open_call_btn);
        	}
            isopen = true;
            iv_keyboard_open_or_close.clearAnimation();
            iv_keyboard_open_or_close.setVisibility(View.GONE);
            kc_input_keyboard.startAnimation(openKeyboardAnimation);
            PrefsUtil.putBoolean(mContext, "jkey_keybord_is_show", isopen); //保存是否显示键盘      	
        }else{
        	mContext.sendBroadcast(close_call_btn);
            isopen = false;
            PrefsUtil.putBoolean(mContext, "jkey_keybord_is_show", isopen);
            kc_input_keyboard.startAnimation(closeKeyboardAnimation);
            // Code 100 runs 100 ms later and animates the reopen button in while the keypad slides
            // away.
            mBaseHandler.sendEmptyMessageDelayed(100, 100);
        }        
    }

    /**
     * 播放拨号声音
     *
     * @param tone
     */
    private void playTone(int tone) {
        // Key tones play only when the KEY_DIAL_TONE preference is on (default off). Each press
        // starts its own thread, so the UI thread never waits on the generator lock.
        boolean onoff = PrefsUtil.getBoolean(mContext, PrefsUtil.KEY_DIAL_TONE, false);
        if (onoff) {
            new ThreadPlayTone(tone).start();
        }
    }

    /** 在后台线程播放按键音 */
    class ThreadPlayTone extends Thread {
        /**
         * The tone value goes unchanged to ToneGenerator.startTone, which plays it for 150 ms.
         */
        private int tone;

        public ThreadPlayTone(int tone) {
            this.tone = tone;
        }

        @Override
        public void run() {
            // Holding the lock while starting the tone makes a concurrent initTonePlayer wait; a
            // null generator means the tone is skipped.
            synchronized (mToneGeneratorLock) {
                if (mToneGenerator == null) {
                    return;
                }
                mToneGenerator.startTone(tone, 150);
            }
        }
    }

    /**
     * 获取输入的电话号码
     */
    private class PhoneNumberTextWatcher implements TextWatcher
	{

		@Override
		public void afterTextChanged(Editable s)
		{
			String check_dial = s.toString();
			// The placeholder text title_dial counts as empty input.
			if ((check_dial.length() > 0) && (!resource.getString(R.string.title_dial).equals(check_dial)))
			{
				// The animation starts only on the switch into input mode, not on every keystroke.
				if (!KcDialFragment.searchInput)
				{
					mBtnNavRightTv.startAnimation(alpha);
				}
				KcDialFragment.searchInput = true;
				// 28 sp while digits are shown, 19.5 sp for the placeholder.
				KcDialFragment.mTitleTextView.setTextSize(28);
			}
			else
			{
				KcDialFragment.searchInput = false;
				KcDialFragment.mTitleTextView.setTextSize(19.5f);
				mBtnNavRightTv.clearAnimation();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count)
		{
			String tem = s.toString();
			// More than 11 characters gives a warning unless the text came from a paste (isCopy).
			if (tem.length() > 11)
			{
				if (!isCopy)
				{
					if (!AppUtil.isPhoneNumber(tem))
					{
						mToast.show("请输入正确手机号码");
					}
				}
			}
			if ((tem.length() > 0) && (!tem.contains(resource.getString(R.string.title_dial))))
			{
				calllog_listView.setVisibility(View.GONE);
				// Filtering runs through the adapter's Filter, which does its work off the main
				// thread. The call-log list is hidden so only the matches show.
				KcDialFragment.adapter.getFilter().filter(tem);
				// && binds tighter than ||, so this reads as A || B || (C && D).
				if (PrefsUtil.getBoolean(mContext,
						"RegAwardSwitch", false)
						|| (!isLogin())
						|| (PrefsUtil.getString(mContext, "PREFS_PHONE_NUMBER").length() < 3)
						&& (PrefsUtil.getString(mContext, "JKey_BindPhoneNumberHint").length() > 0))
					setNewPeoPleVisibility(false);
			}
			else
			{
				// Clearing the input restores the call log and empties the shared contact result
				// list.
				setNewPeoPleVisibility(is_show_people);
				calllog_listView.setVisibility(View.VISIBLE);
				KcPhoneCallHistory.CONTACTIONFOLIST.clear();
				KcDialFragment.adapter.notifyDataSetChanged();
			}
		}

	}
    
	/**
	 * 动画 全局设定
	 */
	final void setAnimation() {
      // Plays the new-user icon's entrance: it scales from 120% to 100% about its centre while
      // sliding in from 129 dp right and 160 dp down, both over 500 ms. AnimationSet(false) lets
      // each child keep its own interpolator. The method then clears is_new_people and requests
      // system messages.
      if(mScaleAnimation == null){
        mScaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      }
        mScaleAnimation.setDuration(500);
      
       mTranslateAnimation = new TranslateAnimation(129f*AppConfig2.density, 0, 160f*AppConfig2.density, 0);
       mTranslateAnimation.setDuration(500);
      
      

		AnimationSet as = new AnimationSet(false);
		as.addAnimation(mScaleAnimation);
		as.addAnimation(mTranslateAnimation);
		iv_new_people.startAnimation(as);
		is_new_people = false;
		MessageService.getInstance().requestSystemMessages(mContext);
	}
	/**
	 * 根据拨号设置显示右边按钮文字
	 */
	private void setCallType() {
		// Follows the same precedence as the call-setting dialog: the hand flag "1" first, then
		// userDialValue "1" and "3". Any other value, including the default "2", shows direct dial
		// when AppUtil.canDirectDial allows it and callback otherwise.
		String hand_userCallValue = PrefsUtil.getStringOrDefault(mContext, "hand_userdialvalue", "0");
		String userDialValue = PrefsUtil.getStringOrDefault(mContext, "userDialValue", "2");
		if ("1".equals(hand_userCallValue)) {
			showRightTxtBtn(resource.getString(R.string.call_dial_my));
		} else if ("1".equals(userDialValue)) {
			showRightTxtBtn(resource.getString(R.string.call_dial));
		} else if ("3".equals(userDialValue)) {
			showRightTxtBtn(resource.getString(R.string.call_back));
		} else if (AppUtil.canDirectDial(mContext)) {
			showRightTxtBtn(resource.getString(R.string.call_dial));
		} else {
			showRightTxtBtn(resource.getString(R.string.call_back));
		}
	}
	/**
	 * 设置左边按钮
	 */
	private void setLeftAdd(){
		
		// The add-contact button hides only when the input is a valid phone number that already
		// has matches in the shared list; otherwise it shows. The countdown label and icons are
		// hidden, since typed input takes their place.
		if(AppUtil.isPhoneNumber(getPhone())  &&  KcPhoneCallHistory.CONTACTIONFOLIST.size()>0 ){
			mBtnNavLeft.setVisibility(View.GONE);
		}else
		{
			mBtnNavLeft.setVisibility(View.VISIBLE);
		}
		mBtnNavLeftTv.setVisibility(View.GONE);
		btn_nav_left_tv_icon.setVisibility(View.GONE);
		showLeftTxtBtn("");
		showLeftNavaBtn(R.drawable.contact_add_selecter);
		iv_title_right_icon.setVisibility(View.GONE);
		mBtnNavLeft.setEnabled(true);
		mBtnNavLeftTv.setEnabled(true);

	}
	/**
	 * 设置左边按钮
	 */
	final void setLeftTime(boolean isTime,String time) {

		// While searching, the left area goes back to the add-contact button. Otherwise isTime
		// true shows the time as a disabled label, and false hides the left area entirely.
		if (!searchInput) {
			if (isTime) {
				showLeftTxtBtn(time);
				mBtnNavLeft.setVisibility(View.VISIBLE);
				mBtnNavLeftTv.setVisibility(View.VISIBLE);
				btn_nav_left_tv_icon.setVisibility(View.VISIBLE);
				mBtnNavLeftTv.setCompoundDrawables(null, null, null, null);
				mBtnNavLeft.setEnabled(false);
				mBtnNavLeftTv.setEnabled(false);
				btn_nav_left_tv_icon.setEnabled(false);
			} else {
				mBtnNavLeft.setVisibility(View.GONE);
				mBtnNavLeftTv.setVisibility(View.GONE);
				btn_nav_left_tv_icon.setVisibility(View.GONE);
				mBtnNavLeft.setEnabled(true);
				mBtnNavLeftTv.setEnabled(true);
			}
		} else {
			mBtnNavLeftTv.setVisibility(View.GONE);
			btn_nav_left_tv_icon.setVisibility(View.GONE);
			showLeftTxtBtn("");
			showLeftNavaBtn(R.drawable.contact_add_selecter);
			iv_title_right_icon.setVisibility(View.GONE);
			mBtnNavLeft.setEnabled(true);
			mBtnNavLeftTv.setEnabled(true);
		}

	}
  /**
   * 设置底部框显示
   * @param is
   */
    private  void setNetWorkDlog(boolean is){
       // true shows the banner. networkType 0 gets text19. Any other type gets text16 and forces
       // callback: direct mode "1" becomes "3", and iscall and the right label are reset. Code 104
       // is posted 5 seconds later, and since is_network_change is then true it calls
       // setNetWorkDlog(false). false hides the banner and restores the dropdown background.
       if(is){
    	   is_network_change = true;
        ll_title_bar_dlog.setVisibility(View.VISIBLE);
        ll_title_bar_dlog.setBackgroundResource(R.drawable.network_change_bg);
        ll_title_bar_dlog_2.setVisibility(View.VISIBLE);
        ll_title_bar_dlog_1.setVisibility(View.GONE);
        if (AppConfig2.networkType == 0) {
            tv_network_change.setText(R.string.call_log_text19);
        } else {
            tv_network_change.setText(R.string.call_log_text16);
            
            if(PrefsUtil.getStringOrDefault(mContext, "userDialValue","2").equals("1")){
            	PrefsUtil.putString(mContext, "userDialValue", "3");
            	PrefsUtil.putString(mContext, "hand_userdialvalue","0");
            }
            mBtnNavRightTv.setText(R.string.call_back); 
            iscall = false;

            if(KcMainActivity.bottomBarShown){
		mContext.sendBroadcast(is_double_btn);
		}

        }
       //发布延迟消息
        mBaseHandler.sendEmptyMessageDelayed(104, 5000);
       }
       else{
    	   is_network_change = false;
    	   ll_title_bar_dlog.setVisibility(View.GONE);
    	   ll_title_bar_dlog_2.setVisibility(View.GONE);
    	   ll_title_bar_dlog_1.setVisibility(View.GONE);
    	   ll_title_bar_dlog.setBackgroundResource(R.drawable.title_bar_diog_bg);
    	   
       }
    }

    /**
     * 设置 新人
     * @param is
     */
    final void setNewPeoPleVisibility(boolean is){
        // Shows or hides the five views of the new-user strip together.
        if(is){  //是
            iv_new_people.setVisibility(View.VISIBLE);
            btn_dial_obtain.setVisibility(View.VISIBLE);
            tv_new_people.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }else   //不是
        {
            iv_new_people.setVisibility(View.GONE);
            btn_dial_obtain.setVisibility(View.GONE);
            tv_new_people.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

 
    }

    /**
     * 是否显示新人
     */
    final void setShowNewPeople(){
    	// Shows the new-user dialog when a variant was chosen and either the first-registration or
    	// the first-bind extra is "true"; both extras must be non-null here. One extra is then set
    	// to "false": extraFirstBind if it is non-empty, else extraFirstReg. Variant 1 also shows
    	// the bind strip. If no dialog was shown, system messages are requested instead.
    	if((isShowNewPeople == 1 || isShowNewPeople == 2)
		&&(KcMainActivity.extraFirstReg.equals("true")
				|| KcMainActivity.extraFirstBind.equals("true"))){
        this.is_new_people = true;
        showDialogNow();
        if(!AppUtil.isEmpty(KcMainActivity.extraFirstBind)){
        	KcMainActivity.extraFirstBind = "false";
        }else if(!AppUtil.isEmpty(KcMainActivity.extraFirstReg)){
        	KcMainActivity.extraFirstReg = "false";
        }
		if(isShowNewPeople == 1) {
			btn_dial_obtain.setText(R.string.dial_text4);
			tv_new_people.setText(msg2);
			setNewPeoPleVisibility(true);
			is_show_people = true;
		}
    	}
		if(!this.is_new_people){
		MessageService.getInstance().requestSystemMessages(mContext);}
    }

    /**
     * 显示或隐藏标题下拉框
     * @param is
     */
    final void setTitleDlog(boolean is){
        // true opens the title dropdown with its copy and clear buttons and sets title_icon; false
        // hides them and clears the flag. Callers toggle by reading title_icon.
        if(is){
            title_icon = true;
            ll_title_bar_dlog.setVisibility(View.VISIBLE);
            iv_title_right_icon.setVisibility(View.VISIBLE);
            ll_title_bar_dlog_1.setVisibility(View.VISIBLE);
            btn_title_bar_copy.setVisibility(View.VISIBLE);
            btn_title_bar_clear.setVisibility(View.VISIBLE);
        }else{
            title_icon = false;
            ll_title_bar_dlog.setVisibility(View.GONE);
            iv_title_right_icon.setVisibility(View.GONE);
            ll_title_bar_dlog_1.setVisibility(View.GONE);
            btn_title_bar_copy.setVisibility(View.GONE);
            btn_title_bar_clear.setVisibility(View.GONE);
        }
    }

    /** 一秒后开始倒计时 */
    private void speakerAndCountdownChange(){
        // Code 10 is MSG_COUNTDOWN_ID. The first tick fires one second later, and each tick
        // reposts the next.
        mBaseHandler.sendEmptyMessageDelayed(10, 1000);
    }

    @Override
    protected void HandleLeftNavBtn() {
        // Adds the current input as a new contact; the placeholder counts as empty.
        AppUtil.addContact(mContext, getPhone());
    }

    @Override
    protected void HandleRightNavBtn() {
        // Opens the dial-mode dialog and, if the title dropdown is open, closes it and resets the
        // arrow.
        super.HandleRightNavBtn();
        MobclickAgent.onEvent(mContext, "Rec_DialSet");
        showDialogCallSetting(true);
        if(title_icon){
            setTitleDlog(title_icon ? false : true);
            iv_title_right_icon.setImageResource(R.drawable.title_right_down);
        }
    }

    /**
     *  判断此次版本是否时MSG消息 进行通知
     *
     * @param msgid
     * @return
     */
    public boolean checkMSGRead(String msgid) {
        // True when msgid equals the last id stored by setMSGRead; only one id is kept.
        return PrefsUtil.getString(mContext, "ReadSysMsgID").equals(msgid);
    }

    /**
     * 设置此次系统公告完成
     *
     * @param msgid
     */
    public void setMSGRead(String msgid) {
        PrefsUtil.putString(mContext, "ReadSysMsgID", msgid);
    }


    /**
     * 系统提示dialog
     */
	public void showSystemDialog(String title ,final String content,final String adv_m_b,
			final String adv_m_l,final String adv_m_u,final String adv_m_u_one) {
		// Builds and shows a notice only when none is showing, so a notice that arrives meanwhile
		// is dropped. adv_m_b and adv_m_l swap places in the call, so each lands on the same-named
		// parameter of initAnimation. Exceptions are only printed.
		try {
			if(system_dialog == null || !system_dialog.isShowing()){
		 v1 = initAnimation(title, content, adv_m_l, adv_m_b, adv_m_u,adv_m_u_one);
		 v1.startAnimation(mTranslateAnimation);
		 
		system_dialog.show();
			}
		} catch (Exception e) {
		             e.printStackTrace();
		   		}
	} 
	/**
	 * 系统消息发出Receiver
	 */
    private BroadcastReceiver SysMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Copies the extras into a handler message so that handleBaseMessage builds the
        	// dialog, and schedules a push-message fetch 10 seconds later.
        	if ("valid".equals(mActivityStatu)) {
				Logger.debug(TAG, "is_new_people===="+is_new_people);
				Bundle b = intent.getExtras();
					Message msg = mBaseHandler.obtainMessage(AUTOREGISTER_TOAST);
					msg.setData(b);
					mBaseHandler.sendMessage(msg);
					mBaseHandler.sendEmptyMessageDelayed(MSG_GETPULLMSG, 10000);
        	}

        }
    };
    
    /** 立即显示领取信息 */
    public void showDialogNow(){
    	// Shows the new-user dialog unless it is already showing, sliding its view in with the
    	// current mTranslateAnimation. Cancelling the dialog shows the strip again when
    	// is_show_people is set.
    	if(dialog == null || !dialog.isShowing()){

 		v2.startAnimation(mTranslateAnimation);
		dialog.show();

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		    @Override
		    public void onCancel(DialogInterface dialog) {
		    	if(is_show_people){
		    	setNewPeoPleVisibility(true);
		    	}
		    }
		});
    	}
    }
    
    /**
     * 初始化标题。
     */
    @Override
    protected void initTitleNavBar(View rootView){
        // Overrides the base version to bind this layout's title widgets, including the EditText
        // input. initView passes mParent, so rootView and mParent are the same view here. A click
        // on the input opens the keypad.
        iv_title_right_icon =  (ImageView) mParent.findViewById(R.id.iv_title_right_icon);
        btn_nav_left_tv_icon = mParent.findViewById(R.id.btn_nav_left_tv_icon);
        mTitleTextView = (EditText) rootView.findViewById(R.id.sys_title_txt);
        // 导航条左边，开导航菜单显示。
        mBtnNavLeft = (LinearLayout) rootView.findViewById(R.id.btn_nav_left);

        mBtnNavLeftTv = (TextView) rootView.findViewById(R.id.btn_nav_left_tv);
        mBtnNavRight = (LinearLayout) rootView.findViewById(R.id.btn_nav_right);

        mBtnNavRightTv = (TextView) rootView.findViewById(R.id.btn_nav_right_tv);
        mLeftLine = (ImageView) rootView.findViewById(R.id.title_line_left);
        mRightLine = (ImageView) rootView.findViewById(R.id.title_line_right);
        small_title = (RelativeLayout)rootView.findViewById(R.id.small_title);
        mTitleTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "Rec_dialClickEditText");
				openOrCloseKeyboard(true);
			}
		});
    }
    protected boolean isLogin() {
        return AppUtil.isLoggedIn(mContext);
    }

    /** 查询通话记录的异步任务 */
    private class DisplayCallLogTask extends
            AsyncTask<Void, Integer, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // Runs KcCallLogManagement.queryCallLogs off the main thread. Success returns 2
            // (MSG_PROGRESS_QUERY_CALLLOG); any exception returns -1.
            try {
                KcCallLogManagement.queryCallLogs(mContext);
                return (int) MSG_PROGRESS_QUERY_CALLLOG;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                // 通知处理，显示通话记录
                switch (result) {
                    // On success, code 2 binds the logs and code 3 dismisses the progress bar,
                    // posted to the handler in that order. Any other result shows the failure
                    // toast.
                    case (int) MSG_PROGRESS_QUERY_CALLLOG:
                        mBaseHandler.sendEmptyMessage(MSG_PROGRESS_QUERY_CALLLOG);
                        mBaseHandler.sendEmptyMessage(MSG_PROGRESS_LOADING_COMPLETION);
                        break;
                    // 提示查询失败
                    default:
                        mToast.show(R.string.query_callLogs_failed, 1);
                        break;
                }
            } catch (Exception e) {
                // 查询操作失败时
                e.printStackTrace();
            }
        }
    }
 // 是否升级key值
  	public boolean IsNeedupgradeForTipsNumber() {
  		// Limits the upgrade prompt to jkey_upgradetipsnumber showings per calendar day. The day
  		// is kept as a yyyy-MM-dd string, and a new day resets the counter to 0. Example: with a
  		// limit of 2 and a counter of 0, the calls return true (1), true (2), then false until the
  		// date changes.
  		int upgradeTipsNumber = Integer.parseInt(PrefsUtil.getString(
  				mContext, "jkey_upgradetipsnumber"));
  		String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
  		String KeyDay = PrefsUtil.getString(mContext,
  				"jkey_upgrade_day");
  		if (KeyDay.length() == 0) {
  			KeyDay = new SimpleDateFormat("yyyy-MM-dd")
  					.format(new Date());
  			PrefsUtil.putString(mContext, "jkey_upgrade_day", KeyDay);
  		}

  		int currentUpdateNumber;
  		if (!nowDate.equals(KeyDay)) {
  			String nowDate_ = new SimpleDateFormat("yyyy-MM-dd")
  					.format(new Date());
  			PrefsUtil.putString(mContext, "jkey_upgrade_day", nowDate_);
  			PrefsUtil.putInt(mContext, "jkey_upgradecurrenttipsnumber", 0);
  			currentUpdateNumber = 0;
  		} else {
  			currentUpdateNumber = PrefsUtil.getInt(mContext,
  					"jkey_upgradecurrenttipsnumber");
  		}
  		if (currentUpdateNumber < upgradeTipsNumber) {
  			currentUpdateNumber = currentUpdateNumber + 1;
  			PrefsUtil.putInt(mContext, "jkey_upgradecurrenttipsnumber",
  					currentUpdateNumber);
  			return true;
  		} else {
  			return false;
  		}

  	}

  	/**
	* 处理基本消息的机制
	*
	* @param message
	*/
	@Override
	protected void handleBaseMessage(Message message) {
		// Dispatches each mBaseHandler code on the main thread; the char constants above give
		// their int values.
		switch (message.what) {
            case MSG_UPDATE:
                showYesNoDialog("免费wifi电话" + getResources().getString(R.string.upgrade_check_title),
                        PrefsUtil.getString(this.mContext,
                                "JKey_UpgradeInfo"),
                        new UpgradeOkBtnListener(),
                        new UpgradeCancelBtnListener(),
                        new UpgradeCancelListener());
                break;
            // 发送提示
            case OPERATION_NETWORK_INVALID:
              if ("valid".equals(mActivityState)) {
                    getActivity().showDialog(DIALOG_NETWORK_INVALID);
                }
                break;
            case MSG_COUNTDOWN_ID:
                // Ticks only for a logged-in user with a stored phone number. Otherwise no next
                // tick is posted, and the countdown stops where it is.
                if(AppUtil.isLoggedIn(mContext) && PrefsUtil.getString(mContext, "PREFS_PHONE_NUMBER").length() > 0){
                if (countdown_time > 0) {
                    countdown_time--;
                    // Example: 125 left becomes 124, which is 2 min 4 s and shows as "02:04" in
                    // the left nav.
                    long min = countdown_time / 60;
                    long sec = countdown_time % 60;
                    String min_ = min < 10 ? "0" + min : "" + min;
                    String sec_ = sec < 10 ? "0" + sec : "" + sec;
                   count_time = min_ + ":" + sec_;
                    setLeftTime(true,count_time);
                    mBaseHandler.sendEmptyMessageDelayed(10, 1000);
                }else{
                	// On expiry the pref and flags reset, the strip and time label hide, and
                	// pending ticks are removed. JKey_start_time is set to now, so a later
                	// recomputation yields 0 or less.
                	PrefsUtil.putString(mContext, "RegSurplus", "0");
                	changeRegTime = false;
                	setNewPeoPleVisibility(false);
                	setLeftTime(false,count_time);
                	PrefsUtil.putBoolean(mContext, CHANGE_REG_TIME, false);
                	mBaseHandler.removeMessages(10);
                	PrefsUtil.putLong(mContext, "JKey_start_time", System.currentTimeMillis()/ 1000);
                }
               }
                break;
            // Shows the empty prompt by log count, calls copyStaticCallLogsToViewList, then binds
            // a fresh KcCallLogAdapter to the call-log list.
            case MSG_PROGRESS_QUERY_CALLLOG:
                //查询完成后 调用加载进度条关闭
                if( KcPhoneCallHistory.callLogs.size() > 0 ){
                    mCalllogNullPro.setVisibility(View.GONE);
                }else{
                    mCalllogNullPro.setVisibility(View.VISIBLE);
                }
                //加载本地的list 到viewlist
                KcCallLogManagement.copyStaticCallLogsToViewList();
                mListAdapter = new KcCallLogAdapter(mContext);

                calllog_listView.setAdapter(mListAdapter);
                Logger.debug(TAG, "KcPhoneCallHistory.callLogs.SIZE ===" + KcPhoneCallHistory.callLogs.size() +
                        "   \nKcPhoneCallHistory.callLogViewList.size====" + KcPhoneCallHistory.callLogViewList.size());
                break;
            case MSG_PROGRESS_LOADING_COMPLETION:
                // 关闭进度条
                if (mProgressBar != null) {
                    mProgressBar.dismiss();
                }
                break;
            // Marks each comma-separated id as read in turn. Because setMSGRead overwrites, "5,7"
            // leaves "7" stored.
            case AUTOREGISTER_TOAST:
            	Logger.debug(TAG, "is_new_people===="+is_new_people);
        		if("valid".equals(mActivityStatu)){
				String sysTitle = message.getData().getString("title");
				String sysContent = (String) message.getData().get("context");
				String sysMsgId = (String) message.getData().get("id");
				if(sysContent != null && mContext != null){
					if(sysMsgId.indexOf(",") != -1){
						for(String s:sysMsgId.split(",")){
						setMSGRead(s);}
					}else{
					setMSGRead(sysMsgId);
					}
				String btn_m = message.getData().getString("redirect_btn_text");
				String btn_u = message.getData().getString("redirect_type");
				String u = message.getData().getString("redirect_target");
				String u1 = message.getData().getString("url");
				// Each link falls back on the other: an empty redirect_target with url "x" gives
				// "x" for both. btn_u (redirect_type) later decides in systemNotice between in-app
				// and browser.
				u = (u == null || "".equals(u)) ? u1 : u;
				u1 = (u1 == null || "".equals(u1))? u : u1;
				showSystemDialog(sysTitle, sysContent, btn_m, btn_u, u, u1);
        		}
        		}


                break;
            // 100 animates the reopen button in; 103 resets the title; 104 sets the network banner
            // to the opposite of is_network_change.
            case 100:
                iv_keyboard_open_or_close.startAnimation(openKeyboardAnimation1);
               break;case 103:
            	   setTitleText();
            	   break;
            	   case 104:
	            	   setNetWorkDlog(is_network_change? false:true);
	           // For logged-in users, fetches push messages after the last stored id in
	           // jkey_getpushmsgid.
	           break;case MSG_GETPULLMSG:
		              if(AppUtil.isLoggedIn(mContext))
		              	MessageService.getInstance().getPushMessage(mContext, PrefsUtil.getString(mContext, "jkey_getpushmsgid"));
		           break;
		        }
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: mParent and resource must exist before initView, and mBaseHandler before
        // anything posts to it. alpha, the right button's fade used by the text watcher, is
        // created after initView.
        mParent = getView();
        resource = this.getActivity().getResources();
        mBaseHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // 调用具体的处理机制
                handleBaseMessage(message);
                return true;
            }
        });
        // A number passed in the host activity's intent is kept here and entered into the field in
        // onResume.
        callNumber = mContext.getIntent().getStringExtra("callNumber");
        initView();
        alpha = new AlphaAnimation(1,0.5f);
        alpha.setDuration(3000);
        alpha.setFillAfter(true);
    }
    AlphaAnimation alpha;
    public Handler mBaseHandler;
    
    @Override
    public void onClick(View v) {
        // isCopy is reset so that keypad input gets the length warning again. Any click other than
        // on the title bar first closes an open dropdown.
        isCopy = false;
        if(v.getId() != R.id.ll_title_bar){
            if(title_icon){
                setTitleDlog(title_icon ? false : true);
                title_icon = false;
                iv_title_right_icon.setImageResource(R.drawable.title_right_down);
            }
        }

        switch (v.getId()) {
        // 数字框 0-9
        
            case R.id.DigitOneButton:
        	mContext.sendBroadcast(open_call_btn); 
                keyPressed(KeyEvent.KEYCODE_1);
                // Each digit broadcasts action_open_call_btn, types the key, then passes the tone
                // value to playTone.
                playTone(1);
                break;
            case R.id.DigitTwoButton:
            	mContext.sendBroadcast(open_call_btn); 
                keyPressed(KeyEvent.KEYCODE_2);
                playTone(2);
                break;
            case R.id.DigitThreeButton:
            	mContext.sendBroadcast(open_call_btn); 
                keyPressed(KeyEvent.KEYCODE_3);
               playTone(3);
                break;
            case R.id.DigitFourButton:
            	mContext.sendBroadcast(open_call_btn); 
                keyPressed(KeyEvent.KEYCODE_4);
               playTone(4);
                break;
            case R.id.DigitFiveButton:
            	mContext.sendBroadcast(open_call_btn); 
                keyPressed(KeyEvent.KEYCODE_5);
               playTone(5);
                break;
            case R.id.DigitSixButton:
            	mContext.sendBroadcast(open_call_btn); 
                keyPressed(KeyEvent.KEYCODE_6);
               playTone(6);
                break;
            case R.id.DigitSevenButton:
            	mContext.sendBroadcast(open_call_btn); 
                keyPressed(KeyEvent.KEYCODE_7);
               playTone(7);
                break;
            case R.id.DigitEightButton:
            	mContext.sendBroadcast(open_call_btn); 
                keyPressed(KeyEvent.KEYCODE_8);
               playTone(8);
                break;
            case R.id.DigitNineButton:
            	mContext.sendBroadcast(open_call_btn); 
                keyPressed(KeyEvent.KEYCODE_9);
                playTone(9);
                break;
            case R.id.DigitZeroButton:
            	mContext.sendBroadcast(open_call_btn); 
                keyPressed(KeyEvent.KEYCODE_0);
               playTone(2);
                break;
           
            case R.id.DigitDeleteButton:
               keyPressed(KeyEvent.KEYCODE_DEL);
               playTone(15);
                break;
            // Toggles the dropdown; the arrow points up while it is open and down while it is
            // closed.
            case R.id.ll_title_bar:
                if(AppUtil.isFastClick())
                    return;
                if(title_icon){
                    setTitleDlog(title_icon ? false : true);
                    iv_title_right_icon.setVisibility(View.VISIBLE);
                    iv_title_right_icon.setImageResource(R.drawable.title_right_down);
                }else{
                    setTitleDlog(title_icon ? false : true);
                    iv_title_right_icon.setVisibility(View.VISIBLE);
                    iv_title_right_icon.setImageResource(R.drawable.title_right_up);
                }
                break;
            case R.id.btn_dial_obtain:
                if(AppUtil.isFastClick())
                    return;
                // Logged-in users go to KcBindPhoneActivity as a new registration, others with
                // "type" "reg". The new-user dialog is dismissed as well.
                Intent i = new Intent(mContext,KcBindPhoneActivity.class);
				if(AppUtil.isLoggedIn(mContext)){
					MobclickAgent.onEvent(mContext, "Rec_BindClick");
					i.putExtra("newRegister", "newRegister");
				}else{
					MobclickAgent.onEvent(mContext, "Rec_RegisterClick");
					i.putExtra("type", "reg");
				}
				startActivity(i);
				dialog.dismiss();

                break;
            case R.id.iv_keyboard_open_or_close:
                if(AppUtil.isFastClick())
                    return;
                openOrCloseKeyboard(true);
                Logger.debug(TAG,"打开键盘");
                playTone(7);
                break;
            case R.id.btn_title_bar_copy:
                if(AppUtil.isFastClick())
                    return;
              setTitleText();
                String smsBody = "";
                try {
                    // sdkVersion above 11 uses android.content.ClipboardManager; lower versions
                    // use the android.text one.
                    if (AppConfig2.sdkVersion > 11) {
                        ClipboardManager cb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        if(cb.getText() !=null){
                            smsBody = cb.getText().toString().trim();
                        }
                    } else {
                        android.text.ClipboardManager cb = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        if(cb.getText() !=null){
                            smsBody = cb.getText().toString().trim();
                        }
                    }
                    // Clipboard text starting with this intent prefix is dropped and treated as
                    // empty.
                    if(smsBody.toString().startsWith("intent:#Intent;S.K_1171477665")){
                    	Logger.debug("beifen", smsBody.toString());
                    	smsBody = "";
                    }
                    if (!AppUtil.isEmpty(smsBody)) {
                    	isCopy =true;
                        // Appends "1", puts the cursor after it and deletes it through keyPressed,
                        // so pasted text takes the same update path as typing. Example: "12345"
                        // becomes "123451" with the cursor at 6, and DEL leaves "12345".
                        mTitleTextView.setText(smsBody+"1");
                        mTitleTextView.setSelection(smsBody.length()+1);
                        keyPressed(KeyEvent.KEYCODE_DEL);
                        mContext.sendBroadcast(open_call_btn); 
                        setTitleDlog(false);
                        iv_title_right_icon.setImageResource(R.drawable.title_right_down);
                    }else{
                    	 mToast.show("粘贴内容不能为空！", 1);
                    }
                } catch(Exception e){
                	e.printStackTrace();
                	mToast.show("粘贴功能不能使用！", 1);
                }
              
                break;
            case R.id.btn_title_bar_clear:
                if(AppUtil.isFastClick())
                    return;
                setTitleText();
                MobclickAgent.onEvent(mContext, "Rec_EmptyRecord");
                // Asks for confirmation first; both buttons restore the placeholder title. OK
                // calls deleteCallLogs, binds a fresh adapter and shows the empty prompt.
                new CustomDialog.Builder(mContext)
                        .setTitle("免费wifi电话" + getResources().getString(R.string.prompt))
                        .setMessage(getResources().getString(R.string.dial_clean_sure))
                        .setPositiveButton(getResources().getString(R.string.ok),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        KcCallLogManagement.deleteCallLogs(mContext);
                                        KcCallLogAdapter adapter = new KcCallLogAdapter(mContext);
                                        calllog_listView.setAdapter(adapter);
                                        mCalllogNullPro.setVisibility(View.VISIBLE);
                                        mContext.sendBroadcast(open_call_btn); 
                                        setTitleText();
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        setTitleText();
                                    }
                                }).create().show();
                break;
            case R.id.DigitHideButton:

                if(AppUtil.isFastClick())
                    return;
                openOrCloseKeyboard(false);
                Logger.debug(TAG,"关闭键盘");
                playTone(7);
                break;
        }
    }

    //设置bottombar
    public void showDialogCallSetting(boolean isshow){
        // true shows the dial-mode dialog, which must already exist. false dismisses it only if it
        // exists and is showing.
        if(isshow){
            call_setting_dialog.show();
        }else{
            if(call_setting_dialog != null ){
            if(call_setting_dialog.isShowing()){
                call_setting_dialog.dismiss();
            }
            }
        }
    }

    /**
     * 点击系统dialog事件
     */
    final void systemNotice(String type, String title, String url, Dialog dialog) {
        // Cancels the notice first. Type "in" opens url inside the app and "out" opens it in the
        // browser; any other type only closes the notice.
        dialog.cancel();
        MobclickAgent.onEvent(mContext, "Pro_AdvertismentDefine");
    	if (type.equals("in")) {
    	Logger.debug("beifen", "系统公告1");
				AppUtil.openUrlInApp(url, mContext,0, null);
		} else if (type.equals("out")) {
			AppUtil.openUrlInBrowser(url, mContext);
		}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up later, in onActivityCreated, through getView().
        View v = inflater.inflate(R.layout.fragment_dial, container, false);
        return v;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static match list, marks the state invalid, unregisters the six receivers
        // registered in initView, and drops pending countdown ticks so none runs after
        // destruction.
        KcPhoneCallHistory.CONTACTIONFOLIST.clear();
        mActivityState = "invalid";
        if(inituserleadlReceiver != null)
        mContext.unregisterReceiver(inituserleadlReceiver);
        if(diaOrShowCallLogBr != null)
        mContext.unregisterReceiver(diaOrShowCallLogBr);
        if(setEdittectNullReceiver != null)
        mContext.unregisterReceiver(setEdittectNullReceiver);
        if(SysMsgReceiver != null)
        mContext.unregisterReceiver(SysMsgReceiver);
        if(actionNetChange != null)
        mContext.unregisterReceiver(actionNetChange);
        if(clear_edit != null)
        mContext.unregisterReceiver(clear_edit);
        mBaseHandler.removeMessages(10);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean response = true;
        Logger.debug(TAG,"Fragment 退出");
       	// Back ends the whole application through MessageService.onExit and KcApplication.exit and
       	// reports the key as handled; other keys go to the base class.
       	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
          if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			MessageService.onExit(mContext);
			KcApplication.getInstance().exit();
     }
        }  else {
            response = super.onKeyDown(keyCode, event);
        }
        return response;
    }

    @Override
    public void onResume() {
        // Re-applies the title, the dial label and the dial-mode dialog each time the fragment
        // comes back.
        super.onResume();
        setTitleText();
        setCallType();
        initAnimation();
        // callNumber is entered with the same append-then-delete step as paste and then cleared,
        // so it is used once.
        if (callNumber != null && !"".equals(callNumber)) {
            isCopy =true;
            Logger.debug("kcdebug","号码:" +callNumber);
            mTitleTextView.setText(callNumber+"1");
            mTitleTextView.setSelection(callNumber.length()+1);
            keyPressed(KeyEvent.KEYCODE_DEL);
            mContext.sendBroadcast(open_call_btn);
            setTitleDlog(false);
            iv_title_right_icon.setImageResource(R.drawable.title_right_down);
            callNumber = "";
        }
      	isCopy = false;
        ll_title_bar.setClickable(true);
        // Restores the saved keypad state. If the screen width is still 0, the screen size is
        // initialised here.
        isopen = PrefsUtil.getBoolean(this.mContext,"jkey_keybord_is_show", true);
        openOrCloseKeyboard(isopen);
        if(AppConfig2.screenWidth == 0){
            AppUtil.initScreenSize(getActivity());
        }
       
        //判断是否显示新人图标 如果已经登录但未绑定  一直显示的情况下
        if(!isLogin()){
			btn_dial_obtain.setText(R.string.login_register);
			tv_new_people.setText("1年免费通话大礼包");
			Logger.debug("beifen","没有登录显示默认 onReseme ");
			setNewPeoPleVisibility(true);
			is_show_people = true;
        }else{
        	if(!AppUtil.isBindPhone(mContext)){
        	btn_dial_obtain.setText(R.string.dial_text4);
        	if(AppUtil.isEmpty(msg2)){
				msg2 = "验证手机送30分钟话费";
			}else
			{
				tv_new_people.setText(msg2);
				Logger.debug("beifen","没有绑定返回值  onReseme=== "+msg2);
			}
			setNewPeoPleVisibility(true);
			is_show_people = true;
        }
        }
        // A bound phone hides the strip, overriding the branch above.
        if(AppUtil.isBindPhone(mContext)){
			setNewPeoPleVisibility(false);
			is_show_people = false;
        }
        
     // Recomputed from JKey_start_time; at zero or below, the countdown icon hides. Ticks are not
     // restarted here.
     countdown_time = PrefsUtil.getLong(this.mContext,"JKey_start_time")- (System.currentTimeMillis()
				/ 1000);
        if(countdown_time <= 0 ){
        btn_nav_left_tv_icon.setVisibility(View.GONE);
        }
    
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds HomeExit = true to the saved state.
        outState.putBoolean("HomeExit", true);
    }

    @Override
    public void onStop() {
        Logger.debug("beifen", "stop");
        // Refreshes both list adapters when their shared data is non-empty. mListAdapter must
        // already be set, which happens when the call-log query completes.
        if (KcPhoneCallHistory.callLogViewList.size() > 0) {
            mListAdapter.notifyDataSetChanged();
        }
        if (KcPhoneCallHistory.CONTACTIONFOLIST.size() > 0) {
            adapter.notifyDataSetChanged();
        }
        super.onStop();
    }

    /**
     * 设置标题
     */
    final void setTitleText(){
    	// Clears the input, then sets the placeholder and broadcasts action_close_call_btn. It
    	// then restores the strip per is_show_people, the empty prompt per log count, and the left
    	// time label per countdown_time.
    	mTitleTextView.getText().clear();
        mTitleTextView.setText(R.string.title_dial);
        mContext.sendBroadcast(close_call_btn); //关闭按钮
        iv_title_right_icon.setVisibility(View.VISIBLE);
        setNewPeoPleVisibility(is_show_people);
        if( KcPhoneCallHistory.callLogs.size() > 0 ){
            mCalllogNullPro.setVisibility(View.GONE);
        }else{
            mCalllogNullPro.setVisibility(View.VISIBLE);
        }
        if(countdown_time > 0){
        	setLeftTime(true,count_time);
        }else {
        	setLeftTime(false,count_time);
        }
    }
    
    private BroadcastReceiver inituserleadlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
       	 String action = intent.getAction();
       	 // Starts the countdown when the registration-money broadcast arrives.
       	 if("com.brasanix.wldh.regsendmoeny".equals(action)){
                  	 initUserLeadl();
       	 }
        }
    };
    
    private BroadcastReceiver clear_edit = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			//用户提示关闭
			if("jkey_close_user_lead".equals(intent.getAction())){
			// Hides the strip only while the award countdown is running.
			if(mRegAwardSwitch && countdown_time>0){
				setNewPeoPleVisibility(false);
				}
			}
			
		}
	};
    private BroadcastReceiver setEdittectNullReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // searchInput resets on any delivered action. For RECEIVER_SET_EDITTECT_NULL, the
            // keypad closes if its saved state is closed, and the placeholder becomes the hint.
            searchInput = false;
            if(RECEIVER_SET_EDITTECT_NULL.equals(action)){
            	isopen = PrefsUtil.getBoolean(mContext, "jkey_keybord_is_show", true);
            	if(!isopen){
            		openOrCloseKeyboard(false);
            	}
            	mTitleTextView.setHint(R.string.title_dial);
            }
		}
	};
    /** 拨号界面，显示通话记录，接收intent action包括 拨号/显示记录列表 */
    private BroadcastReceiver diaOrShowCallLogBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // dial.call shows the call logs in place of the matches; show.calllog opens the
            // keypad.
            if ("com.brasanix.wldh.dial.call".equals(action)) {
                mListView.setVisibility(View.GONE);
                calllog_listView.setVisibility(View.VISIBLE);
            } else if ("com.brasanix.wldh.show.calllog".equals(action)) {
                openOrCloseKeyboard(true);
            }
        }
    };

    // 是否升级控制信息
  	class UpgradeCancelBtnListener implements DialogInterface.OnClickListener {

  		@Override
  		public void onClick(DialogInterface dialog, int which) {
  			// Each way out of the upgrade prompt, including the OK button below, continues into
  			// setShowNewPeople.
  			dialog.dismiss();
                      setShowNewPeople();
  		}
  	}

  	// 是否升级的委托
  	class UpgradeCancelListener implements DialogInterface.OnCancelListener {
  		@Override
  		public void onCancel(DialogInterface dialog) {
                      setShowNewPeople();
  		}
  	}

  	// 点击升级按钮
  	class UpgradeOkBtnListener implements DialogInterface.OnClickListener {
  		@Override
  		public void onClick(DialogInterface dialog, int which) {
  			Intent intent = new Intent();
  			try {
  				// Opens JKey_UpgradeUrl with ACTION_VIEW; any failure shows failure_tips. The
  				// dialog is dismissed either way.
  				Uri uri = Uri.parse(PrefsUtil.getString(
  						mContext, "JKey_UpgradeUrl"));
  				intent.setData(uri);
  				intent.setAction(Intent.ACTION_VIEW);
  				Logger.debug(TAG, "Upgrade url :  "
  						+ intent.getData().toString());
			      mContext.startActivity(intent);
  			} catch (Exception e) {
  				mToast.show(R.string.failure_tips, 2);
  				e.printStackTrace();
  			}
  			dialog.dismiss();
                      setShowNewPeople();
  		}
  	}
	
}
