package com.gl.la;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brasanix.wldh.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrara.la.activity.me.LaMyGalleryActivity;

import java.util.List;

/**
 * 我的相册格子：每项 String[]{picid, 描述, 地址}；末项 {"add","add","add"} 是“添加”格（不满 20 张时才有）
 */
public class PhotoGridAdapter extends BaseAdapter {
	final LaMyGalleryActivity activity;
	private List photos;
	private final ImageLoader imageLoader;

	public PhotoGridAdapter(LaMyGalleryActivity activity, LaMyGalleryActivity context, List photos, ImageLoader imageLoader) {
		this.activity = activity;
		this.photos = photos;
		this.imageLoader = imageLoader;
	}

	public List getPhotos() {
		return photos;
	}

	public void setPhotos(List photos) {
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.la_gallery_photo_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.la_gallery_photo);
		String url = ((String[]) photos.get(position))[2];
		if ("add".equals(url)) {
			imageLoader.cancelDisplayTask(image);
			image.setImageResource(R.drawable.la_gallery_add);
		} else {
			imageLoader.displayImage(url, image, LaMyGalleryActivity.getPhotoOptions(activity), LaMyGalleryActivity.getImageListener(activity));
		}
		return convertView;
	}
}
