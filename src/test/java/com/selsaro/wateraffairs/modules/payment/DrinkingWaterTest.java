package com.selsaro.wateraffairs.modules.payment;

import static com.selsaro.wateraffairs.modules.payment.WaterBillPaymentTest.followTo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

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
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
            JsonObject bill = lastBill(app);
            openMeters(app);
            openMenu(app, R.id.my_water_meter_list_item_menu_drink_water);
            followTo(app, MyWaterMeterDrinkRecordActivity.class);
            app.waitFor("the month picker", () -> app.texts().contains(new SimpleDateFormat("yyyy-MM").format(new Date())));
            // The picker offers this year's months; the last month read is picked.
            app.click(R.id.fragment_mine_water_usage_record_reload_text);
            app.waitFor("the picker", () -> app.texts().contains("[dialog]"));
            List<View> wheels = new ArrayList<>();
            collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
            ((NumberPicker) wheels.get(1)).setValue(Integer.parseInt(s(bill, "billDate").substring(5)) - 1);
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getText(android.R.string.ok)).performClick();
            app.waitFor("the month's usage", () -> app.texts().contains(s(bill, "billDate"))
                    && app.texts().contains(s(bill, "lastreaddate")) && app.texts().toString().contains(s(bill, "waterQuantity")));
            System.out.println("SCREEN3 " + app.describe());
            ((ViewPager2) app.current().findViewById(R.id.pager)).setCurrentItem(1, false);
            app.pause(2000);
            System.out.println("SCREEN3b " + app.describe());
            app.current().finish();

            openMenu(app, R.id.my_water_meter_list_item_menu_drink_quality);
            followTo(app, MyWaterMeterDrinkQualityActivity.class);
            app.waitFor("the real-time quality", () -> app.texts().containsAll(List.of("浊度", "0.12", "NTU", "余氯", "0.35", "pH", "7.2")));
            ((ViewPager2) app.current().findViewById(R.id.pager)).setCurrentItem(1, false);
            app.waitFor("the reports", () -> app.texts().containsAll(List.of("2025年11月直饮水水质检测报告", "2025年10月直饮水水质检测报告")));
            System.out.println("SCREEN4 " + app.describe());
        });
    }

    private static JsonObject lastBill(AppDriver app) {
        List<JsonObject> bills = app.server.store().where("bills", b -> "ZS330001".equals(s(b, "waterMeterNo")));
        bills.sort((a, b) -> s(b, "billDate").compareTo(s(a, "billDate")));
        return bills.get(0);
    }

    private static String s(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    private static View find(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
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

    private static List<View> views(AppDriver app, int id) {
        List<View> all = new ArrayList<>(), found = new ArrayList<>();
        collect(app.current().getWindow().getDecorView(), View.class, all);
        for (View v : all) if (v.getId() == id) found.add(v);
        return found;
    }

    private static void collect(View v, Class<?> type, List<View> found) {
        if (type.isInstance(v)) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, found);
    }
}
