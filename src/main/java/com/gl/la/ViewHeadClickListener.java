package com.gl.la;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalrara.la.activity.loading.LaPhotoViewPagerActivity;
import com.zalrara.la.base.fragment.LaMeFragment;

import java.util.ArrayList;

/**
 * “我”页头像选项框的“查看大头像”：在看图页打开自己的头像（没有头像时只关闭选项框）
 */
public class ViewHeadClickListener implements View.OnClickListener {
	final LaMeFragment fragment;
	final Dialog dialog;

	public ViewHeadClickListener(LaMeFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String headUrl = LaMeFragment.getHeadUrl(fragment);
		if (TextUtils.isEmpty(headUrl)) {
			return;
		}
		ArrayList<String[]> photos = new ArrayList<String[]>();
		photos.add(new String[] { "", "", headUrl });
		fragment.mContext.startActivity(new Intent(fragment.mContext, LaPhotoViewPagerActivity.class).putExtra("photos", photos)
				.putExtra("index", 0).putExtra("sex", PrefsUtil.getInt(fragment.mContext, "PREFS_SEX_OF_LA")));
	}
}
