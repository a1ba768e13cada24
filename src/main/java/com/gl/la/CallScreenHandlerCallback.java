package com.gl.la;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.zalrara.la.base.callback.LaCallScreenActivity;

/**
 * 通话界面的消息：11 十四个点轮流亮起；3 请求成功，等待来电并监听电话状态；
 * 5 十五秒内没有来电则提示超时；电话状态 1 响铃、2 通话中，0 空闲（通话过后）结束通话界面
 */
public class CallScreenHandlerCallback implements Handler.Callback {
	private final LaCallScreenActivity activity;

	public CallScreenHandlerCallback(LaCallScreenActivity activity) {
		this.activity = activity;
	}

	private void showText(int resId) {
		TextView text = (TextView) activity.findViewById(R.id.calling_text);
		text.setText(resId);
		text.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean handleMessage(Message msg) {
		Handler handler = LaCallScreenActivity.getHandler(activity);
		switch (msg.what) {
		case 11: {
			if (activity.isFinishing()) {
				break;
			}
			ImageView[] points = LaCallScreenActivity.getPointViews(activity);
			int index = LaCallScreenActivity.getCurrentIndex(activity);
			for (int i = 0; i < points.length; i++) {
				points[i].setAlpha(i <= index ? 1f : 0.3f);
			}
			LaCallScreenActivity.setCurrentIndex(activity, (index + 1) % points.length);
			handler.sendEmptyMessageDelayed(11, 300);
			break;
		}
		case 3:
			showText(R.string.la_call_waiting);
			activity.initTelephony();
			break;
		case 5:
			if (!activity.hasCalled && !activity.isFinishing()) {
				handler.removeMessages(11);
				LaCallScreenActivity.showMessageFor(activity, activity.getString(R.string.la_call_timeout));
			}
			break;
		case 1:
			activity.hasCalled = true;
			showText(R.string.la_call_ringing);
			break;
		case 2:
			activity.hasCalled = true;
			showText(R.string.la_call_offhook);
			break;
		case 0:
			if (activity.hasCalled) {
				LaCallScreenActivity.endCallFor(activity);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
