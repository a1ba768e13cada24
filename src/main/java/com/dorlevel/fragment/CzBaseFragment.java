package com.dorlevel.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Cz 版本页签的基类：mContext 在 onAttach 时取得，isDestoryed 在 onDestroy 后为 true。
 */
public class CzBaseFragment extends Fragment {
	protected Context mContext;
	protected boolean isDestoryed = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onDestroy() {
		isDestoryed = true;
		super.onDestroy();
	}
}
