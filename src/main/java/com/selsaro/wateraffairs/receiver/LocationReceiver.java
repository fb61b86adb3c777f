/*
 * Deprecated receiver whose onReceive is empty, so every broadcast delivered to it is ignored.
 */
package com.selsaro.wateraffairs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * description: 坐标广播接收器
 */
@Deprecated
public class LocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
