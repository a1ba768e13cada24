/*
 * Builds a notification once a push image finishes loading. The push manager gets the stored
 * notification manager, the stored app record and the loaded bitmap; the URL argument is not used.
 */
package com.jalmetix.ads;

import android.app.NotificationManager;
import android.graphics.Bitmap;

final class BitmapNotifyCallback implements ImageLoadCallback {
    final PushManager pushManager;
    final NotificationManager notificationManager;
    final AppInfo appInfo;
    BitmapNotifyCallback(PushManager pushManager, NotificationManager notificationManager, AppInfo appInfo) {
        this.pushManager = pushManager;
        this.notificationManager = notificationManager;
        this.appInfo = appInfo;
    }
    
    @Override
    public void onBitmapLoaded(Bitmap pushImage, String url) {
        pushManager.buildNotification(notificationManager, appInfo, pushImage);
    }
}
