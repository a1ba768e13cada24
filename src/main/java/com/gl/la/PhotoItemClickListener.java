package com.gl.la;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrara.la.activity.loading.LaMyPhotoViewPagerActivity;
import com.zalrara.la.activity.me.LaMyGalleryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册格子的点击：“添加”格在未到照片上限时弹出拍照/相册框；照片打开 LaMyPhotoViewPagerActivity（请求码 2）
 */
public class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final LaMyGalleryActivity activity;

	public PhotoItemClickListener(LaMyGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List photos = ((PhotoGridAdapter) parent.getAdapter()).getPhotos();
		if ("add".equals(((String[]) photos.get(position))[2])) {
			if (photos.size() - 1 < LaMyGalleryActivity.getPhotoLimit(activity)) {
				activity.showSelectDialog(activity);
			} else {
				LaMyGalleryActivity.getToast(activity).show("最多只能上传" + LaMyGalleryActivity.getPhotoLimit(activity) + "张照片");
			}
			return;
		}
		Intent intent = new Intent(activity, LaMyPhotoViewPagerActivity.class);
		intent.putExtra("photos", new ArrayList(photos));
		intent.putExtra("index", position);
		intent.putExtra("sex", PrefsUtil.getInt(activity, "PREFS_SEX_OF_LA"));
		activity.startActivityForResult(intent, 2);
	}
}
