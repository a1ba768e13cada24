/*
 * Common base activity for these screens. onCreate forces portrait and no title bar, creates a
 * handler whose callback is built with this activity, creates a custom toast, and may reload call
 * history when restored from a bundle flagged HomeExit. Subclasses call initTitleNavBar after
 * setting their content view; the nav-button and tip helpers act on the views it finds. The class
 * tracks one progress dialog and one broadcast receiver, unregistering the receiver on destroy. It
 * also offers message, yes/no and bottom-sliding dialogs, and starts activities with extras typed
 * by runtime value.
 */
package com.zalrara.la.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.BaseMessageCallback;
import com.gl.la.BottomDialogCancelListener;
import com.gl.la.EditTextSizeWatcher;
import com.gl.la.LeftNavClickListener;
import com.gl.la.RightNavClickListener;
import com.gl.la.ShownBottomDialogCancelListener;
import com.gl.la.YesNoDialog;
import com.gl.la.YesNoDialogBuilder;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.quadalor.base.KcCoreService;
import com.zalrara.base.widgets.CustomDialog;
import com.zalrara.base.widgets.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

public class LaBaseActivity extends Activity {

	/** 消息的常量标识 **/
	private static final char MSG_CloseTips = '\u03e9';

	protected TextView mBtnNavRightTv;
	private ImageView mLeftLine;
	protected TextView mBtnNavLeftTv;
	protected LinearLayout mBtnNavLeft;
	protected LinearLayout mBtnNavRight;
	private ImageView mRightLine;
	protected TextView mTitleTextView;
	/**
	 * Shared loader singleton, taken when the instance is constructed so subclasses can hand it to
	 * scroll listeners.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    
	/** 弹出框 */
	public ProgressDialog mProgressDialog;

	/**
	 * Created in onCreate; initTipsLayout posts delayed messages to it, so it must not be used
	 * before onCreate.
	 */
	public Handler mBaseHandler;
	/**
	 * Set to this at construction; every dialog built here uses it as its context.
	 */
	public Activity mContext = this;
	/**
	 * Holds at most one registered receiver; initBroadcastReceiver replaces it and
	 * unregisterKcBroadcast clears it.
	 */
	public KcBroadcastReceiver kcBroadcastReceiver;
	public Resources resource;
	public CustomToast mToast;
	/**
	 * Stays null until initTitleNavBar runs; initTipsLayout checks for that, while setTitleGone
	 * dereferences it directly.
	 */
	protected RelativeLayout small_title;
	protected KcCoreService kcCoreService;

	/** title上的笑行小tip框 */
	public void initTipsLayout(String message) {
		// Does nothing without a title bar or with empty text; otherwise it hides the small title
		// and queues MSG_CloseTips 3000 ms later, which handleBaseMessage answers by making it
		// visible again.
		if (small_title != null && !TextUtils.isEmpty(message)) {
			small_title.setVisibility(View.GONE);
			mBaseHandler.sendEmptyMessageDelayed(MSG_CloseTips, 3000);
		}
	}

