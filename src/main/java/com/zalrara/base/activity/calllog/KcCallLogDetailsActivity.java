package com.zalrara.base.activity.calllog;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCallLogListItem;
import com.quadalor.base.KcContactItem;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 通话详情：CALLLOGDETAILSDATA 为一个号码的通话记录组（KcCallLogListItem）；contact_type 为 3 时为拨号盘查到的联系人
 * （KcContactItem），列出它各号码的通话，新的在前。显示名称、号码、归属地和各次通话；拨打、发短信、添加联系人。
 */
public class KcCallLogDetailsActivity extends LaBaseActivity implements View.OnClickListener {
	private String name;
	private String number;
	private String local;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_calllog_details_screen);
		initTitleNavBar();
		mTitleTextView.setText(R.string.calllog_details_title);
		showLeftNavaBtn(R.drawable.kc_back);

		ArrayList<KcCallLogItem> calls = new ArrayList<KcCallLogItem>();
		if (getIntent().getIntExtra("contact_type", 0) == 3) {
			KcContactItem contact = getIntent().getParcelableExtra("CALLLOGDETAILSDATA");
			name = contact.mContactName;
			number = contact.mContactPhoneNumber;
			local = contact.mContactBelongTo;
			for (KcCallLogListItem group : KcPhoneCallHistory.callLogViewList) {
				if (contact.phoneNumList.contains(group.getFirst().callNumber)) {
					calls.addAll(group.getChilds());
				}
			}
			Collections.sort(calls, new Comparator<KcCallLogItem>() {
				@Override
				public int compare(KcCallLogItem a, KcCallLogItem b) {
					return Long.compare(b.calltimestamp, a.calltimestamp);
				}
			});
			// 已是联系人
			findViewById(R.id.btn_calllog_details_add).setVisibility(View.GONE);
		} else {
			KcCallLogListItem group = (KcCallLogListItem) getIntent().getSerializableExtra("CALLLOGDETAILSDATA");
			name = group.getFirst().callName;
			number = group.getFirst().callNumber;
			local = group.getLocalName();
			calls.addAll(group.getChilds());
		}
		((TextView) findViewById(R.id.calllog_name)).setText(AppUtil.isEmpty(name) ? number : name);
		((TextView) findViewById(R.id.calllog_number)).setText(number);
		((TextView) findViewById(R.id.calllog_local)).setText(local);
		((ListView) findViewById(R.id.calllog_details_lstView)).setAdapter(new KcCallLogDetailsAdapter(this, calls));
		findViewById(R.id.btn_calllog_details_call).setOnClickListener(this);
		findViewById(R.id.btn_calllog_details_sms).setOnClickListener(this);
		findViewById(R.id.btn_calllog_details_add).setOnClickListener(this);
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (AppUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_calllog_details_call:
			AppUtil.callNumber(name, number, local, mContext, "");
			break;
		case R.id.btn_calllog_details_sms:
			AppUtil.sendSms(mContext, "", number);
			break;
		default:
			AppUtil.addContact(mContext, number);
			break;
		}
	}
}
