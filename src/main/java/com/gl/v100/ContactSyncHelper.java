package com.gl.v100;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

/**
 * 跟着通讯录：start 之后通讯录每次变化都重新记下本机联系人数（ContactLocalNum），stop 为止。
 */
public class ContactSyncHelper extends ContentObserver {
	private final Context context;
	private boolean started;

	public ContactSyncHelper(Context context) {
		super(new Handler(Looper.getMainLooper()));
		this.context = context;
	}

	public void start() {
		if (!started) {
			context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this);
			started = true;
		}
	}

	public void stop() {
		if (started) {
			context.getContentResolver().unregisterContentObserver(this);
			started = false;
		}
	}

	@Override
	public void onChange(boolean selfChange) {
		PreferenceUtil.putInt(context, "ContactLocalNum", ContactUtil.getContactCount(context));
	}
}
