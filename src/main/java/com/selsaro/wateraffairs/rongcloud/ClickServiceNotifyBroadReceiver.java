/*
 * Deprecated receiver for a notification click. When the app is in the foreground it first starts
 * HomePageActivity with MessageListActivity on top. In either case it then calls
 * CustomerServiceLauncher.start with two null arguments.
 */
package com.selsaro.wateraffairs.rongcloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageListActivity;

import unnamed.CustomerServiceLauncher;

@Deprecated
public class ClickServiceNotifyBroadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MyApplication.getInstance2().isInForeground()) {
            Intent mainActivityIntent = new Intent(context, HomePageActivity.class);
            Intent messageIntent = new Intent(context, MessageListActivity.class);
            Intent[] intents = {mainActivityIntent, messageIntent};
            // FLAG_ACTIVITY_NEW_TASK is set because a receiver's context is not an activity.
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The last intent in the array ends up on top, so the message list appears above the
            // home page.
            context.startActivities(intents);
        }
        CustomerServiceLauncher.start(context, null, null);
    }
}
