/*
 * Drives the payment screens end to end under Robolectric through AppDriver and checks what each
 * screen shows against rows in the app's test server store. Each test signs in and opens the meter
 * list with openMeters from WaterBillPaymentTest, opens a meter card's popup menu with openMenu,
 * and moves to the started screen with followTo. It then waits for texts built from the store's
 * bills through bills, ofYear, title and s. Expected values are read from the store before the UI
 * is driven, and the current calendar year decides which bills count as this year's or last
 * year's.
 */
package com.selsaro.wateraffairs.modules.payment;

import static com.selsaro.wateraffairs.modules.payment.WaterBillPaymentTest.collect;
import static com.selsaro.wateraffairs.modules.payment.WaterBillPaymentTest.followTo;
import static com.selsaro.wateraffairs.modules.payment.WaterBillPaymentTest.openMeters;
import static com.selsaro.wateraffairs.modules.payment.WaterBillPaymentTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.BarChart;
import com.contrarywind.view.WheelView;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterBillDetailsActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterBillRecordListActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterDrinkQualityActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterDrinkRecordActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterHistoryBillActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterInvoiceBillDetailActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterInvoiceDetailActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterInvoiceMainActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterInvoiceMakeDialogActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterPaymentDetailsActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterTendencyActivity;
import com.selsaro.wateraffairs.modules.payment.ui.PdfViewActivity;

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

