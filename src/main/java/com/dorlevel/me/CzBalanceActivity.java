package com.dorlevel.me;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.http.CzHttpControl;
import com.quadalor.R;

/**
 * 余额：向服务器查询账户余额。
 */
public class CzBalanceActivity extends CzBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_me_page);
		mTitleTextView.setText(R.string.cz_balance_title);
		showLeftNavaBtn(R.drawable.title_back_selecter);
		loadProgressDialog();
		CzHttpControl.getInstance(mContext).getBalance(mBaseHandler);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		TextView text = (TextView) findViewById(R.id.cz_page_text);
		if (msg.what == 1234) {
			text.setText(getString(R.string.cz_balance, msg.getData().getString("balance")));
		} else {
			text.setText(msg.getData().getString("reason"));
		}
	}
}
