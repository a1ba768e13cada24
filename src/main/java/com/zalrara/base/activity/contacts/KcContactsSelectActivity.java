package com.zalrara.base.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.quadalor.base.KcContactItem;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.util.ArrayList;

/**
 * 选择好友：通讯录（KcPhoneCallHistory.CONTACTLIST）逐个勾选，SELCONTACTDATALIST 中的已勾上；
 * INVITECONTACT 为真（短信邀请）时最多 5 个。确定时所选的以 SELECTCONTACTLIST 返回。
 */
public class KcContactsSelectActivity extends LaBaseActivity {
	static final int MAX_INVITE = 5;
	private ListView mListView;
	private boolean invite;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contacts_select_view);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.msg_invite_select_title);
		invite = getIntent().getBooleanExtra("INVITECONTACT", false);
		ArrayList<String> rows = new ArrayList<String>();
		for (KcContactItem item : KcPhoneCallHistory.CONTACTLIST) {
			rows.add(item.mContactName + "  " + item.mContactPhoneNumber);
		}
		mListView = (ListView) findViewById(R.id.contacts_select_list);
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
		ArrayList<KcContactItem> selected = getIntent().getParcelableArrayListExtra("SELCONTACTDATALIST");
		for (int i = 0; selected != null && i < KcPhoneCallHistory.CONTACTLIST.size(); i++) {
			KcContactItem item = KcPhoneCallHistory.CONTACTLIST.get(i);
			for (KcContactItem one : selected) {
				if (one.mContactId.length() > 0 ? one.mContactId.equals(item.mContactId)
						: item.phoneNumList.contains(one.mContactPhoneNumber)) {
					mListView.setItemChecked(i, true);
				}
			}
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (invite && mListView.getCheckedItemCount() > MAX_INVITE) {
					mListView.setItemChecked(position, false);
					Toast.makeText(mContext, getString(R.string.msg_invite_select_max, MAX_INVITE), Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.contacts_select_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<KcContactItem> list = new ArrayList<KcContactItem>();
				for (int i = 0; i < KcPhoneCallHistory.CONTACTLIST.size(); i++) {
					if (mListView.isItemChecked(i)) {
						list.add(KcPhoneCallHistory.CONTACTLIST.get(i));
					}
				}
				setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTCONTACTLIST", list));
				finish();
			}
		});
		KcApplication.getInstance().addActivity(this);
	}
}
