/*
 * Hosts the contact picker inside a frame with a custom title bar. onCreate logs an action, sets
 * the heading to "choose friends" and embeds KcContactsSelectActivity's window through the group's
 * local activity manager.
 */
package com.brasanix.recommend;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.Resource;

@SuppressWarnings("deprecation")
public class KcContactsSelectMainActivity extends ActivityGroup {
	private TextView mCurrentTabView;
	private FrameLayout container = null;
	public Context mContext = KcContactsSelectMainActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resource.appendJsonAction(1122, (System.currentTimeMillis() / 1000));
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_contacts_select_tabhost);
		mCurrentTabView = (TextView) findViewById(R.id.sys_title_txt);
		mCurrentTabView.setText("选择好友");
		container = (FrameLayout) findViewById(R.id.contacts_select_body);
		defaultTabSelected();
		KcApplication.getInstance().addActivity(this);
	}

	private void defaultTabSelected() {
		// The child is started under the id "Module1" and its decor view is placed in the frame;
		// CLEAR_TOP applies to the child within this group.
		container.addView(getLocalActivityManager()
				.startActivity("Module1",
						new Intent(KcContactsSelectMainActivity.this, KcContactsSelectActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
}
