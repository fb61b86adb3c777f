package com.selsaro.wateraffairs.modules.payment;

import static com.selsaro.wateraffairs.modules.payment.WaterBillPaymentTest.followTo;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import android.widget.PopupWindow;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterDrinkBillRechargeActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterDrinkPaymentActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterDrinkQualityActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterDrinkRecordActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterPaymentSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Drinking water: recharge with a discount, its record, usage and quality. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class DrinkingWaterTest {

    @Test
    public void rechargesTheDrinkingWaterMeter() throws Exception {
        AppDriver.run(app -> {
            openMeters(app);
            views(app, R.id.my_water_meter_list_item_bill_payment_button).get(1).performClick();
            followTo(app, MyWaterMeterDrinkPaymentActivity.class);
            app.waitFor("the discounts on top of the arrears", () -> app.texts().contains("¥165.00") && app.texts().contains("200元"));
            RecyclerView list = app.current().findViewById(R.id.id_discount_list);
            app.waitFor("the discount rows", () -> list.findViewHolderForAdapterPosition(1) != null);
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_itemDiscount_select).performClick();
            app.waitFor("the bigger one", () -> app.texts().contains("¥265.00") && app.texts().toString().contains("定制水杯"));
            PayTask.setNextResultForTest("9000", "", "");
            app.click(R.id.id_payButton);
            app.waitFor("the pay dialog", () -> app.texts().contains("[dialog]"));
            app.click(R.id.ll_alipay);
            app.click(R.id.btn_pay_next);
            followTo(app, MyWaterMeterPaymentSuccessActivity.class);
            List<JsonObject> orders = app.server.store().where("payments", p -> "ZS330001".equals(p.get("waterMeterNo").getAsString()));
            assertEquals(1, orders.size());
            assertEquals("265.00", orders.get(0).get("amount").getAsString());
            app.server.store().markPaid(orders.get(0).get("orderId").getAsString());
            app.waitFor("the paid amount", () -> app.texts().contains("265.00"));
            app.click(R.id.view_details);
            followTo(app, MyWaterMeterDrinkBillRechargeActivity.class);
            app.waitFor("the paid recharge", () -> app.texts().containsAll(List.of("ZS330001", "已缴费", "支付宝", "265.00元", "65.00元")));
        });
    }

    @Test
    public void showsTheUsageRecordAndTheWaterQuality() throws Exception {
        AppDriver.run(app -> {
            openMeters(app);
            openMenu(app, R.id.my_water_meter_list_item_menu_drink_water);
            followTo(app, MyWaterMeterDrinkRecordActivity.class);
            app.pause(3000);
            System.out.println("SCREEN3 " + app.describe());
            app.current().finish();
            openMenu(app, R.id.my_water_meter_list_item_menu_drink_quality);
            followTo(app, MyWaterMeterDrinkQualityActivity.class);
            app.pause(3000);
            System.out.println("SCREEN4 " + app.describe());
        });
    }

    private static void openMeters(AppDriver app) throws Exception {
        app.logIn("13800000001");
        app.launch(MyWaterMeterActivity.class);
        app.waitFor("the drinking water meter", () -> app.texts().contains("NO. ZS330001") && views(app, R.id.my_water_meter_list_item_bill_payment_button).size() == 2);
    }

    private static void openMenu(AppDriver app, int item) throws Exception {
        views(app, R.id.my_water_meter_list_item_menu).get(1).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    private static ArrayList<View> views(AppDriver app, int id) {
        ArrayList<View> found = new ArrayList<>();
        collect(app.current().getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View v, int id, ArrayList<View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, found);
    }
}
