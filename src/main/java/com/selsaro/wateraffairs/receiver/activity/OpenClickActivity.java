/*
 * Activity opened by a clicked push notification. It clears the badge and reads the message JSON
 * from the intent's data URI or its JMessageExtra extra. It then reports the open to JPush, hands
 * the parsed message to PushNotificationRouter and finishes.
 */
package com.selsaro.wateraffairs.receiver.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import glong.libs.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BadgeUtils;
import unnamed.PushNotificationRouter;

public class OpenClickActivity extends AppCompatActivity {

    public TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        setContentView(textView);
        handleOpenIntent();
    }

    public final void handleOpenIntent() {
        BadgeUtils.setBadgeCount(this, 0);
        String msgContent = null;
        // The data URI takes priority; the extra is read only when the URI is absent or gives an
        // empty string.
        if (getIntent().getData() != null) {
            msgContent = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(msgContent)) {
            if (getIntent().getExtras() != null) {
                msgContent = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        // With no content the method returns before finish(), leaving the empty TextView on
        // screen.
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(msgContent);
            // rom_type is narrowed to a byte; a missing msg_id becomes an empty string and a
            // missing rom_type becomes 0.
            JPushInterface.reportNotificationOpened(this, json.optString("msg_id"), (byte) json.optInt("rom_type"));
            Logger.debug("OpenClickActivity", "打开通知消息：%s", msgContent);
            PushNotificationRouter.dispatchMessage(this, PushNotificationRouter.parsePushJson(msgContent), true);
        } catch (JSONException ignored) {
            Logger.warning("OpenClickActivity", "parse notification error");
        }
        finish();
    }
}
