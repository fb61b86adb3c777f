/*
 * Drives the meter binding and unbinding screens under Robolectric with AppDriver and checks
 * toasts, dialogs and the meters table of the test server's store. Most tests start with
 * openBindPageWithNanjing, which signs in, opens the bind page, steps through the company
 * chooser's two pickers with confirmPicker and comes back with a company chosen. confirmPicker
 * accepts whatever rows a picker first offers, so the chosen city and company are the first
 * entries shown. The private find helper locates dialog buttons by their exact text. The unbind
 * tests start from the meter list and long-press a card.
 */
package com.selsaro.wateraffairs.modules.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.payment.ui.ChooseCompanyActivity;
import com.selsaro.wateraffairs.modules.payment.ui.HowToQueryAccountIdActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterBindWaterMeterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing a water company by province and city, binding a meter by account number, and how to find the account number. */
@RunWith(RobolectricTestRunner.class)
public class WaterMeterBindTest {

    @Test
    public void choosesAWaterCompanyByProvinceAndCity() throws Exception {
        AppDriver.run(app -> {
            // The chooser is built and set up directly with the isBindWaterMeter extra, and the
            // reference is kept to check that it finishes.
            Activity chooser = Robolectric.buildActivity(ChooseCompanyActivity.class,
                    new android.content.Intent(RuntimeEnvironment.getApplication(), ChooseCompanyActivity.class)
                            .putExtra("isBindWaterMeter", true)).setup().get();
            app.pause(1500);
            app.click(R.id.view_worksheet_city);
            confirmPicker(app);
            // The shown city text is the failure message, so a mismatch reports what was picked.
            assertTrue(app.text(R.id.view_worksheet_city), app.text(R.id.view_worksheet_city).contains("南京"));
            app.click(R.id.view_worksheet_picker_hint);
            confirmPicker(app);
            assertEquals("南京水务集团", app.text(R.id.view_worksheet_picker_hint));
            app.click(R.id.btn_worksheet_action);
            // Confirming the choice finishes the chooser.
            assertTrue(chooser.isFinishing());
        });
    }

