package com.gl.la;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalrara.la.activity.loading.LaPhotoViewPagerActivity;
import com.zalrara.la.activity.me.LaOthersHomePageActivity;

import java.util.ArrayList;

/**
 * 他人主页：点头像看大图
 */
public class OthersHeadClickListener implements View.OnClickListener {
	private final LaOthersHomePageActivity activity;

	public OthersHeadClickListener(LaOthersHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LaUserInfo user = LaOthersHomePageActivity.getUserInfo(activity);
		if (user == null || TextUtils.isEmpty(user.getPicUrl())) {
			return;
		}
		ArrayList<String[]> photos = new ArrayList<String[]>();
		photos.add(new String[] { "", "", user.getPicUrl() });
		activity.startActivity(new Intent(activity, LaPhotoViewPagerActivity.class).putExtra("photos", photos).putExtra("index", 0)
				.putExtra("sex", user.getSex()));
	}
}
