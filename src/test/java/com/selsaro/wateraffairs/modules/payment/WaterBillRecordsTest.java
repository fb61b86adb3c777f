package com.selsaro.wateraffairs.modules.payment;

import static com.selsaro.wateraffairs.modules.payment.WaterBillPaymentTest.followTo;

import android.content.Intent;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterBillDetailsActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterBillRecordListActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterHistoryBillActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterPaymentDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/** Bills and payment records of a water meter, reached from My water meters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class WaterBillRecordsTest {

    @Test
    public void showsTheMonthBillAndTheHistoryBillsOfTheYear() throws Exception {
        AppDriver.run(app -> {
            List<JsonObject> bills = bills(app, "330200001");
            JsonObject unpaid = bills.get(bills.size() - 1), earlier = bills.get(bills.size() - 2);
            openMeters(app, "13800000002");
            app.waitFor("the month bill", () -> app.texts().contains(s(unpaid, "billDate") + "账单"));
            app.click(2131296846);
            followTo(app, MyWaterMeterBillDetailsActivity.class);
            app.waitFor("the month bill", () -> app.texts().contains(title(unpaid)) && app.texts().contains(s(unpaid, "currentPeriod"))
                    && app.texts().contains(s(unpaid, "arrears") + "元") && app.texts().contains("污水处理费"));
            app.current().finish();

            openMenu(app, R.id.my_water_meter_list_item_menu_bill_history);
            followTo(app, MyWaterMeterBillRecordListActivity.class);
            String year = s(unpaid, "billDate").substring(0, 4);
            long ofTheYear = bills.stream().filter(b -> s(b, "billDate").startsWith(year)).count();
            app.waitFor("the bills of the year", () -> app.texts().stream().filter(t -> t.matches("\\d\\d月")).count() == ofTheYear
                    && app.texts().contains(s(earlier, "billDate")));
            androidx.recyclerview.widget.RecyclerView list = app.current().findViewById(R.id.rv_content);
            list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cl_content).performClick();
            followTo(app, MyWaterMeterBillDetailsActivity.class);
            app.waitFor("the earlier bill", () -> app.texts().contains(title(earlier)) && app.texts().contains(s(earlier, "arrears") + "元"));
        });
    }

    @Test
    public void listsThePaymentRecordsAndTheHistoryBillsByYear() throws Exception {
        AppDriver.run(app -> {
            JsonObject pay = new JsonObject();
            for (String[] kv : new String[][]{{"orderId", "W900"}, {"kind", "water"}, {"userId", "1"}, {"amount", "88.00"}, {"isPaid", "1"},
                    {"owner", "王芳"}, {"waterMeterNo", "330100002"}, {"waterCompanyId", "1"}, {"channel", "wechat"}, {"sn", "SN900"}})
                pay.addProperty(kv[0], kv[1]);
            pay.addProperty("id", 900);
            pay.addProperty("createDate", System.currentTimeMillis());
            app.server.store().insert("payments", pay);
            openMeters(app, "13800000001");
            openMenu(app, R.id.my_water_meter_list_item_menu_bill_record);
            followTo(app, MyWaterMeterBillRecordListActivity.class);
            app.waitFor("the payment record", () -> app.texts().contains("- 88.00") && app.texts().contains("户号：330100002 户名：王芳"));
            app.click(R.id.cl_content);
            followTo(app, MyWaterMeterPaymentDetailsActivity.class);
            app.waitFor("its details", () -> app.texts().contains("¥88.00") && app.texts().contains("微信支付"));

            // The history bills of the year, on their own page, open their details too.
            List<JsonObject> bills = bills(app, "330100002");
            JsonObject last = bills.get(bills.size() - 1);
            String year = s(last, "billDate").substring(0, 4);
            long ofTheYear = bills.stream().filter(b -> s(b, "billDate").startsWith(year)).count();
            app.launch(new Intent(RuntimeEnvironment.getApplication(), MyWaterMeterHistoryBillActivity.class)
                    .putExtra("WatermeterNo", "330100002").putExtra("WaterCompanyId", "1"));
            app.waitFor("the bills of the year", () -> app.texts().contains(year + "年")
                    && app.texts().stream().filter(t -> t.matches("\\d\\d月账单")).count() == ofTheYear);
            androidx.recyclerview.widget.RecyclerView list = app.current().findViewById(R.id.mRecyclerRecord);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            followTo(app, MyWaterMeterBillDetailsActivity.class);
            app.waitFor("the last bill", () -> app.texts().contains(title(last)) && app.texts().contains(s(last, "arrears") + "元"));
        });
    }

    private static void openMeters(AppDriver app, String phone) throws Exception {
        app.logIn(phone);
        app.launch(MyWaterMeterActivity.class);
        app.waitFor("the meter", () -> app.current().findViewById(R.id.my_water_meter_list_item_menu) != null);
    }

    private static void openMenu(AppDriver app, int item) throws Exception {
        app.click(R.id.my_water_meter_list_item_menu);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    /** The meter's bills, oldest first. */
    private static List<JsonObject> bills(AppDriver app, String meter) {
        List<JsonObject> bills = app.server.store().where("bills", b -> meter.equals(s(b, "waterMeterNo")));
        bills.sort((a, b) -> s(a, "billDate").compareTo(s(b, "billDate")));
        return bills;
    }

    private static String title(JsonObject bill) {
        return s(bill, "billDate").replace("-", "年") + "月账单";
    }

    private static String s(JsonObject o, String field) {
        return o.get(field).getAsString();
    }
}
