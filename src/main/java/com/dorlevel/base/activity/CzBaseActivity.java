package com.dorlevel.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.KcBaseLibActivity;
import com.quadalor.R;

/**
 * Cz 版本页面的基类：标题栏（返回键、标题）、内容区、进度框。
 */
public class CzBaseActivity extends KcBaseLibActivity {
	protected TextView mTitleTextView;
	protected Resources resource;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resource = getResources();
		super.setContentView(R.layout.cz_base_layout);
		mTitleTextView = (TextView) findViewById(R.id.cz_title_tv);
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
}
