/*
 * Broadcast receiver that branches on the JPush intent action. A registration broadcast stores the
 * device registration ID through LoginUtils. A received notification's whole bundle goes to
 * PushNotificationRouter. An opened notification is parsed, dispatched and then clears the app
 * badge. Custom messages, rich-push callbacks, connection changes and unknown actions are only
 * logged.
 */
package com.selsaro.wateraffairs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import glong.libs.util.Logger;

import unnamed.BadgeUtils;
import unnamed.LoginUtils;
import unnamed.PushNotificationRouter;

/**
 * 极光推送广播接收器
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Overwritten with the current context on every broadcast, before the action is checked.
     */
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        this.context = context;
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Logger.debug("JPushReceiver", "接收设备推送Id(RegistrationId):%s", regId);
            // The application context is stored with the ID rather than the context handed to this
            // single onReceive call.
            LoginUtils.setRegistrationId(context.getApplicationContext(), regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.debug("JPushReceiver", "接收到推送下来的自定义消息：%s", bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.debug("JPushReceiver", "接收到通知消息");
            PushNotificationRouter.handleBundleForbid(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.debug("JPushReceiver", "打开通知消息：%s", bundle.getString("cn.jpush.android.EXTRA"));

            // The badge is reset to 0 only after the opened message has been dispatched.
            PushNotificationRouter.dispatchMessage(context, PushNotificationRouter.parseJPushBundle(bundle), true);
            BadgeUtils.setBadgeCount(context, 0);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Logger.debug("JPushReceiver", "用户收到到RICH PUSH CALLBACK: %s", bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // A missing extra reads as false, so it is logged as disconnected.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Logger.debug("JPushReceiver", "连接变更 %s connected state change to %s", intent.getAction(), connected);
        } else {
            Logger.debug("JPushReceiver", "未知Action - %s", intent.getAction());
        }
    }
}