	/** 页面抽出公共方法 **/
	public void handleBaseMessage(Message msg) {
		// Only MSG_CloseTips has an action; every other code is a no-op.
		switch (msg.what) {
		case MSG_CloseTips:
			// Any exception while restoring the title is printed and swallowed, so it does not
			// reach the handler.
			try {
				small_title.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	public void adjustSoftInput(Activity act) {
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void hideSoftInput(Activity act) {
		// setSoftInputMode writes the whole mode, so this replaces an adjust-resize mode set by
		// adjustSoftInput.
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void hideTitleBar(Activity act) {
		// The platform only accepts window features requested before the target's content is
		// added.
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** 默认左边导航按钮实现 */
	public void HandleLeftNavBtn() {
		// Default left-button action closes the screen; subclasses override it for other
		// behaviour.
		finish();
	}

	/** 默认右边导航按钮实现 */
	public void HandleRightNavBtn() {
	}

	protected void showMessageDialog(String title, String message, boolean finish) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		// When finish is false the OK button gets a null listener; when true, OK dismisses the
		// dialog and then finishes this activity.
		builder.setPositiveButton(getResources().getString(R.string.ok), finish ? new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
				LaBaseActivity.this.finish();
			}
		} : null);
		Dialog dialog = builder.create();
		dialog.show();
	}

	protected void showMessageDialog(String title, String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.ok), null);
		Dialog dialog = builder.create();
		dialog.show();
	}

	protected void showMessageDialog(int titleId, String message) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(titleId);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.ok), null);
		Dialog dialog = builder.create();
		dialog.show();
	}

	protected void dismissProgressDialog() {
		// Accepts a null or already-hidden dialog and always clears the reference, so the next
		// loadProgressDialog builds a fresh one.
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
		mProgressDialog = null;
	}

	protected void setTitleGone() {
		small_title.setVisibility(View.GONE);
	}

	protected void setEditTextTextSize(EditText editText) {
		// Example: an empty field starts at 16sp and one holding text at 20sp; later edits go to
		// the watcher built with this activity and field.
		if (editText.getText().length() == 0) {
			editText.setTextSize(16);
		} else {
			editText.setTextSize(20);
		}
		editText.addTextChangedListener(new EditTextSizeWatcher(this, editText));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null receiver makes this a no-op; otherwise the registration does not outlive the
		// activity.
		unregisterKcBroadcast();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs right after super.onCreate so it precedes any setContentView in subclasses, which
		// would otherwise make the request fail.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		resource = this.getResources();
		mBaseHandler = new Handler(new BaseMessageCallback(this));
		mToast = new CustomToast(this);
		// The call log is reloaded only when restoring from a bundle carrying HomeExit true and at
		// least one of the two cached lists is empty.
		if(savedInstanceState != null && savedInstanceState.getBoolean("HomeExit"))
		{
			if(KcPhoneCallHistory.CONTACTLIST.size() == 0 || KcPhoneCallHistory.callLogs.size() == 0)
			{
				KcPhoneCallHistory.loadCallLog();
			}
		}
	}

	/**
	 * Needs initTitleNavBar first; each nav helper dereferences views that are null before it.
	 */
	protected void showRightTxtBtn(String navtStr) {
		mBtnNavRightTv.setVisibility(View.VISIBLE);
		mBtnNavRightTv.setText(navtStr);
		mRightLine.setVisibility(View.VISIBLE);
		mBtnNavRight.setOnClickListener(rightNavBtnListener);
	}

	protected void showLeftTxtBtn(String navtStr) {
		mBtnNavLeftTv.setVisibility(View.VISIBLE);
		mBtnNavLeftTv.setText(navtStr);
		mLeftLine.setVisibility(View.VISIBLE);
		mBtnNavLeft.setOnClickListener(leftNavBtnListener);
	}

	protected void showLeftNavaBtn(int resId) {
		mBtnNavLeftTv.setVisibility(View.VISIBLE);
		Drawable nav_up = getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing useful without bounds, so the icon is sized to its
		// minimum width and height.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		mBtnNavLeftTv.setCompoundDrawables(nav_up, null, null, null);
		mLeftLine.setVisibility(View.VISIBLE);
		mBtnNavLeft.setOnClickListener(leftNavBtnListener);
	}

	protected void showRightNavaBtn(int resId) {
		mBtnNavRightTv.setVisibility(View.VISIBLE);
		Drawable nav_up = getResources().getDrawable(resId);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		// The icon goes on the left of the right button's text, as in the left-button variant.
		mBtnNavRightTv.setCompoundDrawables(nav_up, null, null, null);
		mRightLine.setVisibility(View.VISIBLE);
		mBtnNavRight.setOnClickListener(rightNavBtnListener);
	}

	protected void hideRightNavaBtn() {
		// INVISIBLE keeps the button's space in the bar; the separator line and click listener
		// stay as they were.
		mBtnNavRightTv.setVisibility(View.INVISIBLE);
	}

	protected void initTitleNavBar() {
		// The subclass layout must contain these ids; any missing one leaves its field null.
		mTitleTextView = (TextView) findViewById(R.id.sys_title_txt);
		mBtnNavLeft = (LinearLayout) findViewById(R.id.btn_nav_left);
		mBtnNavLeftTv = (TextView) findViewById(R.id.btn_nav_left_tv);
		mBtnNavRight = (LinearLayout) findViewById(R.id.btn_nav_right);
		mBtnNavRightTv = (TextView) findViewById(R.id.btn_nav_right_tv);
		mLeftLine = (ImageView) findViewById(R.id.title_line_left);
		mRightLine = (ImageView) findViewById(R.id.title_line_right);
		small_title = (RelativeLayout) findViewById(R.id.small_title);

	}

	/**
	 * Built during instance construction with this activity and shared by both left-button
	 * helpers.
	 */
	private View.OnClickListener leftNavBtnListener = new LeftNavClickListener(this);

	private View.OnClickListener rightNavBtnListener = new RightNavClickListener(this);

	public void loadProgressDialog(String tips) {
		// Any earlier dialog is dismissed before it is replaced, so only one progress dialog is
		// tracked.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(tips);
		mProgressDialog.show();
	}

	protected void loadProgressDialog(String tips, boolean cancelable) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new ProgressDialog(mContext);
		// With cancelable false the back key cannot dismiss the spinner; dismissProgressDialog
		// must close it.
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(tips);
		mProgressDialog.show();
	}

	public void startActivity(Activity mActivity, Intent mIntent) {

		mActivity.startActivity(mIntent);
	}

	public KcApplication getKcApplication() {
		return (KcApplication) getApplicationContext();
	}

	public void setValueToIntent(Intent intent, String key, Object object) {
		// Picks a putExtra call by runtime type; null and any other type, including primitive
		// arrays such as int[], add no extra.
		if (object instanceof Boolean) {
			intent.putExtra(key, (Boolean) object);
		} else if (object instanceof Boolean[]) {
			intent.putExtra(key, (Boolean[]) object);
		} else if (object instanceof String) {
			intent.putExtra(key, (String) object);
		} else if (object instanceof String[]) {
			intent.putExtra(key, (String[]) object);
		} else if (object instanceof Integer) {
			intent.putExtra(key, (Integer) object);
		} else if (object instanceof Integer[]) {
			intent.putExtra(key, (Integer[]) object);
		} else if (object instanceof Long) {
			intent.putExtra(key, (Long) object);
		} else if (object instanceof Long[]) {
			intent.putExtra(key, (Long[]) object);
		} else if (object instanceof Double) {
			intent.putExtra(key, (Double) object);
		} else if (object instanceof Double[]) {
			intent.putExtra(key, (Double[]) object);
		} else if (object instanceof Float) {
			intent.putExtra(key, (Float) object);
		} else if (object instanceof Float[]) {
			intent.putExtra(key, (Float[]) object);
		}
	}

	public void startActivity(Activity mActivity, Class classt, NameValuePair... parames) {
		// A varargs call with no pairs passes an empty array, not null, so the activity still
		// starts; only an explicit null array skips the start.
		if (parames != null) {
			Intent mIntent = new Intent(mActivity, classt);
			// NameValuePair values are Strings, so this takes the String branch, and a null value
			// adds nothing.
			for (NameValuePair namedValue : parames) {
				setValueToIntent(mIntent, namedValue.getName(), namedValue.getValue());
			}

			startActivity(mActivity, mIntent);
		}
	}

	public void startActivity(Activity mActivity, Class classt) {
		startActivity(mActivity, new Intent(mActivity, classt));

	}

	public void startActivity(Activity mActivity, Class classt, Map map) {
		if (map != null) {
			Intent mIntent = new Intent(mActivity, classt);
			// Keys are cast to String, so a non-String key throws ClassCastException; a null map
			// starts no activity.
			for (Map.Entry me : (Set<Map.Entry>) map.entrySet()) {
				setValueToIntent(mIntent, (String) me.getKey(), me.getValue());
			}
			startActivity(mActivity, mIntent);
		}

	}

	protected void initBroadcastReceiver(String action) {
		// Drops any earlier receiver first so this activity holds at most one registration.
		unregisterKcBroadcast();
		IntentFilter mBackListFilter = new IntentFilter();
		mBackListFilter.addAction(action);

		// The receiver forwards each matching broadcast to handleKcBroadcast on this activity.
		kcBroadcastReceiver = new KcBroadcastReceiver(this);

		registerReceiver(kcBroadcastReceiver, mBackListFilter);
	}

	public void unregisterKcBroadcast() {
		if (kcBroadcastReceiver != null) {
			unregisterReceiver(kcBroadcastReceiver);
			kcBroadcastReceiver = null;
		}
	}

	public void handleKcBroadcast(Context context, Intent intent) {
		// The default reaction unregisters the receiver, so without an override only the first
		// matching broadcast is handled.
		unregisterKcBroadcast();

	}

	/**
	 * Builds and shows a two-button dialog anchored at the bottom; a null label hides that button
	 * and leaves its listener unused. Example: with screenHeight 1920 and content measuring 300,
	 * lp.y is 1620, so the window starts 300 pixels above the bottom edge.
	 */
	public void showDIalogInBottom(String message,String cancelStr, String okStr, View.OnClickListener okListener,
			View.OnClickListener cancleListener,boolean cantouch) {
		final Dialog dialog = new Dialog(mContext, R.style.CommonDialogStyle);
		View contentView = View.inflate(mContext, R.layout.la_dialog_pop_twobtn, null);

		Button btn_ok = (Button) contentView.findViewById(R.id.la_diolog_btn_ok);
		Button btn_cancel = (Button) contentView.findViewById(R.id.la_diolog_btn_cancel);
		TextView tv_contne = (TextView) contentView.findViewById(R.id.la_diolog_tv_hint);
		tv_contne.setText(message);

		if (null == cancelStr) {
			btn_cancel.setVisibility(View.GONE);
		} else {
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(cancelStr);
			btn_cancel.setOnClickListener(cancleListener);
		}

		if (null == okStr) {
			btn_ok.setVisibility(View.GONE);
		} else {
			btn_ok.setVisibility(View.VISIBLE);
			btn_ok.setText(okStr);
			btn_ok.setOnClickListener(okListener);
		}
		// 设置参数
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(cantouch);
		dialog.setCancelable(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP);
		lp.x = 0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int wideght = AppConfig2.screenWidth;
		// UNSPECIFIED specs let the content report its natural height, which sizes the window and
		// sets its offset.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));

		int windowHeight = contentView.getMeasuredHeight();
		lp.y = AppConfig2.screenHeight - windowHeight;
		lp.width = wideght;
		lp.height = contentView.getMeasuredHeight();
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);

		// The content starts one configured screen height below its place and slides up to zero
		// offset over 500 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0, AppConfig2.screenHeight, 0);
		animation.setDuration(500);
		contentView.startAnimation(animation);
		dialog.show();
		// Set after show; because the dialog is cancelable, the back key and, when cantouch is
		// true, an outside tap both reach this listener.
		dialog.setOnCancelListener(new ShownBottomDialogCancelListener(this, dialog));

	}

	/**
	 * Same layout and animation as showDIalogInBottom, but with a different cancel listener, and
	 * the dialog is returned unshown for the caller to show.
	 */
	public Dialog getDIalogInBottom(String message,String cancelStr, String okStr, View.OnClickListener okListener,
			View.OnClickListener cancleListener,boolean cantouch) {
		final Dialog dialog = new Dialog(mContext, R.style.CommonDialogStyle);
		View contentView = View.inflate(mContext, R.layout.la_dialog_pop_twobtn, null);

		Button btn_ok = (Button) contentView.findViewById(R.id.la_diolog_btn_ok);
		Button btn_cancel = (Button) contentView.findViewById(R.id.la_diolog_btn_cancel);
		TextView tv_contne = (TextView) contentView.findViewById(R.id.la_diolog_tv_hint);
		tv_contne.setText(message);

		if (null == cancelStr) {
			btn_cancel.setVisibility(View.GONE);
		} else {
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setText(cancelStr);
			btn_cancel.setOnClickListener(cancleListener);
		}

		if (null == okStr) {
			btn_ok.setVisibility(View.GONE);
		} else {
			btn_ok.setVisibility(View.VISIBLE);
			btn_ok.setText(okStr);
			btn_ok.setOnClickListener(okListener);
		}
		// 设置参数
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(cantouch);
		dialog.setCancelable(true);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP);
		lp.x = 0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int wideght = AppConfig2.screenWidth;
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));

		int windowHeight = contentView.getMeasuredHeight();
		lp.y = AppConfig2.screenHeight - windowHeight;
		lp.width = wideght;
		lp.height = contentView.getMeasuredHeight();
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);

		TranslateAnimation animation = new TranslateAnimation(0, 0, AppConfig2.screenHeight, 0);
		animation.setDuration(500);
		contentView.startAnimation(animation);
		dialog.setOnCancelListener(new BottomDialogCancelListener(this, dialog));

		return dialog;
	}

	/**
	 * Html.fromHtml parses the message, and concatenating it with a string turns it back into
	 * plain text, so tags are stripped rather than styled; style is forwarded to the builder's
	 * create.
	 */
	protected Dialog getYesNoDialog(String title, String message,
			String yesBtn, String NoBtn, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener,
			DialogInterface.OnCancelListener cancelListener,boolean cantouch,int style) {
		YesNoDialogBuilder builder = new YesNoDialogBuilder(mContext);
		builder.setTitle(title);
		builder.setMessage("" + Html.fromHtml(message));
		builder.setPositiveButton(yesBtn, yesListener);
		builder.setNegativeButton(NoBtn, noListener);
		builder.setOnCancelListener(cancelListener);
		YesNoDialog dialog = builder.create(style);
		dialog.setCanceledOnTouchOutside(cantouch);
		return dialog;
	}

    /**
     * The showYesNoDialog overloads differ in whether title and message are resource ids or
     * strings; the overloads without label arguments take OK and Cancel from string resources.
     * Every overload shows the dialog at once.
     */
    protected void showYesNoDialog(int titleId, int msgId, DialogInterface.OnClickListener yesListener,
          DialogInterface.OnClickListener noListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(titleId);
        builder.setMessage(msgId);
        builder.setPositiveButton(getResources().getString(R.string.ok), yesListener);
        builder.setNegativeButton(getResources().getString(R.string.cancel),noListener);
        Dialog dialog = builder.create();
        dialog.show();
      }  
    protected void showYesNoDialog(int titleId, String msgId, DialogInterface.OnClickListener yesListener,
          DialogInterface.OnClickListener noListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(titleId);
        builder.setMessage(msgId);
        builder.setPositiveButton(getResources().getString(R.string.ok), yesListener);
        builder.setNegativeButton(getResources().getString(R.string.cancel),noListener);
        Dialog dialog = builder.create();
        dialog.show();
      }  
    protected void showYesNoDialog(String title, int msgId, DialogInterface.OnClickListener yesListener,
          DialogInterface.OnClickListener noListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(msgId);
        builder.setPositiveButton(getResources().getString(R.string.ok), yesListener);
        builder.setNegativeButton(getResources().getString(R.string.cancel),noListener);
        Dialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Also routes cancellation of the dialog to the given listener.
     */
    public void showYesNoDialog(String title, String msgId, DialogInterface.OnClickListener yesListener,
            DialogInterface.OnClickListener noListener,DialogInterface.OnCancelListener cancle) {
          CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
          builder.setTitle(title);
          builder.setMessage(msgId);
          builder.setPositiveButton(getResources().getString(R.string.ok), yesListener);
          builder.setNegativeButton(getResources().getString(R.string.cancel),noListener);
          builder.setOnCancelListener(cancle);
          Dialog dialog = builder.create();
          dialog.show();
      }
    /**
     * The caller supplies both button labels, and the message is HTML-parsed and flattened to
     * plain text as in getYesNoDialog.
     */
    protected void showYesNoDialog(String title, String msgId,String ok,String cancel
    		,DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener,DialogInterface.OnCancelListener cancle) {
      CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
      builder.setTitle(title);
      builder.setMessage("" + Html.fromHtml(msgId));
      builder.setPositiveButton(ok, yesListener);
      builder.setNegativeButton(cancel, noListener);
      builder.setOnCancelListener(cancle);
      Dialog dialog = builder.create();
      dialog.show();
  }

	/**
	 * As an inner class, the no-argument constructor binds to the enclosing activity; the other
	 * constructor takes any LaBaseActivity as the target.
	 */
	public class KcBroadcastReceiver extends BroadcastReceiver {

		final LaBaseActivity activity;

		public KcBroadcastReceiver() {
			this(LaBaseActivity.this);
		}

		public KcBroadcastReceiver(LaBaseActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// All handling is delegated; the receiver keeps no state beyond its target.
			activity.handleKcBroadcast(context, intent);
		}

	}
}
