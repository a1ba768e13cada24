package com.brasanix.contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.KcBaseActivity;
import com.brasanix.commonlyused.KcCommStaticFunction;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcLocalNameFinder;

import java.util.ArrayList;

/**
 * 联系人详情：extras NAME，号码 NUMS(多个)或 NUM，归属地 LOCALS(与 NUMS 对应)或 LOCAL。
 * 每个号码一行，可拨打或发短信。
 */
public class KcContactDetailsActivity extends KcBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contact_details_list);
		initTitleNavBar();
		mTitleTextView.setText("联系人详情");
		showLeftNavaBtn();

		Intent intent = getIntent();
		final String name = intent.getStringExtra("NAME");
		ArrayList<String> nums = intent.getStringArrayListExtra("NUMS");
		ArrayList<String> locals = intent.getStringArrayListExtra("LOCALS");
		String local = intent.getStringExtra("LOCAL");
		if (nums == null) {
			nums = new ArrayList<String>();
			nums.add(intent.getStringExtra("NUM"));
		}
		((TextView) findViewById(R.id.contact_name)).setText(name);
		LinearLayout numbers = (LinearLayout) findViewById(R.id.numbers);
		for (int i = 0; i < nums.size(); i++) {
			final String num = nums.get(i);
			// 常用联系人只带一个归属地，有多个号码时逐个查询
			final String numLocal = locals != null ? locals.get(i)
					: nums.size() == 1 && local != null ? local : KcLocalNameFinder.findLocalName(num, false, mContext);
			View item = LayoutInflater.from(mContext).inflate(R.layout.kc_contact_details_item, numbers, false);
			((TextView) item.findViewById(R.id.num_textview)).setText(num);
			((TextView) item.findViewById(R.id.local_textview)).setText(numLocal);
			item.findViewById(R.id.phone_imageview).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KcCommStaticFunction.callNumber(name, num, numLocal, mContext);
				}
			});
			item.findViewById(R.id.sms_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + num)));
				}
			});
			numbers.addView(item);
		}
		KcApplication.getInstance().addActivity(this);
	}
}
