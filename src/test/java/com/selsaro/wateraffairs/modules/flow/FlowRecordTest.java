/*
 * Exercises the record screens against records already in the test backend's store, ids 901 and
 * 902. It covers the detail with its step timeline, a one-time evaluation, resubmission of a
 * returned record, paging in the record list, an offline record and the older FlowMainActivity
 * path. Tests change store rows before launching, so the screens load the altered data. The
 * helpers find a list row by climbing from a text to the RecyclerView's child, wrap app.text for
 * wait conditions, and log in with company 1 chosen.
 */
package com.selsaro.wateraffairs.modules.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.flow.custom.FlowStepNodeItemDecoration;
import com.selsaro.wateraffairs.modules.flow.custom.FlowStepView;
import com.selsaro.wateraffairs.modules.flow.ui.FlowApplyDetailActivity;
import com.selsaro.wateraffairs.modules.flow.ui.FlowApplyFlowActivity;
import com.selsaro.wateraffairs.modules.flow.ui.FlowApplyFormActivity;
import com.selsaro.wateraffairs.modules.flow.ui.FlowMainActivity;
import com.selsaro.wateraffairs.modules.flow.ui.FlowRecordActivity;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessEvaluateDialogActivity;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessRecordDetailActivity;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessRecordListActivity;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import unnamed.LocationPrefs;

