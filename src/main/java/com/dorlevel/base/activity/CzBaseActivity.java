package com.dorlevel.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.KcBaseLibActivity;
import com.dorlevel.common.CzDialogManager;
import com.quadalor.R;

/**
 * Cz 版本页面的基类：标题栏（返回键、标题、右边的按钮）、内容区、进度框和提示框。context、handler、resources、
 * titleView、setContentLayout、setLeftButton 是 mContext、mBaseHandler、resource、mTitleTextView、
 * setContentMyView、showLeftNavaBtn 的另一个名字。
 */
public class CzBaseActivity extends KcBaseLibActivity {
	protected TextView mTitleTextView;
	protected Resources resource;
	private ProgressDialog progressDialog;
	protected Context context;
	protected Handler handler;
	protected Resources resources;
	protected TextView titleView;
	protected DialogHelper dialogHelper = new DialogHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resource = getResources();
		super.setContentView(R.layout.cz_base_layout);
		mTitleTextView = (TextView) findViewById(R.id.cz_title_tv);
		context = mContext;
		handler = mBaseHandler;
		resources = resource;
		titleView = mTitleTextView;
	}

	protected void setContentLayout(int layoutId) {
		setContentMyView(layoutId);
	}

	protected void setLeftButton(int resId) {
		showLeftNavaBtn(resId);
	}

	/** 显示右边的按钮，点击为 onRightButtonClick */
	protected void setRightButton(int resId) {
		ImageView right = (ImageView) findViewById(R.id.cz_title_right);
		right.setImageResource(resId);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightButtonClick();
			}
		});
	}

	protected void onRightButtonClick() {
	}

	/** 把页面布局放进标题栏下的内容区 */
	protected void setContentMyView(int layoutId) {
		ViewGroup content = (ViewGroup) findViewById(R.id.cz_base_content);
		LayoutInflater.from(this).inflate(layoutId, content, true);
	}

	/** 显示左边的返回键，点击关闭页面 */
	protected void showLeftNavaBtn(int resId) {
		ImageView left = (ImageView) findViewById(R.id.cz_title_left);
		left.setImageResource(resId);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void setTheBackgroundColor(int color) {
		findViewById(R.id.cz_base_content).setBackgroundColor(color);
	}

	protected void loadProgressDialog() {
		loadProgressDialog(resource.getString(R.string.cz_loading));
	}

	protected void loadProgressDialog(String message) {
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(this, null, message, true, true);
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void goActivity(Context context, Class<? extends Activity> cls) {
		startActivity(new Intent(context, cls));
	}

	/** 提示框（一个确定按钮）和确认框（确定、取消） */
	public class DialogHelper {
		public AlertDialog showMessageDialog(String title, String message) {
			return new AlertDialog.Builder(CzBaseActivity.this).setTitle(title).setMessage(message)
					.setPositiveButton(R.string.cz_ok, null).show();
		}

		public AlertDialog showConfirmDialog(int titleId, String message, DialogInterface.OnClickListener okListener,
				DialogInterface.OnClickListener cancelListener) {
			return CzDialogManager.getInstance().showDialog(CzBaseActivity.this, getString(titleId), message,
					getString(R.string.cz_ok), getString(R.string.cz_cancel), okListener, cancelListener);
		}
	}
}
