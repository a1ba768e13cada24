/*
 * Forwards every broadcast it receives to its owner fragment's onBroadcastReceived; owner must be
 * set before registration.
 */
package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KcBaseFragment$KcBroadcastReceiver extends BroadcastReceiver {
    KcBaseFragment owner;

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onBroadcastReceived(context, intent);
    }
}
