// Stand-in for JPush (JPush Android SDK): the receiver whose callbacks the SDK calls; here a test calls them directly.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushMessage;

/**
 * The real SDK turns its own broadcasts into these callbacks. The stand-in has no server and sends no
 * broadcasts, so onReceive ignores intents; messages are delivered by calling the callbacks.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {}

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onCommandResult(Context context, CmdMessage cmdMessage) {}

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {}

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {}
}
