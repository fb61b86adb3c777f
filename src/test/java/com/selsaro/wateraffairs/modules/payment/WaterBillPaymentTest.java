/*
 * Tests of paying from My water meters: a water bill with a chosen discount through WeChat Pay and
 * Alipay, a prepay of a typed amount, and a drinking water meter recharge. Each test logs in and
 * opens the meter list through openMeters, presses a pay row, and moves between activities with
 * followTo, which pulls the next matching intent from Robolectric's started-activity queue and
 * launches it through AppDriver. The test sets the payment outcomes itself: PayTask takes a queued
 * Alipay result, a WeChat answer is handed straight to WXPayEntryActivity.onResp, and orders are
 * marked paid in the fake server store before the success page is checked. views and collect walk
 * the current window's view tree and are shared with the other payment tests.
 */
package com.selsaro.wateraffairs.modules.payment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterDrinkBillRechargeActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterDrinkPaymentActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterPaymentActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterPaymentDetailsActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterPaymentSuccessActivity;
import com.selsaro.wateraffairs.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Paying a water bill from My water meters, with the discount, WeChat Pay and Alipay; recharging a drinking water meter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class WaterBillPaymentTest {

    @Test
    public void paysTheBillWithWechatAfterChoosingTheGiftDiscount() throws Exception {
        AppDriver.run(app -> {
            openPaymentPage(app);
            // The bill and its discounts load separately, so the wait holds until both the 36.00
            // line and the 50.00 total are on screen.
            app.waitFor("the bill with the first discount that covers it", () -> app.texts().contains("¥36.00")
                    && "¥50.00".equals(text(app, R.id.total_pay_view)));
            assertEquals("甬城缴费满100赠桶装水", app.text(R.id.tv_name)); // the offer of the account's own company
            RecyclerView list = app.current().findViewById(R.id.rv_activity_market_list);
            // findViewHolderForAdapterPosition returns null for a position that is not bound yet,
            // so the wait makes sure the rows exist before row 1 is looked up and tapped.
            app.waitFor("the discount rows", () -> list.findViewHolderForAdapterPosition(2) != null);
            // Tapping row 1 switches to the bigger offer: the total moves from 50.00 to 100.00 and
            // the gift name appears, and the order later records marketId 2.
            AppDriver.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_container));
            assertEquals("¥100.00", app.text(R.id.total_pay_view));
            assertEquals("桶装纯净水 18.9L", app.text(R.id.tv_give_name));
            app.click(R.id.pay_button);
            app.waitForDialog("the pay dialog", R.id.ll_wechat);
            app.click(R.id.ll_wechat);
            app.click(R.id.btn_pay_next);
            // WeChat is not installed, so the app shows its not-installed toast, yet the order
            // already exists on the server as unpaid, as the asserts below check.
            app.waitFor("no WeChat here", () -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
            // The filter on meter 330200001 keeps only this account's orders, and exactly one must
            // exist after a single pay attempt.
            List<JsonObject> orders = app.server.store().where("payments", p -> "330200001".equals(p.get("waterMeterNo").getAsString()));
            assertEquals(1, orders.size());
            assertEquals("0", orders.get(0).get("isPaid").getAsString());
            assertEquals("100.00", orders.get(0).get("amount").getAsString());
            assertEquals("2", orders.get(0).get("marketId").getAsString());

            // WeChat reports the payment made.
            app.server.store().markPaid(orders.get(0).get("orderId").getAsString());
            // A PayResp with errCode 0 is handed straight to onResp of a launched
            // WXPayEntryActivity, which must take the app on to the success page; the order is
            // already marked paid in the store before this.
            PayResp resp = new PayResp();
            resp.errCode = 0;
            ((WXPayEntryActivity) app.launch(WXPayEntryActivity.class)).onResp(resp);
            followTo(app, MyWaterMeterPaymentSuccessActivity.class);
            app.waitFor("the paid amount", () -> app.texts().contains("100.00"));
        });
    }

    @Test
    public void alipayLeavesTheOrderUnpaidUntilItReportsThePaymentThenShowsItsDetails() throws Exception {
        AppDriver.run(app -> {
            // Clears any queued Alipay result left from earlier, so the first attempt ends in the
            // failure toast and the order stays unpaid.
            PayTask.resetForTest();
            openPaymentPage(app);
            app.waitFor("the bill", () -> "¥50.00".equals(text(app, R.id.total_pay_view)));
            app.click(R.id.pay_button);
            app.waitForDialog("the pay dialog", R.id.ll_wechat);
            app.click(R.id.ll_alipay);
            app.click(R.id.btn_pay_next);
            app.waitFor("the unpaid answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            // A failed Alipay attempt still leaves one unpaid order with channel alipay; the retry
            // below creates a second order instead of reusing it, hence the count of 2 later.
            List<JsonObject> orders = app.server.store().where("payments", p -> "330200001".equals(p.get("waterMeterNo").getAsString()));
            assertEquals(1, orders.size());
            assertEquals("0", orders.get(0).get("isPaid").getAsString());
            assertEquals("alipay", orders.get(0).get("channel").getAsString());

            // This time Alipay reports the payment made.
            PayTask.setNextResultForTest("9000", "", "");
            app.click(R.id.pay_button);
            app.click(R.id.ll_alipay);
            app.click(R.id.btn_pay_next);
            // While it waits, followTo drops started intents for other activities, so only the
            // success page from the second attempt is launched.
            followTo(app, MyWaterMeterPaymentSuccessActivity.class);
            List<JsonObject> all = app.server.store().where("payments", p -> "330200001".equals(p.get("waterMeterNo").getAsString()));
            assertEquals(2, all.size());
            // all.get(1) is taken as the retry's order, and only that one is marked paid.
            app.server.store().markPaid(all.get(1).get("orderId").getAsString());
            // The expected coupon name is read from the first coupon flagged forPaySuccess in the
            // store, so the check follows the fake data.
            String coupon = app.server.store().where("coupons", c -> "1".equals(c.get("forPaySuccess").getAsString())).get(0).get("name").getAsString();
            app.waitFor("the paid amount and the coupon given", () -> app.texts().contains("50.00") && app.texts().contains(coupon));
            app.click(R.id.view_details);
            followTo(app, MyWaterMeterPaymentDetailsActivity.class);
            // The bill paid: its readings, its date and its usage in tons.
            JsonObject bill = app.server.store().where("bills", b -> b.has("payId")).get(0);
            // The paid bill is the first one carrying a payId; the details page must show its
            // prior and current readings, its last read date and its waterQuantity followed by the
            // tons suffix 吨.
            List<String> read = new ArrayList<>();
            for (String k : new String[]{"priorPeriod", "currentPeriod", "lastreaddate"}) read.add(bill.get(k).getAsString());
            read.add(bill.get("waterQuantity").getAsString() + "吨");
            app.waitFor("the paid record", () -> app.texts().contains("330200001") && app.texts().contains("已缴费")
                    && app.texts().contains("支付宝") && app.texts().contains("¥50.00") && app.texts().containsAll(read));
        });
    }

    @Test
    public void rechargesTheDrinkingWaterMeter() throws Exception {
        AppDriver.run(app -> {
            // This account has two meters: pay button 1 belongs to the drinking water meter
            // ZS330001 and button 0 to meter 330100002, as the order checks in this and the next
            // test show.
            openMeters(app, "13800000001", 2);
            AppDriver.tap(views(app, R.id.my_water_meter_list_item_bill_payment_button).get(1));
            followTo(app, MyWaterMeterDrinkPaymentActivity.class);
            // Before any choice the page shows the 165.00 arrears and a 200 yuan tier; picking row
            // 1 raises the total to 265.00, 100.00 more, with a gift named on screen.
            app.waitFor("the discounts on top of the arrears", () -> app.texts().contains("¥165.00") && app.texts().contains("200元"));
            RecyclerView list = app.current().findViewById(R.id.id_discount_list);
            app.waitFor("the discount rows", () -> list.findViewHolderForAdapterPosition(1) != null);
            AppDriver.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_itemDiscount_select));
            app.waitFor("the bigger one", () -> app.texts().contains("¥265.00") && app.texts().toString().contains("定制水杯"));
            PayTask.setNextResultForTest("9000", "", "");
            app.click(R.id.id_payButton);
            app.waitForDialog("the pay dialog", R.id.ll_wechat);
            app.click(R.id.ll_alipay);
            app.click(R.id.btn_pay_next);
            followTo(app, MyWaterMeterPaymentSuccessActivity.class);
            List<JsonObject> orders = app.server.store().where("payments", p -> "ZS330001".equals(p.get("waterMeterNo").getAsString()));
            assertEquals(1, orders.size());
            // The order amount must equal the displayed total including the chosen tier, 265.00
            // rather than the 165.00 arrears.
            assertEquals("265.00", orders.get(0).get("amount").getAsString());
            app.server.store().markPaid(orders.get(0).get("orderId").getAsString());
            app.waitFor("the paid amount", () -> app.texts().contains("265.00"));
            app.click(R.id.view_details);
            followTo(app, MyWaterMeterDrinkBillRechargeActivity.class);
            app.waitFor("the paid recharge", () -> app.texts().containsAll(List.of("ZS330001", "已缴费", "支付宝", "265.00元", "65.00元")));
        });
    }

    @Test
    public void paysAheadAnAmountOfOnesOwnOnAMeterWithoutArrears() throws Exception {
        AppDriver.run(app -> {
            openMeters(app, "13800000001", 2);
            AppDriver.tap(views(app, R.id.my_water_meter_list_item_bill_payment_button).get(0));
            followTo(app, MyWaterMeterPaymentActivity.class);
            app.waitFor("the prepaid page", () -> app.texts().contains("预存") && app.texts().contains("其他金额"));
            RecyclerView list = app.current().findViewById(R.id.rv_activity_market_list);
            app.waitFor("the discount rows", () -> list.findViewHolderForAdapterPosition(2) != null);
            // Row 2 is the entry that takes its own amount; its container is selected first, and
            // then the typed 88.5 becomes the total, shown with two decimals as 88.50.
            AppDriver.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_container));
            TextView input = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.amount_input_view);
            input.setText("88.5");
            assertEquals("¥88.50", app.text(R.id.total_pay_view));
            app.click(R.id.pay_button);
            app.waitForDialog("the pay dialog", R.id.ll_wechat);
            // No channel is tapped before confirming, so the dialog's default is used, which the
            // order records as wechat.
            app.click(R.id.btn_pay_next);
            // The order is polled for rather than read at once, because it only appears after the
            // app's request reaches the fake server.
            app.waitFor("the prepay order", () -> !app.server.store().where("payments", p -> "330100002".equals(p.get("waterMeterNo").getAsString())).isEmpty());
            JsonObject order = app.server.store().where("payments", p -> "330100002".equals(p.get("waterMeterNo").getAsString())).get(0);
            assertEquals("88.50", order.get("amount").getAsString());
            assertEquals("0", order.get("isPaid").getAsString());
            assertEquals("wechat", order.get("channel").getAsString());
        });
    }

    @Test
    public void drawsTheBillWithItsDiscountWhenBothArriveBeforeThePageShows() throws Exception {
        AppDriver.run(app -> {
            openMeters(app, "13800000002", 1);
            app.click(R.id.my_water_meter_list_item_bill_payment_button);
            // The page is built from the intent the click started but only created, not started,
            // so the bill and discount answers arrive before it is shown; the later start, resume
            // and visible steps check that it still draws both.
            ActivityController<MyWaterMeterPaymentActivity> page = Robolectric.buildActivity(MyWaterMeterPaymentActivity.class,
                    started(app, MyWaterMeterPaymentActivity.class)).create();
            Thread.sleep(2000); // the discount and the bill answer while the page is not shown yet
            page.start().resume().visible();
            app.waitFor("the bill with its discount", () -> "¥50.00".equals(text(app, R.id.total_pay_view)) && app.texts().contains("¥36.00"));
        });
    }

    private static void openPaymentPage(AppDriver app) throws Exception {
        openMeters(app, "13800000002", 1);
        app.click(R.id.my_water_meter_list_item_bill_payment_button);
        followTo(app, MyWaterMeterPaymentActivity.class);
    }

    /** Waits for the app to start this activity (skipping others it started before) and launches it. */
    static Activity followTo(AppDriver app, Class<? extends Activity> activity) throws Exception {
        // The launched Activity is returned so that callers can cast it when they need its fields,
        // as the PDF tests do with pdfFile.
        return app.launch(started(app, activity));
    }

    private static Intent started(AppDriver app, Class<? extends Activity> activity) throws Exception {
        AtomicReference<Intent> next = new AtomicReference<>();
        app.waitFor(activity.getSimpleName(), () -> {
            // Each poll pops one intent from the application's started-activity queue; an intent
            // for a different activity is discarded, so an earlier unmatched start can never
            // satisfy a later followTo.
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The AtomicReference keeps the matched intent beyond the lambda, and once it is set
            // the condition stays true even though later polls return null.
            if (intent != null && activity.getName().equals(intent.getComponent().getClassName())) next.set(intent);
            return next.get() != null;
        });
        return next.get();
    }

    /**
     * Wraps AppDriver.text in an unchecked exception so that it can be used inside the waitFor
     * conditions.
     */
    static String text(AppDriver app, int id) {
        try {
            return app.text(id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in and opens My water meters, until the given number of meters show their pay row. */
    static void openMeters(AppDriver app, String phone, int meters) throws Exception {
        app.logIn(phone);
        app.launch(MyWaterMeterActivity.class);
        // Polls until exactly that many pay buttons are on screen, so every meter has loaded
        // before a test picks one by index.
        app.waitFor("the meters", () -> views(app, R.id.my_water_meter_list_item_bill_payment_button).size() == meters);
    }

    static List<View> views(AppDriver app, int id) {
        // Gathers every View of the current window and keeps those with the id in tree order, so
        // index 0 is the first meter's row.
        List<View> all = new ArrayList<>(), found = new ArrayList<>();
        collect(app.current().getWindow().getDecorView(), View.class, all);
        for (View v : all) if (v.getId() == id) found.add(v);
        return found;
    }

    static void collect(View v, Class<?> type, List<View> found) {
        // A depth-first walk that adds the parent before its children and includes the starting
        // view itself when it matches the type.
        if (type.isInstance(v)) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, found);
    }
}
