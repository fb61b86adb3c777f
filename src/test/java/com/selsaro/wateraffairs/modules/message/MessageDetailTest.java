/*
 * Runs Robolectric scenarios that check the screen each message type leads to. Messages are
 * reached the way a user reaches them: the helper open() clicks a row in MessageListActivity,
 * checks that the common detail screen shows the title, then clicks its picture button and returns
 * the screen that follows. The first two tests log in as different users, so each sees only its
 * own messages plus the shared ones. The third test launches the older screens directly, building
 * their extras from rows in the backend store. Every test ends by counting the rows in the store's
 * "reads" table, which grows by one for each message opened.
 */
package com.selsaro.wateraffairs.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.message.ui.CustomerServiceMessageActivity;
import com.selsaro.wateraffairs.modules.message.ui.GroupResultMessageActivity;
import com.selsaro.wateraffairs.modules.message.ui.LogisticsMessageActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageCommonDetailActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageCouponActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageDetailsActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageGroupCrowdResultActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageListActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageLogisticsActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageOrderActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/**
 * Each message type's own screen. The list opens every message on the common detail screen (the
 * backend marks them enableStatus 1); its picture sends the message on to the screen of its type.
 * The older screens that no list routes to are opened with the extras their callers put.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {

    @Test
    public void eachMessageTypeOpensItsScreenFromTheList() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            // The list is kept because open() finishes every screen above it, and the final check
            // reads its adapter after the other screens have closed.
            MessageListActivity list = (MessageListActivity) app.launch(MessageListActivity.class);
            app.waitFor("the messages", () -> app.texts().contains("停水通知"));

            // Each open() call starts again from the list, so the messages can be checked in any
            // order.
            assertTrue(open(app, "优惠券到账") instanceof MessageCouponActivity);
            app.waitFor("the coupon", () -> app.texts().contains("桶装水满50减5"));
            assertTrue(app.texts().contains("共1张优惠券"));
            assertTrue(app.texts().contains("桶装水满50减5优惠券已放入您的账户。"));
            assertTrue(app.texts().contains("立即使用")); // the user's coupon, not yet used

            assertTrue(open(app, "积分到账") instanceof MessageScoreActivity);
            assertEquals("积分到账提醒", app.text(R.id.text_view_status));
            assertEquals("缴费成功获得积分30分。", app.text(R.id.txt_view_content));

            assertTrue(open(app, "订单已发货") instanceof MessageLogisticsActivity);
            assertEquals("SO202612080001", app.text(R.id.orderNoText));
            assertEquals("SF1234567890(顺丰速运)", app.text(R.id.expressText));

            assertTrue(open(app, "众筹进展") instanceof MessageGroupCrowdResultActivity);
            assertEquals("众筹成功", app.text(R.id.statusText));
            assertEquals("CH202611200001", app.text(R.id.orderNoText));

            assertTrue(open(app, "停水通知") instanceof AnnouncementArticleDetailsActivity);
            app.waitFor("the article read", () -> app.server.store().find("articles", "id", 71).get("views").getAsInt() == 172);
            // Five messages were opened above (coupon, score, shipping, crowdfunding and the
            // notice), so exactly five reads are expected.
            app.waitFor("every opened message marked read", () -> app.server.store().table("reads").size() == 5);
            // back on the list, the rows of the opened messages show read
            RecyclerView rows = list.findViewById(R.id.recyclerView);
            // Both the adapter's isRead flags and row 0's selected state are polled, because the
            // list updates after the detail screens close; a selected itemLayout is how a row
            // shows as read.
            app.waitFor("the opened rows shown read", () -> list.adapter.items.stream().filter(m -> "1".equals(m.getIsRead())).count() == 5
                    && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemLayout).isSelected());
        });
    }

    @Test
    public void aSignedOrderMessageOpensTheOrderScreen() throws Exception {
        AppDriver.run(app -> {
            // This user's messages include the signed-order message that the first user's list
            // does not have.
            app.logIn("13800000002");
            app.launch(MessageListActivity.class);
            app.waitFor("the messages", () -> app.texts().contains("订单已签收"));
            assertTrue(open(app, "订单已签收") instanceof MessageOrderActivity);
            assertEquals("您的订单已签收，快来评价一下吧。", app.text(R.id.txt_view_content));
            // The pause leaves time for a delayed start to happen, so the null check below has
            // time to catch a screen opened after MessageOrderActivity.
            app.pause(300);
            assertNull(app.nextStarted()); // the commodity dispatch after it opens nothing for an order
            app.waitFor("the message marked read", () -> app.server.store().table("reads").size() == 1);
        });
    }

    @Test
    public void olderMessageScreensShowWhatTheirCallersPass() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            Store store = app.server.store();
            // The store keys messages by string id; the desc of message 54 is the Content that the
            // logistics screen parses.
            JsonObject express = store.find("messages", "id", "54");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsMessageActivity.class)
                    .putExtra("Content", express.get("desc").getAsString()).putExtra("MsgId", "54");
            app.launch(intent);
            assertEquals("SF1234567890(顺丰速运)", app.text(R.id.tv_logistics_num));
            assertEquals("SO202612080001", app.text(R.id.tv_order_no));

            JsonObject chou = store.find("messages", "id", "61");
            app.launch(new Intent(RuntimeEnvironment.getApplication(), GroupResultMessageActivity.class)
                    .putExtra("Type", "chou").putExtra("Content", chou.get("desc").getAsString()).putExtra("MsgId", 61));
            assertEquals("众筹消息", app.text(R.id.title));
            assertEquals("众筹成功", app.text(R.id.group_message_pin_status));
            assertEquals("CH202611200001", app.text(R.id.shop_life_after_sold_order_no));

            app.launch(new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class)
                    .putExtra("Content", store.find("messages", "id", "51").toString()));
            assertEquals("停水通知", app.text(R.id.tv_title));
            assertEquals("杭州市水务集团", app.text(R.id.tv_company));
            assertEquals("2026-12-13", app.text(R.id.tv_date));

            JsonObject sale = com.google.gson.JsonParser.parseString("{\"orderId\":\"901\",\"orderNo\":\"SO202612080001\","
                    + "\"price\":12.5,\"payment\":\"wechatpay\",\"comment\":\"已退款至原支付账户\",\"score\":\"0\"}").getAsJsonObject();
            // Inserting the after-sale row first lets the screen's backend lookup for OrderId 901
            // find it; without the row, the wait below would never end.
            store.insert("afterSales", sale);
            app.launch(new Intent(RuntimeEnvironment.getApplication(), CustomerServiceMessageActivity.class)
                    .putExtra("OrderId", 901));
            app.waitFor("the after-sale result", () -> app.texts().contains("已退款至原支付账户"));
            assertEquals("已退款至原支付账户", app.text(R.id.shop_life_after_sold_solved_result));
            assertEquals("SO202612080001", app.text(R.id.shop_life_after_sold_order_no));
            // The payment value "wechatpay" stored in the row is shown as a display label, not as
            // the raw value.
            assertEquals("微信支付", app.text(R.id.shop_life_after_sold_pay_type));

            // The after-sale screen is given no message id, so only the three message screens add
            // reads.
            app.waitFor("the messages marked read", () -> store.table("reads").size() == 3); // 54, 61, 51
        });
    }

    /** Clicks the list row with this title, then the picture on its common detail page; returns the screen reached. */
    private static Activity open(AppDriver app, String title) throws Exception {
        // Screens opened by the previous call are finished from the top until the list is current
        // again; this relies on finish() changing what app.current() returns.
        while (!(app.current() instanceof MessageListActivity)) {
            app.current().finish();
        }
        MessageListActivity list = (MessageListActivity) app.current();
        // Draining the queue of started screens makes the follow() below return the common detail
        // screen and not an older start.
        while (app.nextStarted() != null) {
            // screens started earlier (the home page after login) are not followed here
        }
        int index = 0;
        // Rows are matched by title in the adapter's items. If the title is missing, get() throws
        // once the index passes the end, and the test fails.
        while (!title.equals(list.adapter.items.get(index).getTitle())) {
            index++;
        }
        final int row = index;
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A view holder exists only for bound rows, so the list is scrolled first and the holder
        // is waited for before the tap.
        rows.scrollToPosition(row);
        app.waitFor("row " + title, () -> rows.findViewHolderForAdapterPosition(row) != null);
        AppDriver.tap(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.itemLayout));
        assertTrue(app.follow() instanceof MessageCommonDetailActivity);
        assertEquals(title, app.text(R.id.title_view));
        // The right button is the picture that sends the message on to the screen of its type; the
        // screen reached is returned.
        app.click(R.id.right_button_view);
        return app.follow();
    }
}