/** Records: the detail with its steps, the evaluation of a finished record; the older flow screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FlowRecordTest {

    @Test
    public void finishedRecordShowsItsStepsAndIsEvaluatedOnce() throws Exception {
        AppDriver.run(app -> {
            logIn(app, "13800000001");
            app.launch(WaterBusinessRecordListActivity.class);
            // The record list must show 过户更名 with the 办结 status before the detail link is clicked.
            app.waitFor("the finished record", () -> app.texts().contains("过户更名") && app.texts().contains("办结"));
            app.click(R.id.flow_detail_tv);
            Activity detail = app.follow();
            assertTrue(detail instanceof WaterBusinessRecordDetailActivity);
            app.waitFor("steps, form and the evaluate button", () -> app.texts().contains("资料审核") && app.texts().contains("李雷")
                    && "我要评价".equals(text(app, R.id.button_action)));
            // The record stands at its last step (办结): the timeline highlights it.
            FlowStepView steps = detail.findViewById(R.id.step_view);
            // Step indices count from zero, so currentPosition 2 is the third node of the
            // timeline.
            assertEquals(2, ((FlowStepNodeItemDecoration) steps.getItemDecorationAt(0)).config.currentPosition);

            app.click(R.id.button_action);
            assertTrue(app.follow() instanceof WaterBusinessEvaluateDialogActivity);
            // cb_forty is stored as grade 40, checked below together with the suggestion and
            // recordId 901.
            app.click(R.id.cb_forty);
            app.type(R.id.edt_content, "办理很快");
            app.click(R.id.txt_submit);
            app.waitFor("the grade", () -> !app.server.store().where("flowGrades", g -> "901".equals(g.get("recordId").getAsString())
                    && g.get("grade").getAsInt() == 40 && "办理很快".equals(g.get("suggest").getAsString())).isEmpty());
            app.waitFor("the dialog closed", () -> app.current() == detail);
            // The detail updates on the evaluation dialog's result, so the test delivers RESULT_OK
            // itself with an intent naming the dialog; afterwards the button turns to 查看评价.
            Shadows.shadowOf(detail).receiveResult(new Intent(detail, WaterBusinessEvaluateDialogActivity.class), Activity.RESULT_OK, null);
            app.waitFor("the button to show the evaluation", () -> "查看评价".equals(text(app, R.id.button_action)));

            // Shown again, read only: the grade given, no second submission.
            app.click(R.id.button_action);
            // follow() moves to the evaluation dialog opened a second time.
            app.follow();
            assertTrue(((CheckedTextView) app.current().findViewById(R.id.cb_forty)).isChecked());
            // Clicking another grade leaves cb_forty checked, so the given grade cannot be
            // changed.
            app.click(R.id.cb_ten);
            assertTrue(((CheckedTextView) app.current().findViewById(R.id.cb_forty)).isChecked());
            assertEquals("办理很快", app.text(R.id.txt_suggest));
            // Submitting in this read-only mode only closes the dialog; the store still holds
            // exactly one grade.
            app.click(R.id.txt_submit);
            assertTrue(app.current() == detail);
            assertEquals(1, app.server.store().table("flowGrades").size());
        });
    }

    @Test
    public void returnedRecordIsResubmittedWithItsValuesAndFiles() throws Exception {
        AppDriver.run(app -> {
            logIn(app, "13800000001");
            // Status 3 is set before the list loads, so the detail offers 重新提交.
            app.server.store().find("flowRecords", "id", "901").addProperty("status", "3"); // sent back to the user
            app.launch(WaterBusinessRecordListActivity.class);
            app.waitFor("the record", () -> app.texts().contains("过户更名"));
            // The detail link is taken from inside the 过户更名 row, not the first such link on
            // screen.
            AppDriver.tap(row(app, "过户更名").findViewById(R.id.flow_detail_tv));
            app.follow();
            app.waitFor("the reapply button", () -> "重新提交".equals(text(app, R.id.button_action)));
            app.click(R.id.button_action);
            assertTrue(app.follow() instanceof FlowApplyFormActivity);
            app.waitFor("the form filled from the record, its photo too", () -> app.texts().contains("李雷") && app.texts().contains("2026-11-01")
                    && ((RecyclerView) row(app, "过户证明照片").findViewById(R.id.rcy_file)).getChildCount() == 1);
            app.click(R.id.tv_bfc);
            app.waitFor("the confirmation", () -> app.texts().contains("[dialog]"));
            app.click(R.id.dialog_positive_button);
            // Exactly one record carrying oldRecordId means one resubmission was stored.
            app.waitFor("the new record", () -> app.server.store().where("flowRecords", r -> r.getAsJsonObject("form").has("oldRecordId")).size() == 1);
            JsonObject sent = app.server.store().where("flowRecords", r -> r.getAsJsonObject("form").has("oldRecordId")).get(0).getAsJsonObject("form");
            assertEquals("901", sent.get("oldRecordId").getAsString());
            assertEquals("李雷", sent.get("newOwner").getAsString());
            // The prefilled photo goes out with fileids 9001, and the old record's status becomes
            // replaced.
            assertEquals("9001", sent.getAsJsonArray("files").get(0).getAsJsonObject().get("fileids").getAsString());
            assertEquals("replaced", app.server.store().find("flowRecords", "id", "901").get("status").getAsString());
        });
    }

    @Test
    public void recordOfTheSecondPageOpensItsOwnDetail() throws Exception {
        AppDriver.run(app -> {
            logIn(app, "13800000001");
            // Ten newer records fill the first page, so 过户更名 comes with the second.
            for (int i = 0; i < 10; i++) {
                // Each copy of record 902 drops its id, is marked offline "0", and gets createDate
                // now minus i milliseconds, from now down to now − 9.
                JsonObject record = app.server.store().find("flowRecords", "id", "902").deepCopy();
                record.remove("id");
                record.addProperty("offline", "0");
                record.addProperty("createDate", System.currentTimeMillis() - i);
                app.server.store().insert("flowRecords", record);
            }
            app.launch(WaterBusinessRecordListActivity.class);
            // The first page shows copies of 报修维修 and no 过户更名.
            app.waitFor("the first page", () -> app.texts().contains("报修维修") && !app.texts().contains("过户更名"));
            // autoLoadMore runs on the main thread through app.onMain and starts the load of page
            // two.
            app.onMain(() -> ((SmartRefreshLayout) app.current().findViewById(R.id.refresh_layout)).autoLoadMore());
            app.waitFor("the second page", () -> app.texts().contains("过户更名"));
            // The detail link inside the 过户更名 row must open that record, shown by 资料审核 and 李雷.
            AppDriver.tap(row(app, "过户更名").findViewById(R.id.flow_detail_tv));
            assertTrue(app.follow() instanceof WaterBusinessRecordDetailActivity);
            app.waitFor("its own steps and form", () -> app.texts().contains("资料审核") && app.texts().contains("李雷"));
        });
    }

    @Test
    public void offlineRecordShowsItsStepsFromTheRecordItself() throws Exception {
        AppDriver.run(app -> {
            logIn(app, "13800000001");
            app.launch(WaterBusinessRecordListActivity.class);
            app.waitFor("the offline record", () -> app.texts().contains("报修维修"));
            AppDriver.tap(row(app, "报修维修").findViewById(R.id.flow_detail_tv));
            Activity detail = app.follow();
            // The offline record is identified by YW902, and its step 上门维修 comes from the record
            // itself.
            app.waitFor("the record and its steps", () -> app.texts().contains("YW902") && app.texts().contains("上门维修"));
            FlowStepView steps = detail.findViewById(R.id.step_view);
            // currentPosition 1 is the second node, and this record has no action button.
            assertEquals(1, ((FlowStepNodeItemDecoration) steps.getItemDecorationAt(0)).config.currentPosition); // 派单
            assertEquals(View.GONE, detail.findViewById(R.id.button_action).getVisibility());
        });
    }

    @Test
    public void recordDetailShowsTheChosenOptionByItsLabel() throws Exception {
        AppDriver.run(app -> {
            logIn(app, "13800000002");
            app.launch(WaterBusinessRecordListActivity.class);
            app.waitFor("the record", () -> app.texts().contains("报修维修"));
            AppDriver.tap(row(app, "报修维修").findViewById(R.id.flow_detail_tv));
            app.follow();
            // The detail must show the item 故障类型 with the option label 水压不足.
            app.waitFor("故障类型 as its label", () -> app.texts().contains("故障类型") && app.texts().contains("水压不足"));
        });
    }

    @Test
    public void olderFlowMainLeadsThroughTheFlowStepsToTheForm() throws Exception {
        AppDriver.run(app -> {
            logIn(app, "13800000001");
            app.launch(FlowMainActivity.class);
            app.waitFor("categories and records", () -> app.texts().contains("用水报装") && app.texts().contains("过户更名"));
            clickRow(app, "用水报装"); // one flow: it opens directly
            assertTrue(app.follow() instanceof FlowApplyFlowActivity);
            app.waitFor("the flow, its steps and protocols", () -> app.texts().contains("新户报装") && app.texts().contains("受理")
                    && text(app, R.id.tv_flow_pro_tip).contains("新户报装须知"));
            app.click(R.id.tv_flow_jump_form);
            assertTrue(app.follow() instanceof FlowApplyFormActivity);
            app.waitFor("the form", () -> app.texts().contains("用水性质"));
        });
    }

    @Test
    public void recordListOpensTheApplyDetailWithStepsAndForm() throws Exception {
        AppDriver.run(app -> {
            logIn(app, "13800000001");
            app.launch(FlowMainActivity.class);
            app.waitFor("the records", () -> app.texts().contains("过户更名"));
            // flow_ll_record_more opens the full record list of the older screens.
            app.click(R.id.flow_ll_record_more);
            assertTrue(app.follow() instanceof FlowRecordActivity);
            app.waitFor("the record list", () -> app.texts().contains("过户更名"));
            clickRow(app, "过户更名");
            Activity detail = app.follow();
            assertTrue(detail instanceof FlowApplyDetailActivity);
            app.waitFor("steps and form", () -> app.texts().contains("资料审核") && app.texts().contains("李雷") && app.texts().contains("2026-11-01"));
            FlowStepView steps = detail.findViewById(R.id.svFlow);
            // The older detail's svFlow timeline highlights index 2, the same step as the newer
            // detail.
            assertEquals(2, ((FlowStepNodeItemDecoration) steps.getItemDecorationAt(0)).config.currentPosition);
        });
    }

    /** Clicks the list row that shows this text. */
    private static void clickRow(AppDriver app, String text) {
        AppDriver.tap(row(app, text));
    }

    /**
     * Only the first view with the text is used, with no label-id check. A text that is not on
     * screen makes found.get(0) throw IndexOutOfBoundsException.
     */
    private static View row(AppDriver app, String text) {
        ArrayList<View> found = new ArrayList<>();
        app.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Wraps any exception from app.text in AssertionError; the wait conditions in these tests call
     * it.
     */
    private static String text(AppDriver app, int id) {
        try {
            return app.text(id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in by phone, then chooses company 1, named 杭州市水务集团, so the flow screens have a selected
     * company.
     */
    private static void logIn(AppDriver app, String phone) throws Exception {
        app.logIn(phone);
        CompanyInfoModel company = new CompanyInfoModel();
        company.setId(1);
        company.setName("杭州市水务集团");
        LocationPrefs.setChoosedCompany(RuntimeEnvironment.getApplication(), company);
    }
}
