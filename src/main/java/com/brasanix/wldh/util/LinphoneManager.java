package com.brasanix.wldh.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

/**
 * 通话时的距离感应：贴近耳朵时调暗屏幕，离开时恢复
 */
public class LinphoneManager implements SensorEventListener {
    private static LinphoneManager instance;
    private Activity mActivity;

    public static LinphoneManager getInstance() {
        if (instance == null) {
            instance = new LinphoneManager();
        }
        return instance;
    }

    public void startProximitySensorForActivity(Activity activity) {
        mActivity = activity;
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximity != null) {
            sm.registerListener(this, proximity, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopProximitySensorForActivity(Activity activity) {
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sm.unregisterListener(this);
        setNear(activity, false);
        mActivity = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mActivity != null) {
            setNear(mActivity, event.values[0] < event.sensor.getMaximumRange());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void setNear(Activity activity, boolean near) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = near ? 0f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
