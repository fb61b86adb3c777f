/*
 * Robolectric tests drive the logged-in app through AppDriver and JPushInterface to cover push
 * routing, alias and tags, and alias retry. pushAndTap posts a push whose extras hold a type and a
 * payload, checks the shown notification's title and fires its content intent. It then returns the
 * newest started screen and drains the rest so each push is judged alone. The first test routes
 * seven push types, opens the bill one, and checks that a "forbid" push logs out without a tap.
 * The other two tests read the alias and tags JPushInterface holds after login, after logout, and
 * after an error result from the push receiver.
 */
package com.selsaro.wateraffairs.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.message.ui.MessageCouponActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageScoreActivity;
import com.selsaro.wateraffairs.modules.mine.ui.SystemSettingsActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterBillDetailsActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterDrinkBillRechargeActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeAfterSaleRecordActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeOrderDetailActivity;
import com.selsaro.wateraffairs.receiver.activity.OpenClickActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import unnamed.LoginUtils;
import unnamed.TagAliasHelper;

/** Push notifications: shown, tapped and routed by type; the push alias and tags of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** Delivers a push as the JPush SDK would, checks its notification, taps it; returns the screen it opened. */
    private static Intent pushAndTap(AppDriver app, String type, Object txt) throws Exception {
        // The same application context posts the notification and looks up the
        // NotificationManager, so the id returned below finds it there.
        Context context = RuntimeEnvironment.getApplication();
        // The payload goes in as its toString() text under "txt", so the extras carry it as a JSON
        // string, not as a nested object.
        String extras = new JSONObject().put("type", type).put("txt", txt.toString()).toString();
        int id = JPushInterface.standInPushNotification(context, "通知 " + type, "内容 " + type, extras,
                OpenClickActivity.class.getName());
        // Robolectric's shadow keeps every posted notification by id, so no status bar is needed
        // to find it.
        Notification shown = Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        assertEquals("通知 " + type, Shadows.shadowOf(shown).getContentTitle().toString());
        // Sending the content PendingIntent plays the tap; Robolectric records the activity it
        // starts instead of showing it.
        shown.contentIntent.send();
        // The tap must land on OpenClickActivity, the click target named when the push was posted,
        // and not on the final screen.
        assertTrue(app.follow() instanceof OpenClickActivity);
        Intent target = app.nextStarted(); // the latest started: the target above home and the message list
        // After the target is taken, the remaining started intents are drained so the next push
        // does not pick up one of them.
        while (app.nextStarted() != null) {
            // home and the message list beneath it
        }
        // The caller gets the screen OpenClickActivity routed to, not OpenClickActivity itself.
        return target;
    }

    @Test
    public void eachPushShowsItsNotificationAndATapOpensItsScreen() throws Exception {
        AppDriver.run(app -> {
            // Pushes are routed for a logged-in user, so the account logs in before any push
            // arrives.
            app.logIn("13800000001");
            // Draining the screens the login started keeps them from being taken as the first
            // push's target.
            while (app.nextStarted() != null) {
                // the screens the login opened
            }
            // The meter goes into the bill payload as text under "waterMeterModel", and the bill
            // screen's "waterMeterNo" extra must come out of it as "330100002".
            String meter = new JSONObject().put("waterMeterNo", "330100002").put("waterCompanyId", "1").toString();
            // Each row is push type, payload, expected screen class, extra key and expected extra
            // value; coupon and score rows have a null key, so only their class is checked.
            Object[][] pushes = {
                    {"water", new JSONObject().put("id", "52").put("billDate", "202611").put("arrearsDate", "2026-12-15")
                            .put("waterMeterModel", meter), MyWaterMeterBillDetailsActivity.class, "waterMeterNo", "330100002"},
                    {"refund", new JSONObject().put("objectID", "O100").put("id", "m2"), ShopLifeAfterSaleRecordActivity.class, "orderId", "O100"},
                    {"WCMPlatform", new JSONObject().put("objectID", "O200").put("id", "m3"), ShopLifeOrderDetailActivity.class, "orderId", "O200"},
                    {"couponGet", new JSONObject().put("objectID", "C1").put("id", "m4").put("title", "券").put("createDate", 1700000000000L),
                            MessageCouponActivity.class, null, null},
                    {"drinkingGetGift", new JSONObject().put("objectID", "G1").put("id", "m5").put("businessType", "1").put("systemType", "1"),
                            MyWaterMeterDrinkBillRechargeActivity.class, "id", "G1"},
                    {"product", new JSONObject().put("type", 1).put("objectID", "P1").put("id", "m6"),
                            ShopLifeCommodityDetailActivity.class, "commodityId", "P1"},
                    {"scoreGet", new JSONObject().put("id", "m7").put("content", "积分+10").put("createDate", 1700000000000L),
                            MessageScoreActivity.class, null, null},
            };
            // Only the first opened intent is kept, and that is the "water" row's, so that row
            // must stay first for the launch below to open a bill.
            Intent bill = null;
            for (Object[] push : pushes) {
                Intent opened = pushAndTap(app, (String) push[0], (JSONObject) push[1]);
                // For example, after the water push bill holds its intent, and the later six
                // pushes leave it unchanged.
                bill = bill == null ? opened : bill;
                // The push type is the failure message, so a wrong route names the push that took
                // it.
                assertEquals((String) push[0], ((Class<?>) push[2]).getName(), opened.getComponent().getClassName());
                // Rows with a null key skip the extra check.
                if (push[3] != null) {
                    assertEquals((String) push[0], push[4], opened.getStringExtra((String) push[3]));
                }
            }
            // The bill push opens the bill of the meter it names.
            app.launch(bill);
            // The header "2026年11月账单" must match billDate "202611" from the water payload, which
            // proves the screen loaded that bill rather than merely opened.
            app.waitFor("the bill screen", () -> app.current() instanceof MyWaterMeterBillDetailsActivity
                    && app.texts().contains("2026年11月账单"));
            // and marks the bill's message read
            app.waitFor("the message read", () -> !app.server.store().where("reads", r -> "52".equals(r.get("messageId").getAsString())).isEmpty());
            // A "forbid" push logs the user out as soon as it arrives, before any tap.
            JPushInterface.standInPushNotification(RuntimeEnvironment.getApplication(), "账号已禁用", "请联系客服",
                    "{\"type\":\"forbid\"}", OpenClickActivity.class.getName());
            // No tap is made on the "forbid" notification, so the logout can only come from its
            // arrival.
            app.waitFor("the logout", () -> !LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
        });
    }

    @Test
    public void aliasAndTagsAreSetOnLoginAndClearedOnLogout() throws Exception {
        AppDriver.run(app -> {
            // Clearing the alias and tags JPushInterface holds first means the values read below
            // come from this login alone.
            JPushInterface.standInReset();
            app.logIn("13800000001");
            // After login the alias is "1" and the tag set is exactly {"1"}.
            assertEquals("1", JPushInterface.standInAlias());
            assertEquals(Collections.singleton("1"), JPushInterface.standInTags());
            // Logout is done the way a user does it: the settings screen, its logout text, then
            // the dialog's positive button.
            app.launch(new Intent(RuntimeEnvironment.getApplication(), SystemSettingsActivity.class));
            app.click(R.id.logout_text);
            app.click(R.id.dialog_positive_button);
            // Both alias and tags must be cleared by logout: the alias back to null and the tags
            // to an empty set.
            assertNull(JPushInterface.standInAlias());
            assertTrue(JPushInterface.standInTags().isEmpty());
        });
    }

    @Test
    public void anAliasTheServerTimedOutOnIsSentAgainAMinuteLater() throws Exception {
        AppDriver.run(app -> {
            JPushInterface.standInReset();
            app.logIn("13800000002");
            assertEquals("2", JPushInterface.standInAlias());
            // The helper's sequence is read before the rebind on the next line, and the error
            // result below carries this value.
            int sequence = TagAliasHelper.getInstance().sequence;
            LoginUtils.bindAlias(RuntimeEnvironment.getApplication(), "2");
            // With the alias cleared, the retry can be seen, because the alias stays null until
            // the rebind runs again.
            JPushInterface.standInReset(); // the push server did not keep it
            JPushMessage timedOut = new JPushMessage();
            // Error code 6002, with the saved sequence, goes straight to MyJPushMessageReceiver's
            // alias callback, as the SDK would deliver it.
            timedOut.setErrorCode(6002);
            timedOut.setSequence(sequence);
            new MyJPushMessageReceiver().onAliasOperatorResult(RuntimeEnvironment.getApplication(), timedOut);
            // After 59 seconds of main-looper time the alias is still null, so the resend is not
            // run earlier than that.
            ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
            assertNull(JPushInterface.standInAlias());
            // Two more seconds, 61 in all, and the alias is "2" again, so the delay lies between
            // 59 and 61 seconds.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals("2", JPushInterface.standInAlias());
            LoginUtils.logout(RuntimeEnvironment.getApplication());
        });
    }
}
