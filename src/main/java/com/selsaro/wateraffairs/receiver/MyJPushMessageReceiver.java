/*
 * JPush message receiver that routes operation results to the TagAliasHelper singleton and logs
 * vendor push tokens. Each alias, tag-check, tag and mobile-number callback calls the helper first
 * and then the superclass implementation. Command results with code 10000 carry a token and a
 * platform number in their extras. The platform number is mapped to a vendor label and logged with
 * the token.
 */
package com.selsaro.wateraffairs.receiver;

import android.content.Context;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import glong.libs.util.Logger;

import unnamed.TagAliasHelper;

/**
 * Forwards each tag, alias and mobile-number result to TagAliasHelper.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasHelper.getInstance().onAliasResult(context, jPushMessage);
        // The helper sees the result before the library's default handling; the other result
        // callbacks keep the same order.
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasHelper.getInstance().onCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        // A null message, any other command code or missing extras are skipped, and no superclass
        // call is made in this method.
        if (cmdMessage != null && cmdMessage.cmd == 10000 && cmdMessage.extra != null) {
            String token = cmdMessage.extra.getString("token");
            // For example platform 2 logs the label 华为, while any number outside 1 to 8, such as
            // 0, logs "unkown".
            int platform = cmdMessage.extra.getInt("platform");
            String name;
            switch (platform) {
                case 1:
                    name = "小米";
                    break;
                case 2:
                    name = "华为";
                    break;
                case 3:
                    name = "魅族";
                    break;
                case 4:
                    name = "OPPO";
                    break;
                case 5:
                    name = "VIVO";
                    break;
                case 6:
                    name = "ASUS";
                    break;
                case 7:
                    name = "荣耀";
                    break;
                case 8:
                    name = "FCM";
                    break;
                default:
                    name = "unkown";
            }
            // Logged with a null tag, unlike the rest of this package, which passes a class name.
            Logger.info(null, "获取到 " + name + " 的token:" + token);
        }
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasHelper.getInstance().onMobileNumberResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasHelper.getInstance().onTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}
