/*
 * Lets the user pick one of two sex options during registration. A tap highlights the option,
 * records it in the sex field and opens a confirm dialog whose button and cancel listeners receive
 * this activity. The static accessors give outside code the context, the sex value and
 * resetSelection. onCreate stores the isRegistered extra in prefs and marks registration as in
 * progress.
 */
package com.zalrara.la.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.CancelSexDialogListener;
import com.gl.la.ConfirmSexDialogListener;
import com.gl.la.FemaleSexCancelListener;
import com.gl.la.Logger;
import com.gl.la.MaleSexCancelListener;
import com.gl.la.PrefsUtil;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.weibo.LaWeiboShareWebViewActivity;

public class LaSexActivity extends LaBaseActivity implements View.OnClickListener {

	private ImageView maleIcon, femaleIcon;
	private LinearLayout maleLayout, femaleLayout;
	private TextView maleText, femaleText, agreeServiceText;

	/**
	 * -1 until an option is tapped; 1 is set by the male layout and 2 by the female layout. A tap
	 * on the option already chosen is ignored, so its dialog is not opened again.
	 */
	private int sex = -1;

	/**
	 * Taken from the isRegistered intent extra (false when absent) and copied into
	 * la_reg_register.
	 */
	private boolean isRegistered = false;

	public static Activity getActivityContext(LaSexActivity laSexActivity) {
		return laSexActivity.mContext;
	}

	private void initViews() {
		maleLayout = (LinearLayout) findViewById(R.id.la_ll_sex_male);
		femaleLayout = (LinearLayout) findViewById(R.id.la_ll_sex_female);

		maleIcon = (ImageView) findViewById(R.id.la_iv_sex_male);
		femaleIcon = (ImageView) findViewById(R.id.la_iv_sex_female);

		maleText = (TextView) findViewById(R.id.la_tv_sex_male);
		femaleText = (TextView) findViewById(R.id.la_tv_sex_female);

		agreeServiceText = (TextView) findViewById(R.id.la_agree_service);

		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		agreeServiceText.setOnClickListener(this);
	}

	public static void setSex(LaSexActivity laSexActivity, int sex) {
		laSexActivity.sex = sex;
	}

	public static int getSex(LaSexActivity laSexActivity) {
		return laSexActivity.sex;
	}

	/**
	 * Returns both options to the unselected look: white backgrounds, gray icons and black text.
	 */
	private void resetSelection() {
		maleLayout.setBackgroundColor(resource.getColor(R.color.la_white));
		femaleLayout.setBackgroundColor(resource.getColor(R.color.la_white));
		maleIcon.setImageResource(R.drawable.la_male_gray);
		femaleIcon.setImageResource(R.drawable.la_female_gray);
		maleText.setTextColor(resource.getColor(R.color.la_black));
		femaleText.setTextColor(resource.getColor(R.color.la_black));
	}

	public static void resetSelection(LaSexActivity laSexActivity) {
		laSexActivity.resetSelection();
	}

	/**
	 * Left navigation only finishes, while the back key also writes -1 to la_reg_sex.
	 */
	@Override
	public void HandleLeftNavBtn() {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (AppUtil.isFastClick()) { // 判断是否快速连续点击
		} else {
			switch (v.getId()) {
			case R.id.la_ll_sex_male:

				if (sex != 1) { // 只有不选中的时候获得焦点
					sex = 1;

					// The tapped option gets the la_sex_selected background and white icon and
					// text, and the other option is forced back to the unselected look.
					femaleLayout.setBackgroundColor(resource
							.getColor(R.color.la_white));
					maleLayout.setBackgroundColor(resource
							.getColor(R.color.la_sex_selected));
					maleIcon.setImageResource(R.drawable.la_male_white);
					femaleIcon.setImageResource(R.drawable.la_female_gray);
					maleText.setTextColor(resource.getColor(R.color.la_white));
					femaleText.setTextColor(resource.getColor(R.color.la_black));

					Dialog dialog = getYesNoDialog(
							"温馨提示",
							getString(R.string.la_sex_confirm),
							getString(R.string.la_confirm),
							getString(R.string.la_cancel),
							new ConfirmSexDialogListener(this),
							new CancelSexDialogListener(this), null, false,
							R.layout.la_myself_dialog_yes);

					// Cancelling the dialog goes to MaleSexCancelListener, which is separate from
					// the two button listeners passed above.
					dialog.setOnCancelListener(new MaleSexCancelListener(this));

					dialog.show();
				}
				break;

			case R.id.la_ll_sex_female:

				if (sex != 2) {
					sex = 2;

					maleLayout.setBackgroundColor(resource
							.getColor(R.color.la_white));
					femaleLayout.setBackgroundColor(resource
							.getColor(R.color.la_sex_selected));
					maleIcon.setImageResource(R.drawable.la_male_gray);
					femaleIcon.setImageResource(R.drawable.la_female_white);
					maleText.setTextColor(resource.getColor(R.color.la_black));
					femaleText.setTextColor(resource.getColor(R.color.la_white));

					Dialog dialog = getYesNoDialog(
							"温馨提示",
							getString(R.string.la_sex_confirm),
							getString(R.string.la_confirm),
							getString(R.string.la_cancel),
							new ConfirmSexDialogListener(this),
							new CancelSexDialogListener(this), null, false,
							R.layout.la_myself_dialog_yes);

					dialog.setOnCancelListener(new FemaleSexCancelListener(this));

					dialog.show();
				}
				break;

			// Opens the service terms in the web view activity. The extra is a three-string array
			// that ends with the bundled asset page.
			case R.id.la_agree_service:
				Intent intent = new Intent();
				intent.setClass(mContext, LaWeiboShareWebViewActivity.class);
				intent.putExtra("AboutBusiness", new String[] {
						"用户服务协议",
						"service",
						"file:///android_asset/la_service_terms.html" });
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_select_sex);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la);
		showLeftNavaBtn(R.drawable.la_back);

		initViews();

		isRegistered = getIntent().getBooleanExtra("isRegistered", false);
		Logger.debug("uploadHead", "是否已经注册-11->" + isRegistered);
		PrefsUtil.putBoolean(mContext, "la_reg_register", isRegistered);

		// Marks registration as in progress through AppConfig2 on each creation of this screen.
		AppConfig2.setRegistering(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back clears any stored sex choice by writing -1 before closing.
			PrefsUtil.putInt(mContext, "la_reg_sex", -1);

			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
