package com.selsaro.wateraffairs.modules.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.payment.ui.ChooseCompanyActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterBindWaterMeterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing a water company by province and city, and binding a meter by account number. */
@RunWith(RobolectricTestRunner.class)
public class WaterMeterBindTest {

    @Test
    public void choosesAWaterCompanyByProvinceAndCity() throws Exception {
        AppDriver.run(app -> {
            Activity chooser = Robolectric.buildActivity(ChooseCompanyActivity.class,
                    new android.content.Intent(RuntimeEnvironment.getApplication(), ChooseCompanyActivity.class)
                            .putExtra("isBindWaterMeter", true)).setup().get();
            app.pause(1500);
            app.click(R.id.view_worksheet_city);
            confirmPicker(app);
            assertTrue(app.text(R.id.view_worksheet_city), app.text(R.id.view_worksheet_city).contains("南京"));
            app.click(R.id.view_worksheet_picker_hint);
            confirmPicker(app);
            assertEquals("南京水务集团", app.text(R.id.view_worksheet_picker_hint));
            app.click(R.id.btn_worksheet_action);
            assertTrue(chooser.isFinishing());
        });
    }

    @Test
    public void bindsAMeterByAccountNumberAndRejectsEmptyOrUnknownOnes() throws Exception {
        AppDriver.run(app -> {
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
            assertEquals("南京水务集团", app.text(R.id.company_nameView));

            app.type(R.id.owner_nameEdit, "赵敏");
            app.click(R.id.bind_buttonView);
            app.waitFor("the empty-number message", () -> ShadowToast.getTextOfLatestToast() != null);
            String emptyMessage = ShadowToast.getTextOfLatestToast();
            ShadowToast.reset();
            app.type(R.id.water_meter_nameEdit, "320199999");
            app.click(R.id.bind_buttonView);
            app.waitFor("the unknown-number message", () -> "户号不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("请输入户号", emptyMessage);

            app.type(R.id.water_meter_nameEdit, "320100001");
            app.click(R.id.bind_buttonView);
            app.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button) != null);
            app.click(R.id.dialog_positive_button);
            app.waitFor("the bind", () -> !app.server.store().where("meters",
                    m -> "320100001".equals(m.get("waterMeterNo").getAsString())).isEmpty());
        });
    }

    /** Presses the picker's confirm button (its OK text) on the first rows. */
    private static void confirmPicker(AppDriver app) throws Exception {
        app.waitFor("the picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getText(android.R.string.ok).toString());
        ok.performClick();
        app.pause(100);
    }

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
