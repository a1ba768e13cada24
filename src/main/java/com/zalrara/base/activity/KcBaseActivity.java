package com.zalrara.base.activity;

import android.app.Activity;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.v100.EditTextSizeWatcher;
import com.gl.v100.AlertDialogBuilder;
import com.gl.v100.ContextHelper;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.quadalor.base.KcCoreService;

import java.util.Map;

public class KcBaseActivity extends Activity {
	public Activity mContext = this;
	/*
	 * 延时后重新显示 small_title
	 */
	private static final char MSG_CloseTips = 1001;
	public Handler mBaseHandler;
	
	protected KcBroadcastReceiver kcBroadcastReceiver;

	protected KcCoreService kcCoreService;

	/** 通用Toast */
	protected ContextHelper mToast;
	public void adjustSoftInput(Activity objActivity) {
		objActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before the subclass calls setContentView, which is why it sits in the
		// base onCreate ahead of any subclass layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		resource = this.getResources();
		// The callback returns false, so after handleBaseMessage the Handler's own handleMessage
		// still gets the message.
		mBaseHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				handleBaseMessage(msg);
				return false;
			}
		});
		mToast = new ContextHelper(this);
		// Only a state saved with HomeExit set triggers restore, and only if the contact or
		// call-log list is empty.
		if (savedInstanceState != null && savedInstanceState.getBoolean("HomeExit")) {
			if(KcPhoneCallHistory.CONTACTLIST.size() == 0 
					|| KcPhoneCallHistory.callLogs.size() == 0){
				KcPhoneCallHistory.loadCallLog();
			}
		}
	}

	public void handleBaseMessage(Message msg) {
		switch (msg.what) {
		case MSG_CloseTips:
			try {
				// small_title stays null unless initTitleNavBar ran and found the view; the catch
				// absorbs the resulting NullPointerException.
				small_title.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here keeps a still-registered receiver from outliving the activity.
		unregisterKcBroadcast();
	}

	/**
	 * 控制软键盘的方式
	 * 
	 * @param objActivity
	 */

	public void hideSoftInput(Activity objActivity) {
		objActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 初始化广播
	 */
	protected void initBroadcastReceiver(String type) {
		// Drops any previous receiver first, so at most one is registered, and it listens for the
		// single action passed in.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(type);
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		registerReceiver(kcBroadcastReceiver, filter);
	}

	public void handleKcBroadcast(Context context, Intent intent) {
		// By default a receiver fires once, because the first broadcast unregisters it. Subclasses
		// override this to handle the intent.
		unregisterKcBroadcast();
	}

	/**
	 * 取消广播
	 */
	protected void unregisterKcBroadcast() {
		if (kcBroadcastReceiver != null) {
			this.unregisterReceiver(kcBroadcastReceiver);
			// Clearing the field makes repeated calls no-ops; unregisterReceiver throws
			// IllegalArgumentException for a receiver that is not registered.
			kcBroadcastReceiver = null;
		}
	}
	public KcApplication getKcApplication() {
		return (KcApplication) getApplicationContext();
	}
	public void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
	public void startActivity(Activity activity, Class targetClass) {
		Intent intent = new Intent(activity, targetClass);
		this.startActivity(activity, intent);
	}

	/**
	 * 带参数的Activity页面跳转.<br \>
	 * 使用方法如下<br \>
	 * protected void HandleLeftNavBtn() { NameValuePair[] newValues = new
	 * BasicNameValuePair[2]; newValues[0] = new BasicNameValuePair("params1",
	 * "values"); newValues[1] = new BasicNameValuePair("params2", "values");
	 * this.startActivity(this, KcWebViewActivity.class, newValues); }
	 * 
	 * @param activity
	 * @param targetClass
	 * @param newValues
	 */
	public void startActivity(Activity activity, Class targetClass,
			org.apache.http.NameValuePair... newValues) {
		// Passing null as the varargs array starts nothing. An empty array still starts the target
		// with no extras.
		if (newValues != null) {
			Intent objIntent = new Intent(activity, targetClass);
			for (org.apache.http.NameValuePair params : newValues) {
				setValueToIntent(objIntent, params.getName(), params.getValue());
			}
			this.startActivity(activity, objIntent);
		}
	}

	public void startActivity(Activity activity, Class targetClass,
			Map<String, Object> newValues) {
		if (newValues != null) {
			Intent objIntent = new Intent(activity, targetClass);
			// Each entry goes through setValueToIntent, so values of unsupported types are left
			// out without any error.
			for (Map.Entry<String, Object> entry : newValues.entrySet()) {
				setValueToIntent(objIntent, entry.getKey(), entry.getValue());
			}
			this.startActivity(activity, objIntent);
		}
	}

	public void setValueToIntent(Intent objIntent, String key, Object value) {
		// Boxed scalars are unboxed to primitive extras. Boxed arrays such as Integer[] match
		// putExtra's Serializable overload, not the primitive-array overloads. null and any other
		// type fall through every branch, and nothing is added.
		if (value instanceof Boolean)
			objIntent.putExtra(key, ((Boolean) value).booleanValue());
		else if (value instanceof Boolean[])
			objIntent.putExtra(key, (Boolean[]) value);
		else if (value instanceof String)
			objIntent.putExtra(key, (String) value);
		else if (value instanceof String[])
			objIntent.putExtra(key, (String[]) value);
		else if (value instanceof Integer)
			objIntent.putExtra(key, ((Integer) value).intValue());
		else if (value instanceof Integer[])
			objIntent.putExtra(key, (Integer[]) value);
		else if (value instanceof Long)
			objIntent.putExtra(key, ((Long) value).longValue());
		else if (value instanceof Long[])
			objIntent.putExtra(key, (Long[]) value);
		else if (value instanceof Double)
			objIntent.putExtra(key, ((Double) value).doubleValue());
		else if (value instanceof Double[])
			objIntent.putExtra(key, (Double[]) value);
		else if (value instanceof Float)
			objIntent.putExtra(key, ((Float) value).floatValue());
		else if (value instanceof Float[])
			objIntent.putExtra(key, (Float[]) value);
	}

	/**
	 * 显示确定对话框
	 * 
	 * @param @param msg显示内容
	 */

	protected void showMessageDialog(int titleId, String msg) {
		AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
		builder.setTitle(titleId);
		builder.setMessage(msg);
		builder.setPositiveButton(getResources().getString(R.string.ok), null);
		builder.create().show();
	}

	protected void showMessageDialog(String title, String msg) {
		AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(getResources().getString(R.string.ok), null);
		builder.create().show();
	}

	protected void showMessageDialog(String title, String msg,
			boolean cancelable) {
		AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(getResources().getString(R.string.ok), null);
		builder.create().show();
	}

	/**
	 * @param titleMsg
	 *            标题提示
	 * @param msg
	 *            提示框显示信息
	 * @param left
	 *            下面左边提示
	 * @param right
	 *            下面右边提示
	 * @param listenerLeft
	 *            左边点击事件
	 * @param listenerRight
	 *            右边点击事件
	 */
	protected void showYesNoDialog(String titleMsg, String msg, String left,
			String right, DialogInterface.OnClickListener listenerLeft,
			DialogInterface.OnClickListener listenerRight,
			DialogInterface.OnCancelListener oncancel) {
		AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
		builder.setTitle(titleMsg);
		// Concatenating with "" turns the Spanned result into a plain String: the HTML tags are
		// stripped and their styling is lost.
		builder.setMessage(Html.fromHtml(msg) + "");
		builder.setPositiveButton(left, listenerLeft);
		builder.setNegativeButton(right, listenerRight);
		builder.setOnCancelListener(oncancel);
		builder.create().show();
	}

	protected void showYesNoDialog(String tilte, int msg,
			DialogInterface.OnClickListener left,
			DialogInterface.OnClickListener right) {
		AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
		builder.setTitle(tilte);
		builder.setMessage(msg);
		builder.setPositiveButton(getResources().getString(R.string.ok), left);
		builder.setNegativeButton(getResources().getString(R.string.cancel), right);
		builder.create().show();
	}

	protected void showYesNoDialog(int tilte, int msg,
			DialogInterface.OnClickListener left,
			DialogInterface.OnClickListener right) {
		AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
		builder.setTitle(tilte);
		builder.setMessage(msg);
		builder.setPositiveButton(getResources().getString(R.string.ok), left);
		builder.setNegativeButton(getResources().getString(R.string.cancel), right);
		builder.create().show();
	}

	protected void showYesNoDialog(int title, String msg,
			DialogInterface.OnClickListener left,
			DialogInterface.OnClickListener right) {
		AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(getResources().getString(R.string.ok), left);
		builder.setNegativeButton(getResources().getString(R.string.cancel), right);
		builder.create().show();
	}

	public void loadProgressDialog(String showMessage) {
		// Dismisses any dialog still referenced, so repeated calls leave only the newest spinner
		// on screen.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(showMessage);
		mProgressDialog.show();
	}
	
	protected void loadProgressDialog(String showMessage,boolean cancel) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(cancel);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(showMessage);
		mProgressDialog.show();
	}

	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later load or dismiss does not act on
		// a stale dialog.
		mProgressDialog = null;
	}

	/** 进度条对话框 */
	protected ProgressDialog mProgressDialog;

	public TextView mTitleTextView;
	protected LinearLayout mBtnNavLeft;
	protected TextView mBtnNavLeftTv;
	private ImageView mLeftLine;

	protected LinearLayout mBtnNavRight;
	protected TextView mBtnNavRightTv;
	private ImageView mRightLine;
	protected RelativeLayout small_title;

	protected void initTitleNavBar() {
		mTitleTextView = (TextView) findViewById(R.id.sys_title_txt);
		mBtnNavLeft = (LinearLayout) findViewById(R.id.btn_nav_left);
		mBtnNavLeftTv = (TextView) findViewById(R.id.btn_nav_left_tv);
		mBtnNavRight = (LinearLayout) findViewById(R.id.btn_nav_right);
		mBtnNavRightTv = (TextView) findViewById(R.id.btn_nav_right_tv);
		mLeftLine = (ImageView) findViewById(R.id.title_line_left);
		mRightLine = (ImageView) findViewById(R.id.title_line_right);
		small_title = (RelativeLayout) findViewById(R.id.small_title);
	}

	public void initTipsLayout(String mTipsLayoutText) {
		if (small_title == null || TextUtils.isEmpty(mTipsLayoutText)) {
			return;
		}
		small_title.setVisibility(View.GONE);
		// After 3000 ms, handleBaseMessage receives MSG_CloseTips and makes small_title visible
		// again.
		mBaseHandler.sendEmptyMessageDelayed(MSG_CloseTips, 3000);
	}

	public void hideTitleBar(Activity objActivity) {
		objActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void hideRightNavaBtn() {
		mBtnNavRightTv.setVisibility(View.INVISIBLE);
	}

	protected void showLeftNavaBtn(int res) {
		mBtnNavLeftTv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(res);
		// setCompoundDrawables draws using the drawable's current bounds, so they are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mBtnNavLeftTv.setCompoundDrawables(drawable, null, null, null);
		mLeftLine.setVisibility(View.VISIBLE);
		mBtnNavLeft.setOnClickListener(leftNavBtnListener);
	}

	protected void showLeftTxtBtn(String txt) {
		mBtnNavLeftTv.setVisibility(View.VISIBLE);
		mBtnNavLeftTv.setText(txt);
		mLeftLine.setVisibility(View.VISIBLE);
		mBtnNavLeft.setOnClickListener(leftNavBtnListener);
	}

	public void showRightNavaBtn(int res) {
		mBtnNavRightTv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(res);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mBtnNavRightTv.setCompoundDrawables(drawable, null, null, null);
		mRightLine.setVisibility(View.VISIBLE);
		mBtnNavRight.setOnClickListener(rightNavBtnListener);
	}

	protected void showRightTxtBtn(String txt) {
		mBtnNavRightTv.setVisibility(View.VISIBLE);
		mBtnNavRightTv.setText(txt);
		mRightLine.setVisibility(View.VISIBLE);
		mBtnNavRight.setOnClickListener(rightNavBtnListener);
	}

	protected void setTitleGone() {
		// 8 is View.GONE.
		small_title.setVisibility(8);
	}

	public void HandleLeftNavBtn() {

		// The default left-button action closes the screen. An override that should still close
		// must call finish() itself.
		finish();
		/**
		 * 实现左侧按钮时的回调. <br>
		 * 重载时，需要写上以下方法： <code>
		 * // 当前页面关闭
		 * finish();
		 * </code>
		 * 
		 */
	}

	/**
	 * Both listeners only forward to the overridable hooks, so subclasses change button behaviour
	 * by overriding HandleLeftNavBtn/HandleRightNavBtn, not by replacing listeners.
	 */
	private View.OnClickListener leftNavBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HandleLeftNavBtn();
		}
	};

	public void HandleRightNavBtn() {
		/**
		 * 实现右侧按钮时的回调. <br>
		 * 重载时，需要写上以下方法： <code>
		 * 右键事件处理
		 * </code>
		 * 
		 */
	}

	private View.OnClickListener rightNavBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HandleRightNavBtn();
		}
	};
	protected Resources resource;
	/**
	 * The message argument becomes the dialog title and okMessage becomes the body. The buttons
	 * always read ok and cancel.
	 */
	public void showYesNoDialog(String message, String okMessage, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener CancelListener, DialogInterface.OnCancelListener objOnCancelListener){
		AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
		builder.setTitle(message);
		builder.setMessage(okMessage);
		builder.setPositiveButton(getResources().getString(R.string.ok), okListener);
		builder.setNegativeButton(getResources().getString(R.string.cancel), CancelListener);
		builder.setOnCancelListener(objOnCancelListener);
		builder.create().show();
	}
	protected void setEditTextTextSize(EditText etext){
		// An empty field gets size 16 and non-empty text gets 20. The attached EditTextSizeWatcher
		// receives the field, presumably to adjust size as the text changes.
		if(etext.getText().length() == 0){
			etext.setTextSize(16);
		}else{
			etext.setTextSize(20);
		}
		etext.addTextChangedListener(new EditTextSizeWatcher(this, etext));
	}

	/**
	 * 广播接收器.
	 */
	public static class KcBroadcastReceiver extends BroadcastReceiver {
		/**
		 * The receiver holds a strong reference to the activity, so it must be unregistered, as
		 * onDestroy does, or the activity stays reachable.
		 */
		final KcBaseActivity baseActivity;

		public KcBroadcastReceiver(final KcBaseActivity activity) {
			baseActivity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			baseActivity.handleKcBroadcast(context, intent);
		}
	}

}
