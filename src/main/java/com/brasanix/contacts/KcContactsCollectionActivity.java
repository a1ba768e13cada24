package com.brasanix.contacts;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.brasanix.wldh.R;

/**
 * 联系人标签：全部联系人和常用联系人两个列表
 */
public class KcContactsCollectionActivity extends TabActivity {
	public static final String CONTACTS = "contacts";
	public static final String OFTEN = "often";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contacts_collection_tabhost);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(CONTACTS).setIndicator("联系人")
				.setContent(new Intent(this, KcContactsListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(OFTEN).setIndicator("常用联系人")
				.setContent(new Intent(this, KcOftenContactsActivity.class)));
	}
}