/** Bills, payment records, usage, water quality and invoices of the meters, reached from My water meters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class WaterBillRecordsTest {

    @Test
    public void showsTheMonthBillAndTheHistoryBillsYearByYear() throws Exception {
        AppDriver.run(app -> {
            // bills returns the meter's bills oldest first, so the last element is the newest one,
            // taken here as the unpaid bill of the month.
            List<JsonObject> bills = bills(app, "330200001");
            JsonObject unpaid = bills.get(bills.size() - 1);
            openMeters(app, "13800000002", 1);
            // The meter card shows the billDate followed by the word for bill, so a billDate of
            // "2025-11" must appear as "2025-11账单".
            app.waitFor("the month bill", () -> app.texts().contains(s(unpaid, "billDate") + "账单"));
            app.click(2131296846);
            followTo(app, MyWaterMeterBillDetailsActivity.class);
            // The detail page must show the bill's title, its current period, its arrears with the
            // yuan sign appended, and the sewage-treatment fee line.
            app.waitFor("the month bill", () -> app.texts().contains(title(unpaid)) && app.texts().contains(s(unpaid, "currentPeriod"))
                    && app.texts().contains(s(unpaid, "arrears") + "元") && app.texts().contains("污水处理费"));
            // Finishing the detail page returns to the meter list, where the card's popup menu is
            // opened next.
            app.current().finish();

            openMenu(app, 0, R.id.my_water_meter_list_item_menu_bill_history);
            followTo(app, MyWaterMeterBillRecordListActivity.class);
            int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
            // Each bill row carries one text of two digits plus 月, so counting matches checks that
            // the list shows exactly one row per bill of this year in the store.
            app.waitFor("this year's bills", () -> app.texts().contains(year + "账单记录")
                    && app.texts().stream().filter(t -> t.matches("\\d\\d月")).count() == ofYear(bills, year).size());
            // The year row opens the year picker: last year.
            app.click(R.id.tv_content);
            app.waitFor("the year picker", () -> app.texts().contains("[dialog]"));
            ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view)).setCurrentItem(1);
            app.click(R.id.tv_sure);
            List<JsonObject> lastYear = ofYear(bills, year - 1);
            // Indexing the last element of last year's bills needs at least one bill dated last
            // year in the store, or get throws.
            JsonObject newest = lastYear.get(lastYear.size() - 1);
            app.waitFor("last year's bills", () -> app.texts().contains((year - 1) + "账单记录") && app.texts().contains(s(newest, "billDate"))
                    && app.texts().stream().filter(t -> t.matches("\\d\\d月")).count() == lastYear.size());
            androidx.recyclerview.widget.RecyclerView list = app.current().findViewById(R.id.rv_content);
            // The row at adapter position 1 must hold last year's newest bill, because the next
            // wait checks that bill's title and arrears.
            AppDriver.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_content));
            followTo(app, MyWaterMeterBillDetailsActivity.class);
            app.waitFor("its bill", () -> app.texts().contains(title(newest)) && app.texts().contains(s(newest, "arrears") + "元"));
        });
    }

    @Test
    public void listsThePaymentRecordsAndTheHistoryBillsByYear() throws Exception {
        AppDriver.run(app -> {
            JsonObject pay = new JsonObject();
            // The payment row is built from string pairs, with id and createDate added as numbers
            // below.
            for (String[] kv : new String[][]{{"orderId", "W900"}, {"kind", "water"}, {"userId", "1"}, {"amount", "88.00"}, {"isPaid", "1"},
                    {"owner", "王芳"}, {"waterMeterNo", "330100002"}, {"waterCompanyId", "1"}, {"channel", "wechat"}, {"sn", "SN900"}})
                pay.addProperty(kv[0], kv[1]);
            pay.addProperty("id", 900);
            // createDate holds the current time in epoch milliseconds.
            pay.addProperty("createDate", System.currentTimeMillis());
            app.server.store().insert("payments", pay);
            JsonObject refused = pay.deepCopy(); // a WeChat order that WeChat refused: never paid
            refused.addProperty("id", 901);
            refused.addProperty("orderId", "W901");
            refused.addProperty("amount", "66.00");
            // isPaid of "0" marks the copy as never paid, and the assertion further down checks
            // that its 66.00 amount is not listed.
            refused.addProperty("isPaid", "0");
            app.server.store().insert("payments", refused);
            openMeters(app, "13800000001", 2);
            openMenu(app, 0, R.id.my_water_meter_list_item_menu_bill_record);
            followTo(app, MyWaterMeterBillRecordListActivity.class);
            // A record row shows its amount after "- " and a line with the meter number and the
            // owner's name.
            app.waitFor("the payment record", () -> app.texts().contains("- 88.00") && app.texts().contains("户号：330100002 户名：王芳"));
            assertFalse(app.texts().contains("- 66.00"));
            app.click(R.id.cl_content);
            followTo(app, MyWaterMeterPaymentDetailsActivity.class);
            // The detail page shows the amount after ¥ and the label for the "wechat" channel.
            app.waitFor("its details", () -> app.texts().contains("¥88.00") && app.texts().contains("微信支付"));

            // The history bills of the year, on their own page, open their details too.
            int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
            List<JsonObject> ofTheYear = ofYear(bills(app, "330100002"), year);
            // The history page is opened directly by intent, passing the meter number and company
            // id as extras instead of going through a menu.
            app.launch(new Intent(RuntimeEnvironment.getApplication(), MyWaterMeterHistoryBillActivity.class)
                    .putExtra("WatermeterNo", "330100002").putExtra("WaterCompanyId", "1"));
            // Same counting rule as the record list: one text of two digits plus 月账单 per bill of
            // this year.
            app.waitFor("the bills of the year", () -> app.texts().contains(year + "年")
                    && app.texts().stream().filter(t -> t.matches("\\d\\d月账单")).count() == ofTheYear.size());
            if (!ofTheYear.isEmpty()) { // the newest opens its details
                JsonObject last = ofTheYear.get(ofTheYear.size() - 1);
                androidx.recyclerview.widget.RecyclerView list = app.current().findViewById(R.id.mRecyclerRecord);
                // Tapping position 0 must open the newest bill, the last one in oldest-first
                // order, so this page lists its bills newest first.
                AppDriver.tap(list.findViewHolderForAdapterPosition(0).itemView);
                followTo(app, MyWaterMeterBillDetailsActivity.class);
                app.waitFor("the last bill", () -> app.texts().contains(title(last)) && app.texts().contains(s(last, "arrears") + "元"));
            }
        });
    }

    @Test
    public void showsTheUsageRecordAndTheWaterQuality() throws Exception {
        AppDriver.run(app -> {
            // bills is called twice here, and each call filters and sorts the store anew; the
            // result is the newest bill of meter ZS330001.
            JsonObject bill = bills(app, "ZS330001").get(bills(app, "ZS330001").size() - 1);
            openMeters(app, "13800000001", 2);
            // Index 1 picks the second meter card's menu.
            openMenu(app, 1, R.id.my_water_meter_list_item_menu_drink_water);
            followTo(app, MyWaterMeterDrinkRecordActivity.class);
            // The month picker first shows the current year and month as yyyy-MM.
            app.waitFor("the month picker", () -> app.texts().contains(new SimpleDateFormat("yyyy-MM").format(new Date())));
            // The picker offers this year's months; the last month read is picked (in January none is read yet).
            if (s(bill, "billDate").startsWith(new SimpleDateFormat("yyyy-").format(new Date()))) {
                app.click(R.id.fragment_mine_water_usage_record_reload_text);
                app.waitFor("the picker", () -> app.texts().contains("[dialog]"));
                List<View> wheels = new ArrayList<>();
                collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
                ((NumberPicker) wheels.get(1)).setValue(Integer.parseInt(s(bill, "billDate").substring(5)) - 1);
                // The dialog's confirm button is found by the platform's OK text.
                AppDriver.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getText(android.R.string.ok)));
                // waterQuantity is looked for in the joined text list, so it can sit inside a
                // longer text.
                app.waitFor("the month's usage", () -> app.texts().contains(s(bill, "billDate"))
                        && app.texts().contains(s(bill, "lastreaddate")) && app.texts().toString().contains(s(bill, "waterQuantity")));
            }
            // the tendency page comes back when the system re-creates the screen
            Activity record = app.current();
            ((ViewPager2) record.findViewById(R.id.pager)).setCurrentItem(1, false);
            record.recreate();
            // The new instance must differ from the old one and still show the meter number,
            // proving the screen came back.
            app.waitFor("the tendency back", () -> app.current() instanceof MyWaterMeterDrinkRecordActivity && app.current() != record
                    && app.texts().contains("ZS330001"));
            app.current().finish();

            openMenu(app, 1, R.id.my_water_meter_list_item_menu_drink_quality);
            followTo(app, MyWaterMeterDrinkQualityActivity.class);
            app.waitFor("the real-time quality", () -> app.texts().containsAll(List.of("浊度", "0.12", "NTU", "余氯", "0.35", "pH", "7.2")));
            ((ViewPager2) app.current().findViewById(R.id.pager)).setCurrentItem(1, false);
            // Page 1 of the quality screen lists the monthly reports.
            app.waitFor("the reports", () -> app.texts().containsAll(List.of("2025年11月直饮水水质检测报告", "2025年10月直饮水水质检测报告")));
            // The tap goes to the parent of the first report title, the view that opens the
            // report.
            AppDriver.tap(((View) views(app, R.id.report_title).get(0).getParent()));
            PdfViewActivity pdf = (PdfViewActivity) followTo(app, PdfViewActivity.class);
            // The wait lasts until the download has written bytes to pdfFile.
            app.waitFor("the report downloaded", () -> pdf.pdfFile.length() > 0 && app.texts().contains("2025年11月直饮水水质检测报告"));
            // The first four bytes must be the PDF header "%PDF".
            assertEquals("%PDF", new String(java.nio.file.Files.readAllBytes(pdf.pdfFile.toPath()), 0, 4));
        });
    }

    @Test
    public void showsTheUsageTendencyOfThisYearAndTheLast() throws Exception {
        AppDriver.run(app -> {
            int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
            List<JsonObject> bills = bills(app, "330100002");
            int thisYear = 0, lastYear = 0;
            for (JsonObject b : bills) {
                // Quantities are summed by year prefix and parsed as integers, e.g. "2025-01" with
                // 12 and "2025-02" with 15 give 27 for 2025.
                if (s(b, "billDate").startsWith(year + "-")) thisYear += Integer.parseInt(s(b, "waterQuantity"));
                if (s(b, "billDate").startsWith((year - 1) + "-")) lastYear += Integer.parseInt(s(b, "waterQuantity"));
            }
            List<JsonObject> ofThisYear = ofYear(bills, year);
            JsonObject last = ofThisYear.isEmpty() ? null : ofThisYear.get(ofThisYear.size() - 1);
            // thisYear and lastYear change inside the loop, so they can't be captured by the
            // lambdas below; these copies are effectively final.
            int total = thisYear, previous = lastYear;
            openMeters(app, "13800000001", 2);
            // The same menu item on the first card opens the tendency screen, while on the second
            // card it opened the usage record screen.
            openMenu(app, 0, R.id.my_water_meter_list_item_menu_drink_water);
            Activity tendency = followTo(app, MyWaterMeterTendencyActivity.class);
            // Both yearly totals must appear as whole texts, since contains compares whole list
            // entries.
            app.waitFor("the totals", () -> app.texts().contains("" + total) && app.texts().contains("" + previous));
            if (last != null) { // the chart's bar of the last month read this year
                BarChart chart = app.current().findViewById(R.id.barChart);
                BarDataSet current = (BarDataSet) chart.getBarData().getDataSetByIndex(0);
                // Data set 0 holds this year's bars indexed by month minus one, so "2025-04" reads
                // entry 3.
                int monthIndex = Integer.parseInt(s(last, "billDate").substring(5)) - 1;
                // A delta of 0 requires the bar to equal the bill's quantity exactly.
                assertEquals(Float.parseFloat(s(last, "waterQuantity")), current.getEntryForIndex(monthIndex).getY(), 0f);
            }
            // the title bar's back arrow leaves the screen
            app.click(R.id.iv_titleBar_back);
            // The back arrow only has to start finishing the screen; isFinishing checks that.
            assertTrue(tendency.isFinishing());
        });
    }

    @Test
    public void makesAnInvoiceOfThePaidBillsAndOpensItsPdf() throws Exception {
        AppDriver.run(app -> {
            // All of the meter's bills are treated as paid and invoiceable.
            List<JsonObject> paid = bills(app, "330100002");
            // The invoice total is the sum of every bill's arrears parsed as a double.
            double total = paid.stream().mapToDouble(b -> Double.parseDouble(s(b, "arrears"))).sum();
            openMeters(app, "13800000001", 2);
            openMenu(app, 0, R.id.my_water_meter_list_item_menu_invoice);
            followTo(app, MyWaterMeterInvoiceMainActivity.class);
            app.waitFor("the paid bills", () -> app.texts().contains(s(paid.get(paid.size() - 1), "billDate")));
            JsonObject newest = paid.get(paid.size() - 1);
            // The detail checked next belongs to the newest bill, so the clicked row must hold it.
            app.click(R.id.rootView);
            followTo(app, MyWaterMeterInvoiceBillDetailActivity.class);
            // The detail shows both periods, the arrears followed by " 元", the paid label and the
            // sewage-treatment fee line.
            app.waitFor("the bill to invoice", () -> app.texts().containsAll(List.of(s(newest, "currentPeriod"), s(newest, "priorPeriod"),
                    s(newest, "arrears") + " 元", "已缴费", "污水处理费")));
            app.current().finish();
            // Selecting all makes the count text equal the number of bills in the store.
            app.click(R.id.selectAllIcon);
            assertEquals("" + paid.size(), app.text(R.id.totalText));
            // Confirming the selection opens the verification-code dialog before the invoice form.
            app.click(R.id.selectAllCheck);
            // The owner's reserved phone ends in 000003.
            app.waitFor("the code dialog", () -> app.texts().contains("[dialog]"));
            app.type(R.id.et_verify_code, "000003");
            app.click(R.id.tv_verify_code_confirm);
            followTo(app, MyWaterMeterInvoiceMakeDialogActivity.class);
            // The total is formatted with two decimals, e.g. 30.5 + 57.5 gives "88.00", matching
            // the text after "￥ ".
            String amount = String.format("%.2f", total);
            app.waitFor("the invoice amount", () -> app.texts().contains("￥ " + amount) && app.texts().contains("zhangsan@example.com"));
            app.click(R.id.btn_agree);
            // Both must hold: the store has exactly one invoice record, and the app is back on the
            // invoice main screen.
            app.waitFor("the invoice", () -> app.server.store().table("invoiceRecords").size() == 1 && app.current() instanceof MyWaterMeterInvoiceMainActivity);
            JsonObject invoice = app.server.store().table("invoiceRecords").get(0);
            assertEquals(amount, s(invoice, "invoiceMoney"));
            // feeIds is a comma-separated list with one id per invoiced bill.
            assertEquals(paid.size(), s(invoice, "feeIds").split(",").length);

            ((ViewPager2) app.current().findViewById(R.id.view_pager2)).setCurrentItem(1, false);
            app.waitFor("the invoice made", () -> app.texts().contains(s(invoice, "invoiceNum")) && app.texts().contains("已开票"));
            app.click(R.id.action);
            PdfViewActivity pdf = (PdfViewActivity) followTo(app, PdfViewActivity.class);
            app.waitFor("the PDF downloaded", () -> pdf.pdfFile.length() > 0);
            assertEquals("%PDF", new String(java.nio.file.Files.readAllBytes(pdf.pdfFile.toPath()), 0, 4));
            // Finishing the PDF screen returns to the invoice list for the detail check.
            pdf.finish();
            app.click(R.id.container);
            followTo(app, MyWaterMeterInvoiceDetailActivity.class);
            app.waitFor("the invoice details", () -> app.texts().containsAll(List.of(amount + " 元", s(invoice, "invoiceNum"), "zhangsan@example.com")));
        });
    }

    @Test
    public void anAccountWithACompanyTitleInvoicesToTheCompany() throws Exception {
        AppDriver.run(app -> {
            // This account has one meter, which carries a company invoice title.
            openMeters(app, "13800000002", 1);
            openMenu(app, 0, R.id.my_water_meter_list_item_menu_invoice);
            followTo(app, MyWaterMeterInvoiceMainActivity.class);
            // The wait only needs a bill row to exist before everything is selected.
            app.waitFor("the paid bills", () -> app.current().findViewById(R.id.rootView) != null);
            app.click(R.id.selectAllIcon);
            app.click(R.id.selectAllCheck);
            app.waitFor("the code dialog", () -> app.texts().contains("[dialog]"));
            app.type(R.id.et_verify_code, "000002"); // the owner's reserved phone ends in 000002
            app.click(R.id.tv_verify_code_confirm);
            followTo(app, MyWaterMeterInvoiceMakeDialogActivity.class);
            // The form comes prefilled with the company's title and tax number instead of a
            // personal title.
            app.waitFor("the company's title and tax number", () -> app.texts().containsAll(List.of("宁波海曙四方茶社有限公司", "91330203MA2H4K7Q1X")));
            app.type(R.id.et_input, "lisi@example.com");
            app.click(R.id.btn_agree);
            // The record is matched by the tax number in accountIdCode and an applyInvoiceType of
            // "1".
            app.waitFor("the company invoice", () -> app.server.store().where("invoiceRecords", i -> "91330203MA2H4K7Q1X".equals(s(i, "accountIdCode"))
                    && "1".equals(s(i, "applyInvoiceType"))).size() == 1);
        });
    }

    /**
     * Taps the menu button of the card at index meter, in the order views returns them, then taps
     * item inside the latest popup window Robolectric recorded.
     */
    private static void openMenu(AppDriver app, int meter, int item) throws Exception {
        AppDriver.tap(views(app, R.id.my_water_meter_list_item_menu).get(meter));
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.tap(popup.getContentView().findViewById(item));
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals text
     * exactly, or null when none matches.
     */
    private static View find(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The meter's bills, oldest first. */
    private static List<JsonObject> bills(AppDriver app, String meter) {
        // Keeps the store's bill rows whose waterMeterNo equals meter.
        List<JsonObject> bills = app.server.store().where("bills", b -> meter.equals(s(b, "waterMeterNo")));
        // billDate strings compare lexically, which for fixed-width yyyy-MM is date order, e.g.
        // "2024-12" before "2025-01".
        bills.sort((a, b) -> s(a, "billDate").compareTo(s(b, "billDate")));
        return bills;
    }

    private static List<JsonObject> ofYear(List<JsonObject> bills, int year) {
        List<JsonObject> list = new ArrayList<>();
        // The prefix is the year plus a hyphen, so only the year part of a billDate can match;
        // input order is kept.
        for (JsonObject b : bills) if (s(b, "billDate").startsWith(year + "-")) list.add(b);
        return list;
    }

    private static String title(JsonObject bill) {
        // "2025-11" becomes "2025年11月账单".
        return s(bill, "billDate").replace("-", "年") + "月账单";
    }

    private static String s(JsonObject o, String field) {
        // A missing field makes get return null, so getAsString throws NullPointerException.
        return o.get(field).getAsString();
    }
}
