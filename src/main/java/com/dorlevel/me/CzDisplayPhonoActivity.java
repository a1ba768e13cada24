package com.dorlevel.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.http.CzHttpControl;
import com.quadalor.R;

import java.util.Hashtable;

/**
 * 来电显示号码：查询是否开通，按钮开通或关闭。
 */
public class CzDisplayPhonoActivity extends CzBaseActivity implements View.OnClickListener {
	private boolean open;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_me_page);
		mTitleTextView.setText(R.string.cz_show_num_title);
		showLeftNavaBtn(R.drawable.title_back_selecter);
		findViewById(R.id.cz_page_btn).setOnClickListener(this);
		CzHttpControl.getInstance(mContext).showNum(new Hashtable<String, String>(), mBaseHandler);
	}

	@Override
	public void onClick(View v) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("open", open ? "0" : "1");
		loadProgressDialog();
		CzHttpControl.getInstance(mContext).showNum(params, mBaseHandler);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		TextView text = (TextView) findViewById(R.id.cz_page_text);
		if (msg.what != 1234) {
			text.setText(msg.getData().getString("reason"));
			return;
		}
		open = "1".equals(msg.getData().getString("show_num"));
		text.setText(open ? R.string.cz_show_num_open : R.string.cz_show_num_closed);
		Button btn = (Button) findViewById(R.id.cz_page_btn);
		btn.setText(open ? R.string.cz_show_num_close_btn : R.string.cz_show_num_open_btn);
		btn.setVisibility(View.VISIBLE);
	}
}
