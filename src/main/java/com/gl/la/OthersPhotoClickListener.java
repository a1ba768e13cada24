package com.gl.la;

import android.content.Intent;
import android.view.View;

import com.zalrara.la.activity.loading.LaPhotoViewPagerActivity;
import com.zalrara.la.activity.me.LaOthersHomePageActivity;

import java.util.ArrayList;

/**
 * 他人主页：点第 index 张照片，从这张起看全部照片
 */
public class OthersPhotoClickListener implements View.OnClickListener {
	private final LaOthersHomePageActivity activity;
	private final int index;

	public OthersPhotoClickListener(LaOthersHomePageActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		LaUserInfo user = LaOthersHomePageActivity.getUserInfo(activity);
		activity.startActivity(new Intent(activity, LaPhotoViewPagerActivity.class)
				.putExtra("photos", new ArrayList<String[]>(user.getPhotos())).putExtra("index", index).putExtra("sex", user.getSex()));
	}
}
