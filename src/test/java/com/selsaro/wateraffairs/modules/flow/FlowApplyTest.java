package com.selsaro.wateraffairs.modules.flow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.flow.model.FlowInsModel;
import com.selsaro.wateraffairs.modules.flow.ui.FlowApplyFormActivity;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessRecordListActivity;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.LocationPrefs;

/** Applying for a flow (过户更名): the app's own check of a missing item, then a record in the store and in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so that all the form items are laid out
public class FlowApplyTest {

    @Test
    public void missingItemIsRefusedAndAFilledFormBecomesARecord() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000002");
            CompanyInfoModel company = new CompanyInfoModel();
            company.setId(1);
            LocationPrefs.setChoosedCompany(RuntimeEnvironment.getApplication(), company);

            // Opened as the description screen's next step opens it.
            JsonObject ghgm = app.server.store().table("flowCategories").get(1).getAsJsonArray("flowInsModelList").get(0).getAsJsonObject();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowApplyFormActivity.class);
            intent.putExtra("flowInsModel", new Gson().fromJson(ghgm, FlowInsModel.class));
            app.launch(intent);
            app.waitFor("the form", () -> app.texts().contains("新户主姓名"));

            app.click(R.id.tv_bfc);
            assertEquals("请补充信息：户号", ShadowToast.getTextOfLatestToast());

            fill(app, "户号", "330100001");
            fill(app, "原户主姓名", "张三");
            fill(app, "新户主姓名", "王五");
            fill(app, "联系电话", "13800000002");
            fill(app, "过户日期", "2026-12-20");
            // The account number is looked up as it is left (a progress dialog); submit after that.
            app.waitFor("the account lookup", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            app.click(R.id.tv_bfc);
            app.waitFor("the confirmation", () -> app.texts().contains("[dialog]"));
            app.click(R.id.dialog_positive_button);
            app.waitFor("the record", () -> !app.server.store().where("flowRecords",
                    r -> "GHGM".equals(r.get("flowCode").getAsString()) && r.getAsJsonObject("form").has("newOwner")
                            && "王五".equals(r.getAsJsonObject("form").get("newOwner").getAsString())).isEmpty());

            app.launch(WaterBusinessRecordListActivity.class);
            app.waitFor("the record in the list", () -> app.texts().contains("过户更名"));
        });
    }

    /** Types into the form item with this name and leaves it, as a person moving to the next item. */
    private static void fill(AppDriver app, String name, String value) {
        for (View v : app.current().getWindow().getDecorView().getFocusables(View.FOCUS_DOWN)) {
            View row = (View) v.getParent();
            TextView label = row.findViewById(R.id.tv_flow_name);
            if (v instanceof EditText && label != null && name.contentEquals(label.getText())) {
                v.requestFocus();
                ((EditText) v).setText(value);
                v.getOnFocusChangeListener().onFocusChange(v, false); // leaving the item
                return;
            }
        }
        throw new AssertionError("no form item " + name);
    }
}