    @Test
    public void bindsAMeterByAccountNumberAndRejectsEmptyOrUnknownOnes() throws Exception {
        AppDriver.run(app -> {
            openBindPageWithNanjing(app);
            assertEquals("南京水务集团", app.text(R.id.company_nameView));

            app.type(R.id.owner_nameEdit, "赵敏");
            // with no number the page makes the bind button take no tap
            assertFalse(app.current().findViewById(R.id.bind_buttonView).isClickable());
            app.type(R.id.water_meter_nameEdit, "320199999");
            app.click(R.id.bind_buttonView);
            // An unknown number gets the toast saying the account number doesn't exist.
            app.waitFor("the unknown-number message", () -> "户号不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));

            app.type(R.id.water_meter_nameEdit, "320100001");
            app.click(R.id.bind_buttonView);
            app.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button) != null);
            app.click(R.id.dialog_positive_button);
            // Confirming the dialog adds the meter row to the store.
            app.waitFor("the bind", () -> !app.server.store().where("meters",
                    m -> "320100001".equals(m.get("waterMeterNo").getAsString())).isEmpty());
        });
    }

    @Test
    public void rejectsAnOtherOwnerAndShowsTheServersRefusal() throws Exception {
        AppDriver.run(app -> {
            openBindPageWithNanjing(app);
            // Gson parses this single-quoted, unquoted-name JSON leniently; the row marks the
            // number as already bound to user 2.
            app.server.store().insert("meters", new Gson().fromJson("{userId:'2',waterMeterNo:'320100001',waterCompanyId:'3'}", JsonObject.class));
            app.type(R.id.water_meter_nameEdit, "320100001");
            app.type(R.id.owner_nameEdit, "张三");
            app.click(R.id.bind_buttonView);
            // A wrong owner name gets the mismatch toast, and no confirm dialog opens.
            app.waitFor("the owner message", () -> "绑定的用水户与输入信息不一致".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(app.dialog() == null);

            // The owner name with a space inside passes the owner check, since the confirm dialog
            // then opens with the number and address.
            app.type(R.id.owner_nameEdit, "赵 敏");
            app.click(R.id.bind_buttonView);
            app.waitFor("the confirm dialog", () -> app.texts().contains("[dialog]")
                    && String.join("|", app.texts()).contains("320100001") && String.join("|", app.texts()).contains("北京东路33号"));
            app.click(R.id.dialog_positive_button);
            // The server still refuses because the number is already bound; the page stays open
            // and the store keeps a single row for it.
            app.waitFor("the refusal", () -> "该户号已绑定，无需重复绑定".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(app.current().isFinishing());
            assertEquals(1, app.server.store().where("meters", m -> "320100001".equals(m.get("waterMeterNo").getAsString())).size());
        });
    }

    @Test
    public void showsHowToQueryTheAccountAndCallsTheCompany() throws Exception {
        AppDriver.run(app -> {
            openBindPageWithNanjing(app);
            app.click(R.id.how_to_queryButton);
            Activity howTo = app.follow();
            assertTrue(howTo instanceof HowToQueryAccountIdActivity);
            assertEquals("如何查询南京水务集团的用水户号", app.text(R.id.text_title));
            assertEquals("025-96106", app.text(R.id.text_phone));

            app.click(R.id.layout);
            // The tap must first request CALL_PHONE; the test grants it and hands the result to
            // the activity itself.
            assertEquals(Manifest.permission.CALL_PHONE, Shadows.shadowOf(howTo).getLastRequestedPermission().requestedPermissions[0]);
            Shadows.shadowOf(howTo.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            howTo.onRequestPermissionsResult(Shadows.shadowOf(howTo).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
            app.waitFor("the call dialog", () -> app.texts().contains("是否拨打南京水务集团客服电话025-96106？"));
            Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:025-96106"));
            ResolveInfo dialer = new ResolveInfo();  // the device's dialer, which the app looks for before calling
            dialer.activityInfo = new ActivityInfo();
            dialer.activityInfo.packageName = dialer.activityInfo.name = "com.android.dialer";
            dialer.activityInfo.applicationInfo = new ApplicationInfo();
            // Registering a dialer makes the call intent resolve, so the app goes on to start it.
            Shadows.shadowOf(howTo.getPackageManager()).addResolveInfoForIntent(call, dialer);
            app.click(R.id.dialog_positive_button);
            // nextStarted returns the call intent the app started, checked for its action and tel
            // URI.
            Intent started = app.nextStarted();
            assertEquals(Intent.ACTION_CALL, started.getAction());
            assertEquals("tel:025-96106", started.getDataString());
        });
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void unbindsAMeterFromMyWaterMeters() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000002");
            app.launch(MyWaterMeterActivity.class);
            app.waitFor("the bound meter", () -> app.texts().contains("NO. 330200001"));
            // A long press on the card opens the unbind dialog, listing the meter number, owner
            // and address on separate lines.
            app.current().findViewById(R.id.my_water_meter_list_item_item).performLongClick();
            app.waitFor("the unbind dialog", () -> app.texts().contains("解绑水表")
                    && app.texts().contains("水表号：330200001\n户名：李四\n地址：宁波市海曙区中山西路12号801室"));
            assertTrue(AppDriver.clickText(app.dialog().getWindow().getDecorView(), "解绑"));
            // The unbind must both remove user 2's meter rows from the store and drop the card
            // from the list.
            app.waitFor("the unbind", () -> app.server.store().where("meters", m -> "2".equals(m.get("userId").getAsString())).isEmpty()
                    && !app.texts().contains("NO. 330200001"));
        });
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void unbindsAnIntelligentMeterWhileAnotherStays() throws Exception {
        AppDriver.run(app -> {
            // 张三 unbinds his intelligent meter, its pay row shown, and keeps his other meter: the list stays whole, that meter and its pay row shown
            WaterBillPaymentTest.openMeters(app, "13800000001", 2);
            // Only the row whose text matches ZS330001 exactly is long-pressed.
            for (View row : WaterBillPaymentTest.views(app, R.id.my_water_meter_list_item_item))
                if (find(row, "NO. ZS330001") != null) row.performLongClick();
            app.waitFor("the unbind dialog", () -> app.texts().contains("解绑水表") && String.join("|", app.texts()).contains("水表号：ZS330001"));
            assertTrue(AppDriver.clickText(app.dialog().getWindow().getDecorView(), "解绑"));
            app.waitFor("the unbind", () -> app.server.store().where("meters", m -> "ZS330001".equals(m.get("waterMeterNo").getAsString())).isEmpty()
                    && !app.texts().contains("NO. ZS330001") && app.texts().contains("NO. 330100002"));
            // Exactly one pay button remains, the one on the kept meter's card.
            assertEquals(1, WaterBillPaymentTest.views(app, R.id.my_water_meter_list_item_bill_payment_button).size());
        });
    }

    /** Logs in as the second user and opens the bind page with 南京水务集团 chosen through the company chooser. */
    private static void openBindPageWithNanjing(AppDriver app) throws Exception {
        // The chooser is left through btn_worksheet_action, and the wait confirms the bind page is
        // current again.
        app.logIn("13800000002");
        app.launch(MyWaterMeterBindWaterMeterActivity.class);
        app.click(R.id.company_nameView);
        app.follow();
        app.pause(1500);
        app.click(R.id.view_worksheet_city);
        confirmPicker(app);
        app.click(R.id.view_worksheet_picker_hint);
        confirmPicker(app);
        app.click(R.id.btn_worksheet_action);
        app.waitFor("the bind page", () -> app.current() instanceof MyWaterMeterBindWaterMeterActivity);
    }

    /** Presses the picker's confirm button (its OK text) on the first rows. */
    private static void confirmPicker(AppDriver app) throws Exception {
        // Waits for a showing dialog, taps its OK button, then pauses briefly so the choice can
        // apply.
        app.waitFor("the picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getText(android.R.string.ok).toString());
        AppDriver.tap(ok);
        app.pause(100);
    }

    /**
     * Same depth-first search as in the records test: the first exact text match in child order,
     * or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
