package com.gl.la;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zalrara.la.activity.me.LaHeadEditActivity;
import com.zalrara.la.base.fragment.LaMeFragment;

/**
 * “我”页头像选项框的“更换头像”：打开换头像页（当前头像地址和性别），结果回到“我”页（请求 1003）
 */
public class ChangeHeadClickListener implements View.OnClickListener {
	final LaMeFragment fragment;
	final Dialog dialog;

	public ChangeHeadClickListener(LaMeFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(fragment.mContext, LaHeadEditActivity.class);
		intent.putExtra("picurl", LaMeFragment.getHeadUrl(fragment));
		intent.putExtra("sex", PrefsUtil.getInt(fragment.mContext, "PREFS_SEX_OF_LA"));
		fragment.startActivityForResult(intent, 1003);
	}
}
