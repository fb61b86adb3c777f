/*
 * Tests of the My water meters list for an account with one bound meter. Each run drives the app
 * through AppDriver and reads the expected month and arrears from the fake server's bill store
 * through unpaid, then waits for the screen text to match. Two tests use openMeters and followTo
 * from WaterBillPaymentTest. The last test pays with a queued Alipay result, marks the order paid
 * in the store and checks that the list shows nothing to pay on return.
 */
package com.selsaro.wateraffairs.modules.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterBindWaterMeterActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterBillDetailsActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterPaymentActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterPaymentSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** My water meters: the bound meter with its month bills. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MyWaterMeterTest {

    @Test
    public void listsTheBoundMeterWithItsMonthBills() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000002");
            // The month and amount come from the store before launching, so the expected texts
            // follow whatever bill the fake server holds; the list shows the amount after a
            // full-width yuan sign and a space.
            String month = unpaid(app).get("billDate").getAsString();
            String amount = "￥ " + unpaid(app).get("arrears").getAsString();
            app.launch(MyWaterMeterActivity.class);
            app.waitFor("the bound meter with its unpaid month", () -> app.texts().contains("NO. 330200001")
                    && app.texts().contains("宁波市供排水集团") && app.texts().contains(month + "账单") && app.texts().contains(amount));
        });
    }

    @Test
    public void titleBarOpensTheBindPageOnceAMeterIsBound() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000002");
            // Draining every queued started-activity intent here leaves the queue empty, so that
            // after the click follow sees the bind page rather than the page the login started.
            while (app.nextStarted() != null) { } // the home page that the login opens
            app.launch(MyWaterMeterActivity.class);
            app.waitFor("the bound meter and the bind button", () -> app.texts().contains("NO. 330200001") && app.texts().contains("添加水表"));
            app.click(R.id.tv_titleBar_right);
            assertTrue(app.follow() instanceof MyWaterMeterBindWaterMeterActivity);
        });
    }

    @Test
    public void aMonthRowTappedOpensItsBill() throws Exception {
        AppDriver.run(app -> {
            WaterBillPaymentTest.openMeters(app, "13800000002", 1);
            String row = unpaid(app).get("billDate").getAsString() + "账单";
            app.waitFor("the month row", () -> app.texts().contains(row));
            // The assertion fails if clickText reports that no view in the window's tree carrying
            // the row text was clicked.
            assertTrue(AppDriver.clickText(app.current().getWindow().getDecorView(), row));
            assertTrue(app.follow() instanceof MyWaterMeterBillDetailsActivity);
        });
    }

    @Test
    public void aMeterPaidUpShowsNoArrearsAmount() throws Exception {
        AppDriver.run(app -> {
            WaterBillPaymentTest.openMeters(app, "13800000002", 1);
            String amount = "￥ " + unpaid(app).get("arrears").getAsString();
            app.waitFor("the arrears", () -> app.texts().contains("立即缴费") && app.texts().contains(amount));
            app.click(R.id.my_water_meter_list_item_bill_payment_button);
            WaterBillPaymentTest.followTo(app, MyWaterMeterPaymentActivity.class);
            app.waitFor("the bill", () -> WaterBillPaymentTest.text(app, R.id.total_pay_view).startsWith("¥"));
            // Queues the success status for the next Alipay PayTask call, so the app goes on to
            // the success page.
            PayTask.setNextResultForTest("9000", "", "");
            app.click(R.id.pay_button);
            app.waitForDialog("the pay dialog", R.id.ll_wechat);
            app.click(R.id.ll_alipay);
            app.click(R.id.btn_pay_next);
            WaterBillPaymentTest.followTo(app, MyWaterMeterPaymentSuccessActivity.class);
            // This order is the only payment in the store at this point, so row 0 is the order
            // just made; marking it paid is what lets the list, reloaded after back, show nothing
            // to pay.
            app.server.store().markPaid(app.server.store().where("payments", p -> true).get(0).get("orderId").getAsString());
            app.click(R.id.view_back);
            app.waitFor("nothing to pay", () -> app.texts().contains("暂无待缴账单"));
            assertFalse(app.texts().toString(), app.texts().contains(amount));
        });
    }

    /** The unpaid month bill of 李四's meter. */
    private static JsonObject unpaid(AppDriver app) {
        // Takes the first bill of meter 330200001 whose writeOffStatus is not "1"; get(0) throws
        // once none is left, so the tests read it before paying.
        return app.server.store().where("bills", b -> "330200001".equals(b.get("waterMeterNo").getAsString())
                && !"1".equals(b.get("writeOffStatus").getAsString())).get(0);
    }
}
