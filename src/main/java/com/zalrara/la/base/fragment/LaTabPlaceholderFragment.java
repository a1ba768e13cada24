package com.zalrara.la.base.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * 主界面的页签位，在该页的 Fragment（LaLoveFragment … LaMeFragment）进入构建之前：只显示页名（布局里的 tag）
 */
public class LaTabPlaceholderFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setText(getTag());
		return text;
	}
}
