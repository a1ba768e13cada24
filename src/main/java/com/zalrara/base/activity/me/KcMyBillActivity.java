package com.zalrara.base.activity.me;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.util.ArrayList;

/**
 * 我的套餐：余额查询带来的套餐（balance_data 的 "taocan"，每个六项：名称、分钟、生效、到期、数量、是否使用中），
 * 使用中套餐的剩余分钟（surplusTime）和到期时间（exp_time）。
 */
public class KcMyBillActivity extends LaBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_my_bill);
		initTitleNavBar();
		mTitleTextView.setText(R.string.my_bill_title);
		showLeftNavaBtn(R.drawable.kc_back);

		((TextView) findViewById(R.id.tv_surplus_time)).setText(getIntent().getStringExtra("surplusTime"));
		((TextView) findViewById(R.id.tv_exp_time)).setText(getIntent().getStringExtra("exp_time"));
		ArrayList<String> taocan = getIntent().getBundleExtra("balance_data").getStringArrayList("taocan");
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i + 5 < taocan.size(); i += 6) {
			rows.add(taocan.get(i) + "  " + String.format(resource.getString(R.string.my_bill_surplus), taocan.get(i + 1)) + "\n"
					+ String.format(resource.getString(R.string.my_bill_text6), taocan.get(i + 2), taocan.get(i + 3)) + "  "
					+ String.format(resource.getString(R.string.my_bill_count), taocan.get(i + 4))
					+ ("true".equals(taocan.get(i + 5)) ? "  " + resource.getString(R.string.my_bill_using) : ""));
		}
		((ListView) findViewById(R.id.lv_bill)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		KcApplication.getInstance().addActivity(this);
	}
}
