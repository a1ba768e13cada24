package com.zalrara.la.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brasanix.wldh.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrara.base.widgets.CustomDialog;
import com.zalrara.base.widgets.CustomToast;

/**
 * Fragment base with the same helpers as LaBaseActivity: the shared message handler, a toast, the
 * title bar of the fragment's view, dialogs and activity starts.
 */
public class LaBaseFragment extends Fragment {

	public Activity mContext;
	public Resources resource;
	public CustomToast mToast;
	public Handler mBaseHandler;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public ProgressDialog mProgressDialog;

	public TextView mTitleTextView;
	public LinearLayout mBtnNavLeft;
	public TextView mBtnNavLeftTv;
	public LinearLayout mBtnNavRight;
	public TextView mBtnNavRightTv;
	public ImageView mLeftLine;
	public ImageView mRightLine;
	public RelativeLayout small_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		resource = getResources();
		mToast = new CustomToast(mContext);
		mBaseHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				handleBaseMessage(msg);
				return false;
			}
		});
	}

	/** 页面公共消息 */
	protected void handleBaseMessage(Message msg) {
	}

	/** 默认左边导航按钮：关闭所在页面 */
	protected void HandleLeftNavBtn() {
		mContext.finish();
	}

	/** 默认右边导航按钮 */
	protected void HandleRightNavBtn() {
	}

	/** 按键，未处理时为 false */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	private final View.OnClickListener leftNavBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HandleLeftNavBtn();
		}
	};

	private final View.OnClickListener rightNavBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HandleRightNavBtn();
		}
	};

	protected void initTitleNavBar(View view) {
		mTitleTextView = (TextView) view.findViewById(R.id.sys_title_txt);
		mBtnNavLeft = (LinearLayout) view.findViewById(R.id.btn_nav_left);
		mBtnNavLeftTv = (TextView) view.findViewById(R.id.btn_nav_left_tv);
		mBtnNavRight = (LinearLayout) view.findViewById(R.id.btn_nav_right);
		if (mBtnNavRight != null) {// 标题栏没有右按钮的页面（私信）不设
			mBtnNavRight.setOnClickListener(rightNavBtnListener);
		}
		mBtnNavRightTv = (TextView) view.findViewById(R.id.btn_nav_right_tv);
		mLeftLine = (ImageView) view.findViewById(R.id.title_line_left);
		mRightLine = (ImageView) view.findViewById(R.id.title_line_right);
		small_title = (RelativeLayout) view.findViewById(R.id.small_title);
	}

	protected void showLeftTxtBtn(String text) {
		mBtnNavLeftTv.setVisibility(View.VISIBLE);
		mBtnNavLeftTv.setText(text);
		mLeftLine.setVisibility(View.VISIBLE);
		mBtnNavLeft.setOnClickListener(leftNavBtnListener);
	}

	protected void showLeftNavaBtn(int resId) {
		mBtnNavLeftTv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mBtnNavLeftTv.setCompoundDrawables(drawable, null, null, null);
		mLeftLine.setVisibility(View.VISIBLE);
		mBtnNavLeft.setOnClickListener(leftNavBtnListener);
	}

	protected void showRightTxtBtn(String text) {
		mBtnNavRightTv.setVisibility(View.VISIBLE);
		mBtnNavRightTv.setText(text);
		mRightLine.setVisibility(View.VISIBLE);
		mBtnNavRight.setOnClickListener(rightNavBtnListener);
	}

	protected void loadProgressDialog(String tips) {
		dismissProgressDialog();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(tips);
		mProgressDialog.show();
	}

	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}

	protected void showYesNoDialog(String title, String message, DialogInterface.OnClickListener yesListener,
			DialogInterface.OnClickListener noListener, DialogInterface.OnCancelListener cancelListener) {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage("" + Html.fromHtml(message));
		builder.setPositiveButton(getResources().getString(R.string.ok), yesListener);
		builder.setNegativeButton(getResources().getString(R.string.cancel), noListener);
		builder.setOnCancelListener(cancelListener);
		Dialog dialog = builder.create();
		dialog.show();
	}

	public void startActivity(Activity activity, Class<?> target) {
		activity.startActivity(new Intent(activity, target));
	}
}
