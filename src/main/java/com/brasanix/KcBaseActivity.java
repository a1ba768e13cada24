package com.brasanix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.service.KcLoginActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcUserConfig;
import com.zalrara.base.widgets.CustomToast;

/**
 * 界面基类：标题栏(systitle)、提示、进度框、对话框和登录提示
 */
public class KcBaseActivity extends KcBaseLibActivity {

	protected CustomToast mToast;
	protected ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mToast = new CustomToast(this);
	}

	/* 界面顶部导航按钮 */
	protected TextView mTitleTextView; // title
	protected TextView title_right_txt; // 右侧单独的文字信息
	private LinearLayout mBtnNavLeft; // 左侧按钮
	private LinearLayout mBtnNavRight; // 右侧按钮
	protected ImageView mLeftIcon; // 左侧Icon
	protected ImageView mRightIcon; // 右侧Icon
	private LinearLayout mLeftLine; // 左侧父视图
	private LinearLayout mRightLine; // 右侧父视图

	/* 初始化导航栏 */
	protected void initTitleNavBar() {
		mTitleTextView = (TextView) findViewById(R.id.sys_title_txt);
		title_right_txt = (TextView) findViewById(R.id.title_right_txt);
		mBtnNavLeft = (LinearLayout) findViewById(R.id.btn_nav_left);
		mBtnNavRight = (LinearLayout) findViewById(R.id.btn_nav_right);
		mLeftIcon = (ImageView) findViewById(R.id.title_back);
		mRightIcon = (ImageView) findViewById(R.id.title_setting);
		mLeftLine = (LinearLayout) findViewById(R.id.title_vertical_line_left);
		mRightLine = (LinearLayout) findViewById(R.id.title_vertical_line_right);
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
	protected void showRightTxtBtn() {
		title_right_txt.setVisibility(View.VISIBLE);
		mRightLine.setVisibility(View.VISIBLE);
		mBtnNavRight.setOnClickListener(rightNavBtnListener);
	}

	/* 左侧按钮点击基类处理 */
	protected void HandleLeftNavBtn() {
		this.finish();
	}

	/* 右侧按钮点击基类处理 */
	protected void HandleRightNavBtn() {
	}

	/* 加载对话框 */
	protected void loadProgressDialog(String msgString) {
		loadProgressDialog(msgString, true);
	}

	/* 加载对话框，cancelable 为假时不能取消 */
	protected void loadProgressDialog(String msgString, boolean cancelable) {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.setMessage(msgString);
		mProgressDialog.show();
	}

	/* 去掉进度条 */
	protected void dismissProgressDialog() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		mProgressDialog = null;
	}

	/* 显示Yes/No 提示框 */
	protected void showYesNoDialog(int msgTitle, int msgString, DialogInterface.OnClickListener btn_ok_listener,
			DialogInterface.OnClickListener btn_cancel_listener) {
		showYesNoDialog(getString(msgTitle), getString(msgString), "确定", "取消", btn_ok_listener, btn_cancel_listener);
	}

	protected void showYesNoDialog(int msgTitle, String msgString, DialogInterface.OnClickListener btn_ok_listener,
			DialogInterface.OnClickListener btn_cancel_listener) {
		showYesNoDialog(getString(msgTitle), msgString, "确定", "取消", btn_ok_listener, btn_cancel_listener);
	}

	protected void showYesNoDialog(String msgTitle, String msgString, String okbutton, String cancelbutton,
			DialogInterface.OnClickListener btn_ok_listener, DialogInterface.OnClickListener btn_cancel_listener) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(msgTitle);
		builder.setMessage(msgString);
		builder.setPositiveButton(okbutton, btn_ok_listener);
		builder.setNegativeButton(cancelbutton, btn_cancel_listener);
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	/* 显示提示框 */
	protected void showMessageDialog(int msgTitle, String msgString) {
		showMessageDialog(getString(msgTitle), msgString);
	}

	/* 显示提示框 */
	protected void showMessageDialog(String msgTitle, String msgString) {
		showYesNoDialog(msgTitle, msgString, "确定", "取消", null, null);
	}

	/* 只有确定按钮的消息提示框 */
	protected void showMessageDialog(String msgTitle, String msgString, boolean hasCancelBtn) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(msgTitle);
		builder.setMessage(msgString);
		builder.setPositiveButton("确定", null);
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	public static void showMessageDialog(int msgTitle, String msgString, int dialogId,
			DialogInterface.OnClickListener btn_ok_listener, Context mContext, String okbutton) {
		try {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle(mContext.getResources().getString(msgTitle));
			builder.setMessage(msgString);
			builder.setPositiveButton(okbutton, btn_ok_listener);
			CustomDialog dialog = builder.create();
			dialog.setDialogId(dialogId);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class LoginBtnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			intent.setClass(mContext, KcLoginActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * 未登录时提示去登录并返回false
	 */
	protected boolean isLogin(int msgid) {
		if (!KcUserConfig.checkHasAccount(mContext)) {
			showYesNoDialog(R.string.lb_alter, msgid, new LoginBtnClickListener(), null);
			return false;
		} else {
			return true;
		}
	}

	protected boolean isLogin() {
		return KcUserConfig.checkHasAccount(mContext);
	}

	/**
	 * 输入框为空时字号16，否则20
	 */
	protected void setEditTextTextSize(final EditText et) {
		if (et.getText().length() == 0) {
			et.setTextSize(16);
		} else {
			et.setTextSize(20);
		}
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					et.setTextSize(16);
				} else {
					et.setTextSize(20);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
