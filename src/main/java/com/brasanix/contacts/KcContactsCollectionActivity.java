package com.brasanix.contacts;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.brasanix.wldh.R;

/**
 * 联系人标签：全部联系人和常用联系人两个列表
 */
public class KcContactsCollectionActivity extends TabActivity {
	public static final String CONTACTS = "contacts";
	public static final String OFTEN = "often";
	private View mAllTab;
	private View mLatestTab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contacts_collection_tabhost);
		final TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(CONTACTS).setIndicator("联系人")
				.setContent(new Intent(this, KcContactsListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(OFTEN).setIndicator("常用联系人")
				.setContent(new Intent(this, KcOftenContactsActivity.class)));

		mAllTab = findViewById(R.id.contacts_coll_alltab);
		mLatestTab = findViewById(R.id.contacts_coll_latesttab);
		mAllTab.setSelected(true);
		mAllTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag(CONTACTS);
			}
		});
		mLatestTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag(OFTEN);
			}
		});
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				boolean isAll = CONTACTS.equals(tabId);
				mAllTab.setSelected(isAll);
				mLatestTab.setSelected(!isAll);
				KcContactsListActivity.onCotactsTabsListener(isAll);
			}
		});
	}

	/* 返回键先收起联系人的拨号键盘 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& KcContactsListActivity.onKeyDownListener()) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
