/*
 * Robolectric tests of buying in the mall through AppDriver against a local server: a goods order
 * with coupons, joining a group order, backing a crowdfunding, and the states of group orders on
 * their detail screen. The tests seed the server's store with orders and coupons through
 * openGroup, pinOrder and insert. They drive the screens up to the payment choice, setting the
 * Alipay result with PayTask.setNextResultForTest before the pay click. Reaching the success
 * screen leaves the stored order not paid; markPaid on the store completes it, and the tests then
 * read the changed stored objects. Screens outlive a test in this process, so follow skips started
 * screens other than the one awaited.
 */
package com.selsaro.wateraffairs.modules.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.CommitCrowdOrderActivity;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.CrowdPayOrderSuccessActivity;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.CrowdProductDetailsActivity;
import com.selsaro.wateraffairs.modules.crowdfunding.ui.CrowdProductsListActivity;
import com.selsaro.wateraffairs.modules.groups.ui.CommitGroupOrderActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.AfterSaleRecordsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.CommitOrderActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.OrderDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.PayOrderSuccessActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.SelectCouponActivity;
import com.selsaro.wateraffairs.modules.groups.ui.GroupPayOrderSuccessActivity;
import com.selsaro.wateraffairs.modules.groups.ui.GroupProductDetailsActivity;
import com.selsaro.wateraffairs.modules.groups.ui.GroupProductsListActivity;
import com.selsaro.wateraffairs.modules.groups.ui.JoinGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Orders of the mall: goods, group buying, crowdfunding; paying them; their details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class MallOrderTest {

    @Test
    public void joinAnOpenGroupAndPayForIt() throws Exception {
        AppDriver.run(app -> {
            // The open group is seeded before login, so the group screens find it from their first
            // load.
            JsonObject leader = openGroup(app);
            app.logIn("13800000001");
            // Drains the started intents so the follow calls below start clean.
            while (app.nextStarted() != null) { } // the home page that the login opens
            GroupProductsListActivity list = (GroupProductsListActivity) app.launch(new Intent(RuntimeEnvironment.getApplication(), GroupProductsListActivity.class));
            app.waitFor("a tab per group category", () -> app.texts().containsAll(java.util.List.of("全部分类", "拼团饮水", "拼团净水")));
            // rows counts each tab's goods: one in each of the first two tabs and none in the
            // third, with -1 while a tab is not ready.
            app.waitFor("the group goods of each tab", () -> rows(list, 0) == 1 && rows(list, 1) == 1 && rows(list, 2) == 0);
            // The tab is clicked first, and the pager is waited on until its slide ends, before
            // the page's list is read.
            assertTrue(AppDriver.clickText(list.getWindow().getDecorView(), "拼团饮水")); // its tab first
            app.waitFor("the tab's page", () -> slidIn(list.mViewpager, 1));
            // Position 0 of the tab's list is the item that rows leaves out, so the group goods
            // sits at position 1.
            AppDriver.tap(((RecyclerView) list.fragments.get(1).getView().findViewById(R.id.group_recycler_view)).findViewHolderForAdapterPosition(1).itemView);
            follow(app, GroupProductDetailsActivity.class);
            // The details screen shows the open group of user 2 seeded above.
            app.waitFor("the open group of 李四", () -> app.texts().contains("李四"));
            app.click(R.id.tvAction);
            app.waitFor("the join dialog", () -> app.texts().contains("参与李四的拼单"));
            app.click(R.id.tv_join_group);
            app.waitFor("the spec dialog", () -> app.texts().contains("已选规格：5L×4桶"));
            app.click(R.id.tv_pay_now);
            follow(app, CommitGroupOrderActivity.class);
            // the group price and the postage (below the free-postage amount)
            app.waitFor("the order to confirm", () -> app.texts().contains("浙江省 杭州市 上城区 解放路100号1单元201室") && app.texts().contains("实付款：￥37.90"));
            // the 120 score points of 张三 pay 1.20 of it
            app.click(R.id.sw_btn);
            app.waitFor("the amount with score", () -> app.texts().contains("实付款：￥36.70"));
            // the payment stand-in reports this payment made
            PayTask.setNextResultForTest("9000", "", "");
            // Submit, choose Alipay, then confirm; the result set just before this makes the pay
            // step report success.
            app.click(R.id.tv_commit_order);
            app.click(R.id.ll_alipay);
            app.click(R.id.btn_pay_next);
            follow(app, GroupPayOrderSuccessActivity.class);
            app.waitFor("the joined group", () -> app.texts().contains("拼团成功"));
            // The joiner's order is the partakeGroup one that is still not paid, because the
            // success screen alone does not change the store.
            JsonObject order = app.server.store().where("orders", o -> "partakeGroup".equals(str(o, "pinType")) && "not_paid".equals(str(o, "payStatus"))).get(0);
            assertEquals(36.7, order.get("amount").getAsDouble(), 0.001);
            assertEquals(120, order.get("useScore").getAsInt());
            // markPaid returns true for a stored order. Afterwards both the leader's and the
            // joiner's orders read pindone, since the group now has its second buyer.
            assertTrue(app.server.store().markPaid(order.get("id").getAsString()));
            assertEquals("pindone", str(leader, "pinStatus"));
            assertEquals("pindone", str(order, "pinStatus"));
            // the screen to publish a group
            app.launch(new Intent(RuntimeEnvironment.getApplication(), JoinGroupActivity.class));
            app.click(R.id.btn_publish_group);
            // The publish button only shows this toast.
            assertEquals("发布拼团", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void buyWithACouponPayUnpaidThenPaidAndSeeTheOrder() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            while (app.nextStarted() != null) { } // the home page that the login opens
            JsonObject other = new JsonObject(); // a coupon for other goods, taken earlier
            other.addProperty("userId", "1");
            other.addProperty("couponId", "303");
            other.addProperty("status", "0");
            // Coupon 303 belongs to other goods, so it must land in the unusable list below.
            app.server.store().insert("userCoupons", other);
            app.launch(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("ProductId", "102"));
            app.waitFor("the details", () -> app.texts().contains("桶装纯净水 18.9L"));
            app.click(R.id.tv_buy_now);
            RecyclerView specs = app.dialog().findViewById(R.id.recycler_spec);
            app.waitFor("the specs", () -> specs.getChildCount() == 2);
            // The second spec is chosen before going on to the order.
            AppDriver.tap(specs.findViewHolderForAdapterPosition(1).itemView);
            app.click(R.id.ll_pay_now);
            follow(app, CommitOrderActivity.class);
            // 120.00 listed, 21.00 off, 5.00 more by its group's 满50减5, the 5.00 coupon of this goods chosen; no postage from 59.00 on
            app.waitFor("the order with its coupon", () -> shows(app, "解放路100号1单元201室") && shows(app, "89.00"));
            app.click(R.id.choose_platform_coupon);
            follow(app, SelectCouponActivity.class);
            app.waitFor("the coupons", () -> app.texts().contains("桶装水满50减5") && app.texts().contains("净水器专享券"));
            RecyclerView usable = app.current().findViewById(R.id.recycle_can_use);
            // One usable coupon (301, of this goods) and one unusable (the 303 inserted above).
            assertEquals(1, usable.getAdapter().getItemCount());
            assertEquals(1, ((RecyclerView) app.current().findViewById(R.id.recycle_can_not_use)).getAdapter().getItemCount());
            // The preselected coupon is tapped off; confirming drops its 5.00, so the total rises
            // from 89.00 to 94.00.
            AppDriver.tap(usable.findViewHolderForAdapterPosition(0).itemView); // unchosen
            app.click(R.id.tv_select_coupon_sure);
            app.waitFor("the amount without coupon", () -> app.current() instanceof CommitOrderActivity && shows(app, "94.00"));
            app.click(R.id.choose_platform_coupon);
            follow(app, SelectCouponActivity.class);
            app.waitFor("the coupons again", () -> app.texts().contains("桶装水满50减5"));
            // Choosing it again and confirming brings the total back to 89.00.
            AppDriver.tap(((RecyclerView) app.current().findViewById(R.id.recycle_can_use)).findViewHolderForAdapterPosition(0).itemView);
            app.click(R.id.tv_select_coupon_sure);
            app.waitFor("the amount with coupon", () -> app.current() instanceof CommitOrderActivity && shows(app, "89.00"));
            // paid through the Alipay stand-in: not paid
            app.click(R.id.commit_order);
            app.click(R.id.ll_alipay);
            // No result is set for PayTask here, so the payment is not made, and the app opens the
            // order's details instead of the success screen.
            app.click(R.id.btn_pay_next);
            follow(app, OrderDetailsActivity.class);
            // The one order this purchase created, found by its status.
            JsonObject order = app.server.store().where("orders", o -> "normal".equals(str(o, "status"))).get(0);
            assertEquals("not_paid", str(order, "payStatus"));
            assertEquals(89.0, order.get("amount").getAsDouble(), 0.001);
            // Coupon 301 reads status "1" once the order is submitted, though the order is still
            // unpaid.
            assertEquals("1", str(app.server.store().where("userCoupons", c -> "301".equals(str(c, "couponId"))).get(0), "status"));
            app.waitFor("the unpaid order", () -> shows(app, "89.00") && shows(app, "SO" + str(order, "id")));
            // paid again, the payment reported made
            PayTask.setNextResultForTest("9000", "", "");
            // This button pays the unpaid order again, and with the success result set, the
            // success screen follows.
            app.click(R.id.tv_btn_to_pay_or_check_order);
            app.click(R.id.ll_alipay);
            app.click(R.id.btn_pay_next);
            follow(app, PayOrderSuccessActivity.class);
            // markPaid turns the order's payStatus to paid, which the assertion below reads from
            // the same object fetched earlier.
            assertTrue(app.server.store().markPaid(str(order, "id")));
            app.waitFor("the amount paid", () -> shows(app, "89.00"));
            assertEquals("paid", str(order, "payStatus"));
            // the order's details, and its after-sale records
            app.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("OrderId", str(order, "id")).putExtra("MallType", "shop"));
            // The paid order shows the refund button, which stays hidden for the gathering group
            // order in the last test.
            app.waitFor("the paid order", () -> shows(app, "SO" + str(order, "id")) && app.current().findViewById(R.id.tv_btn_refund).isShown());
            JsonObject record = new JsonObject();
            record.addProperty("orderId", str(order, "id"));
            record.addProperty("orderNo", "SO" + str(order, "id"));
            record.addProperty("action", "refunding");
            record.addProperty("remark", "桶有破损");
            record.addProperty("actor", "张三");
            record.addProperty("date", "2026-12-14 10:00:00");
            // Seeds an after-sale record of this order in the refunding state.
            app.server.store().insert("afterSales", record);
            // OrderId goes in as an int here, while the order detail screen receives it as a
            // string.
            app.launch(new Intent(RuntimeEnvironment.getApplication(), AfterSaleRecordsActivity.class)
                    .putExtra("OrderId", Integer.parseInt(str(order, "id"))).putExtra("OrderNo", "SO" + str(order, "id")));
            // the record's row (its adapter binds no text)
            RecyclerView records = app.current().findViewById(R.id.number_sales_records_recycler_view);
            // The adapter binds no text, so the row is checked by its count and visibility, and
            // the order number must still show on the screen.
            app.waitFor("the after-sale record", () -> records.getAdapter().getItemCount() == 1 && records.isShown());
            assertTrue(app.texts().contains("SO" + str(order, "id")));
        });
    }

    @Test
    public void supportACrowdfundingAndPayForIt() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            // Nothing is drained after this login; follow later passes over the home page it
            // starts.
            CrowdProductsListActivity list = (CrowdProductsListActivity) app.launch(new Intent(RuntimeEnvironment.getApplication(), CrowdProductsListActivity.class));
            app.waitFor("a tab per crowdfunding category", () -> app.texts().contains("全部分类") && app.texts().contains("众筹新品"));
            // Waits until the second tab's fragment exists and its list has laid out both of its
            // goods.
            app.waitFor("the crowdfunding goods", () -> list.fragments.size() == 2 && list.fragments.get(1).getView() != null
                    && ((RecyclerView) list.fragments.get(1).getView().findViewById(R.id.rv_common_list)).getChildCount() == 2);
            assertTrue(AppDriver.clickText(list.getWindow().getDecorView(), "众筹新品")); // its tab first
            app.waitFor("the tab's page", () -> slidIn(list.mViewpager, 1));
            // Position 1 of that list is the goods whose details follow.
            AppDriver.tap(((RecyclerView) list.fragments.get(1).getView().findViewById(R.id.rv_common_list)).findViewHolderForAdapterPosition(1).itemView);
            follow(app, CrowdProductDetailsActivity.class);
            // 37 supporters and 37% before this test's order.
            app.waitFor("the details", () -> app.texts().contains("众筹 | 智能水质检测笔") && app.texts().contains("37人支持") && app.texts().contains("37%"));
            app.click(R.id.ll_crowd_support);
            app.waitFor("the spec dialog", () -> app.texts().contains("已选规格：标准款"));
            app.click(R.id.ll_pay_now);
            follow(app, CommitCrowdOrderActivity.class);
            // the crowdfunding price, no coupon for it, no postage from 59.00 on
            app.waitFor("the order", () -> shows(app, "解放路100号1单元201室") && shows(app, "合计：￥69.00"));
            PayTask.setNextResultForTest("9000", "", "");
            // The submit button is clicked through its label text.
            assertTrue(AppDriver.clickText(app.current().getWindow().getDecorView(), "提交订单")); // its word, as a person taps it
            app.click(R.id.ll_alipay);
            app.click(R.id.btn_pay_next);
            follow(app, CrowdPayOrderSuccessActivity.class);
            app.waitFor("the amount paid", () -> shows(app, "69.00"));
            JsonObject order = app.server.store().where("orders", o -> "chou".equals(str(o, "type")) && "normal".equals(str(o, "status"))).get(0);
            assertTrue(app.server.store().markPaid(str(order, "id")));
            // markPaid counts the payment for goods 401, so its 37 supporters become 38.
            assertEquals(38, app.server.store().where("products", p -> "401".equals(str(p, "id"))).get(0).get("supportNumber").getAsInt());
        });
    }

    @Test
    public void groupOrderStatesInItsDetails() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            // The open order was paid an hour ago; the late one 25 hours ago, beyond the 24-hour
            // wait the screen expects.
            JsonObject open = pinOrder(app, "1", 1), late = pinOrder(app, "1", 25);
            // gathering its second buyer: counting down, no after-sale
            details(app, open);
            // The gathering order shows how many buyers it still lacks, and the refund button
            // stays hidden.
            app.waitFor("the group gathering", () -> shows(app, "拼团中，还差"));
            assertFalse(app.current().findViewById(R.id.tv_btn_refund).isShown());
            // nobody came within 24 hours
            details(app, late);
            // The 25-hour order shows as closed and refunded.
            app.waitFor("the failed group", () -> app.texts().contains("交易关闭") && app.texts().contains("拼单失败，商家已退款，请注意查账"));
            // 李四 joins the open group and pays
            JsonObject join = pinOrder(app, "2", 0);
            // Seeded as not paid and tied to the open order through relationOrderId, so that
            // markPaid pays it as that group's second buyer.
            join.addProperty("payStatus", "not_paid");
            join.addProperty("relationOrderId", str(open, "id"));
            assertTrue(app.server.store().markPaid(str(join, "id")));
            details(app, open);
            // The open group's details now show it complete and awaiting shipment.
            app.waitFor("the group done", () -> app.texts().contains("拼团成功，等待商家发货"));
        });
    }

    private static void details(AppDriver app, JsonObject order) throws Exception {
        // MallType "pin" opens the screen for group orders.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("OrderId", str(order, "id")).putExtra("MallType", "pin"));
    }

    /** A paid group order of this user on the group goods 201, gathering since so many hours. */
    private static JsonObject pinOrder(AppDriver app, String user, int hours) {
        // Starts from openGroup's stored order and overwrites its user, dates, number, delivery,
        // line and amount.
        JsonObject order = openGroup(app);
        // Hours back from now in milliseconds; the L makes the product long, so 25 hours gives
        // 90,000,000 ms before now.
        long paid = System.currentTimeMillis() - hours * 3600_000L;
        order.addProperty("userId", user);
        order.addProperty("paidDate", paid);
        order.addProperty("createdDate", paid);
        order.addProperty("sn", "SO" + str(order, "id"));
        order.addProperty("deliveryStatus", "not_send");
        // Item 0 is the single line that openGroup created.
        JsonObject item = order.getAsJsonArray("items").get(0).getAsJsonObject();
        item.addProperty("productName", "拼团 | 饮用天然水 5L×4桶");
        item.addProperty("price", 39.9);
        item.addProperty("promotion", 29.9);
        // 37.9 is the group total seen on the order screen in the join test.
        order.addProperty("amount", 37.9);
        return order;
    }

    /**
     * Waits for the app to start this activity and launches it. A home page that a login of an
     * earlier test of this class (its screens live on in this process) starts late is passed over.
     */
    private static void follow(AppDriver app, Class<?> activity) throws Exception {
        // An AtomicReference, because the lambda cannot assign a local variable.
        java.util.concurrent.atomic.AtomicReference<Intent> next = new java.util.concurrent.atomic.AtomicReference<>();
        app.waitFor("the start of " + activity.getSimpleName(), () -> {
            // Each poll takes one intent off Robolectric's started list, so an intent for another
            // activity is dropped for good, not kept for later.
            next.set(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null && next.get().getComponent().getClassName().equals(activity.getName());
        });
        // Launches the intent that matched, making its screen current.
        app.launch(next.get());
    }

    /** Whether the pager has slid to this page; each call runs a frame of its slide, as the screen's drawing does. */
    private static boolean slidIn(androidx.viewpager.widget.ViewPager pager, int page) {
        // computeScroll runs one step of the pager's slide; page 1 on a pager of width W has
        // settled when scrollX equals W.
        pager.computeScroll();
        return pager.getCurrentItem() == page && pager.getScrollX() == page * pager.getWidth();
    }

    private static boolean shows(AppDriver app, String part) {
        // Matches any shown text containing the part, so "89.00" also finds a label such as
        // "合计：￥89.00".
        return app.texts().stream().anyMatch(t -> t.contains(part));
    }

    private static int rows(GroupProductsListActivity list, int tab) {
        // Returns -1 while the tab's fragment or its view is missing, so waits keep polling
        // instead of failing.
        if (list.fragments.size() <= tab || list.fragments.get(tab).getView() == null) return -1;
        RecyclerView rv = list.fragments.get(tab).getView().findViewById(R.id.group_recycler_view);
        // One less than the adapter's count; the list holds one item beyond the goods, at position
        // 0.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount() - 1;
    }

    /** A paid group order of 李四 (user 2) on the group goods 201, waiting for a second buyer. */
    private static JsonObject openGroup(AppDriver app) {
        JsonObject item = new JsonObject();
        item.addProperty("productId", "201");
        item.addProperty("productSpecId", 2011);
        item.addProperty("count", 1);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject order = new JsonObject();
        order.addProperty("userId", "2");
        order.addProperty("type", "pin");
        order.addProperty("status", "normal");
        order.addProperty("payStatus", "paid");
        order.addProperty("pinStatus", "pining");
        order.addProperty("pinType", "createGroup");
        // Paid an hour ago, inside the 24-hour wait, so the group reads as gathering.
        order.addProperty("paidDate", System.currentTimeMillis() - 3600_000L);
        order.addProperty("createdDate", System.currentTimeMillis() - 3600_000L);
        order.add("items", items);
        // Callers read the id from the returned object and edit it further.
        return app.server.store().insert("orders", order);
    }

    private static String str(JsonObject o, String key) {
        // Gives null for a missing key or a JSON null; callers put the constant first in equals,
        // so null simply fails to match.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
