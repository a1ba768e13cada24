package com.dorlevel.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadalor.R;

/**
 * Cz 版本页签的基类：mContext（又名 context）在 onAttach 时取得，isDestoryed 在 onDestroy 后为 true；
 * handler 的消息交给 handleBaseMessage，initTitleBar 取得页面标题栏的 titleView。
 */
public class CzBaseFragment extends Fragment {
	protected Context mContext;
	protected Context context;
	protected boolean isDestoryed = false;
	protected TextView titleView;
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleBaseMessage(msg);
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		this.context = context;
	}

	protected void handleBaseMessage(Message msg) {
	}

	/** 页面布局里的标题栏 */
	protected void initTitleBar(View view) {
		titleView = (TextView) view.findViewById(R.id.cz_title_tv);
	}

	@Override
	public void onDestroy() {
		isDestoryed = true;
		super.onDestroy();
	}
}
