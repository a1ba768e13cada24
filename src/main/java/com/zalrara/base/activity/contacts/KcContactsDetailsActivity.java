package com.zalrara.base.activity.contacts;

import android.os.Bundle;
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

/**
 * 联系人详情：contact_type 1 为通话记录组（CALLLOGDETAILSDATA），按号码在通讯录里找联系人，找不到时只有这个号码；
 * 2 为联系人（CONTACTDETAILSDATA）。显示名称和各号码及归属地，每个号码可拨打、发短信（KcContactDetailsAdapter）。
 */
public class KcContactsDetailsActivity extends LaBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contacts_details_screen);
		initTitleNavBar();
		mTitleTextView.setText(R.string.contacts_details_title);
		showLeftNavaBtn(R.drawable.kc_back);

		KcContactItem contact;
		if (getIntent().getIntExtra("contact_type", 0) == 1) {
			contact = findContact((KcCallLogListItem) getIntent().getSerializableExtra("CALLLOGDETAILSDATA"));
		} else {
			contact = getIntent().getParcelableExtra("CONTACTDETAILSDATA");
		}
		((TextView) findViewById(R.id.contact_name)).setText(contact.mContactName);
		ArrayList<KcContactItem> list = new ArrayList<KcContactItem>();
		list.add(contact);
		((ListView) findViewById(R.id.contacts_details_numbers)).setAdapter(new KcContactDetailsAdapter(this, list, 0));
		KcApplication.getInstance().addActivity(this);
	}

	/** 有这个号码的联系人；没有时为只有这个号码的一项 */
	private static KcContactItem findContact(KcCallLogListItem group) {
		KcCallLogItem call = group.getFirst();
		for (KcContactItem item : KcPhoneCallHistory.CONTACTLIST) {
			if (item.phoneNumList.contains(call.callNumber)) {
				return item;
			}
		}
		KcContactItem item = new KcContactItem();
		item.mContactName = AppUtil.isEmpty(call.callName) ? call.callNumber : call.callName;
		item.mContactPhoneNumber = call.callNumber;
		item.phoneNumList.add(call.callNumber);
		item.localNameList.add(group.getLocalName());
		return item;
	}
}
