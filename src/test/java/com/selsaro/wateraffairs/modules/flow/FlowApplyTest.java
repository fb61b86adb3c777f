/*
 * Robolectric tests that drive the water-business application screens through AppDriver, each
 * inside one AppDriver.run call. Each test puts company 1 into LocationPrefs first, then opens a
 * screen, either directly or with a FlowInsModel extra that Gson builds from a flow model read out
 * of the fake server's store. The tests act on the screens through three helpers that find views
 * by their label text: row, fill and clickText. They then check the outcome in the UI and in the
 * same store, which the app's requests write to and which the tests also edit beforehand to shape
 * the server's answers.
 */
package com.selsaro.wateraffairs.modules.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import com.selsaro.wateraffairs.modules.flow.ui.FlowFilePreviewActivity;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessMainActivity;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessWorkflowDescriptionActivity;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessRecordListActivity;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.LocationPrefs;

/** Applying for a flow (过户更名): the app's own check of a missing item, then a record in the store and in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so that all the form items are laid out
public class FlowApplyTest {

    /**
     * Covers two outcomes of one form: a submit with an empty required item is refused with a
     * toast naming that item, and a filled, confirmed submit leaves a GHGM record in flowRecords
     * that the record list then shows.
     */
    @Test
    public void missingItemIsRefusedAndAFilledFormBecomesARecord() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000002");
            CompanyInfoModel company = new CompanyInfoModel();
            company.setId(1);
            // The chosen company is set before any screen is launched, the same way in every test
            // here.
            LocationPrefs.setChoosedCompany(RuntimeEnvironment.getApplication(), company);

            // Opened as the description screen's next step opens it.
            JsonObject ghgm = app.server.store().table("flowCategories").get(1).getAsJsonArray("flowInsModelList").get(0).getAsJsonObject();
            // The second category's first flow model from the store is passed as the
            // "flowInsModel" extra, the same extra the description screen's next step sets.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowApplyFormActivity.class);
            intent.putExtra("flowInsModel", new Gson().fromJson(ghgm, FlowInsModel.class));
            app.launch(intent);
            app.waitFor("the form", () -> app.texts().contains("新户主姓名"));

            // tv_bfc is the submit button; with nothing filled, the toast names the account-number
            // item.
            app.click(R.id.tv_bfc);
            assertEquals("请补充信息：户号", ShadowToast.getTextOfLatestToast());

            // Each fill leaves its item, so the app's focus-loss handling runs for each one in
            // turn, including the account lookup after the account number.
            fill(app, "户号", "330100001");
            fill(app, "原户主姓名", "张三");
            fill(app, "新户主姓名", "王五");
            fill(app, "联系电话", "13800000002");
            fill(app, "过户日期", "2026-12-20");
            // The account number is looked up as it is left (a progress dialog); submit after that.
            app.waitFor("the account lookup", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            // Submitting only once the lookup dialog is gone or hidden keeps the submit from
            // racing the lookup's answer.
            app.click(R.id.tv_bfc);
            // The confirmation dialog is detected through the "[dialog]" entry in app.texts(), the
            // same check the last test uses.
            app.waitFor("the confirmation", () -> app.texts().contains("[dialog]"));
            app.click(R.id.dialog_positive_button);
            // Polls until a GHGM record exists whose form holds the new owner as typed; the has()
            // check keeps getAsString from being called on a record without that key.
            app.waitFor("the record", () -> !app.server.store().where("flowRecords",
                    r -> "GHGM".equals(r.get("flowCode").getAsString()) && r.getAsJsonObject("form").has("newOwner")
                            && "王五".equals(r.getAsJsonObject("form").get("newOwner").getAsString())).isEmpty());

            // A freshly launched list must show the flow's name, so the record is also served back
            // through the list request.
            app.launch(WaterBusinessRecordListActivity.class);
            app.waitFor("the record in the list", () -> app.texts().contains("过户更名"));
        });
    }

    /**
     * Edits the store before the form opens: three GHGM items get the codes the account check
     * answers with, a copy of one item becomes an address item, and the account loses its phone.
     * Filling number and name must then fill the address without the form leaving.
     */
    @Test
    public void anAccountCheckAnsweringNoPhoneStillFillsTheAddress() throws Exception {
        AppDriver.run(app -> {
            CompanyInfoModel company = new CompanyInfoModel();
            company.setId(1);
            LocationPrefs.setChoosedCompany(RuntimeEnvironment.getApplication(), company);
            // the form names its items as the account check does: number and name, then the address and phone it fills
            app.server.store().find("flowForms", "id", "GHGM-waterMeterNo").addProperty("code", "cardno");
            app.server.store().find("flowForms", "id", "GHGM-owner").addProperty("code", "cardname");
            app.server.store().find("flowForms", "id", "GHGM-phone").addProperty("code", "mobile");
            // deepCopy gives the new item its own JsonObject; adding properties to the original
            // would rename the new-owner item instead.
            JsonObject address = app.server.store().find("flowForms", "id", "GHGM-newOwner").deepCopy();
            address.addProperty("code", "address");
            address.addProperty("name", "用水地址");
            app.server.store().table("flowForms").add(address);
            // an account with no phone on record: the check answers "mobile": null
            app.server.store().find("accounts", "waterMeterNo", "330100001").remove("mobile");

            JsonObject ghgm = app.server.store().table("flowCategories").get(1).getAsJsonArray("flowInsModelList").get(0).getAsJsonObject();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowApplyFormActivity.class);
            intent.putExtra("flowInsModel", new Gson().fromJson(ghgm, FlowInsModel.class));
            app.launch(intent);
            // Waiting for the added item's label also shows that the form items are read from the
            // store after these edits.
            app.waitFor("the form", () -> app.texts().contains("用水地址"));
            // the user gives the account's number and name: the check fills the address and leaves the phone to the user
            fill(app, "户号", "330100001");
            fill(app, "原户主姓名", "张三");
            // The address row's et_flow_value must end up holding the account's address from the
            // store.
            app.waitFor("the address filled", () -> "杭州市上城区解放路100号1单元201室".contentEquals(((TextView) row(app, "用水地址").findViewById(R.id.et_flow_value)).getText()));
            // A null phone in the answer must not close the form or move to another screen.
            assertTrue(app.current() instanceof FlowApplyFormActivity);
        });
    }

    /**
     * Goes through every kind of item on the XHBZ flow: text, region, date, number, select,
     * gallery photo, camera photo and files, with previews. It then checks the submitted form
     * field by field, reopens the returned record, and downloads its files.
     */
    @Test
    public void selectDateRegionPhotoAndFileItemsGoIntoTheRecord() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            CompanyInfoModel company = new CompanyInfoModel();
            company.setId(1);
            LocationPrefs.setChoosedCompany(RuntimeEnvironment.getApplication(), company);
            // The first category's first flow model is the XHBZ flow.
            JsonObject xhbz = app.server.store().table("flowCategories").get(0).getAsJsonArray("flowInsModelList").get(0).getAsJsonObject();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowApplyFormActivity.class);
            intent.putExtra("flowInsModel", new Gson().fromJson(xhbz, FlowInsModel.class));
            // The launched activity is kept, because shadowing it is how the picker results are
            // fed back to the form.
            Activity form = app.launch(intent);
            app.waitFor("the form", () -> app.texts().contains("用水性质") && app.texts().contains("申请书(PDF/Word)"));

            fill(app, "户主姓名", "张三");
            // The region item accepts typed text here, so no region picker is involved.
            fill(app, "所在区域", "浙江省杭州市西湖区");
            fill(app, "详细地址", "文三路1号");
            fill(app, "预约勘察日期", "2026-12-28");
            fill(app, "用水人数", "3");
            fill(app, "备注", "白天联系");

            // select: the row opens a popup of the options
            AppDriver.tap(row(app, "用水性质"));
            // Tapping a select row shows a PopupWindow; its recyclerViewContent list holds the
            // options.
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            RecyclerView options = popup.getContentView().findViewById(R.id.recyclerViewContent);
            // Three options are expected; tapping index 1, the second, is what makes useType "2"
            // in the sent form below.
            app.waitFor("the options", () -> options.getChildCount() == 3);
            AppDriver.tap(options.getChildAt(1));
            app.waitFor("the chosen option", () -> "非居民用水".contentEquals(((TextView) row(app, "用水性质").findViewById(R.id.tv_flow_value)).getText()));

            // a required material is still missing
            app.click(R.id.tv_bfc);
            // With every text and select item filled, the toast now names the first missing
            // material instead.
            assertEquals("请补充信息：身份证照片", ShadowToast.getTextOfLatestToast());

            // photo: picked from the gallery
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            // Tapping a material row opens a chooser whose buttons (btn_photo, btn_camera,
            // btn_file) start the matching picker.
            AppDriver.tap(row(app, "身份证照片"));
            app.click(R.id.btn_photo);
            Uri photo = Uri.parse("content://media/external/images/media/7");
            // The bytes are registered as the content of that uri, so the app can read the picked
            // image through its ContentResolver.
            Shadows.shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
            // getNextStartedActivityForResult hands back the picker intent; receiveResult needs
            // that same intent to route the answer back to the form.
            Intent picker = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
            Shadows.shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
            // One child in the row's rcy_file list means the upload finished and the photo was
            // added.
            app.waitFor("the photo uploaded", () -> ((RecyclerView) row(app, "身份证照片").findViewById(R.id.rcy_file)).getChildCount() == 1);

            // photo: taken with the camera, which writes it where the app asked
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            AppDriver.tap(row(app, "房产证明照片"));
            app.click(R.id.btn_camera);
            // The camera intent carries in EXTRA_OUTPUT the uri where the app expects the picture.
            Intent camera = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
            Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the app's files, through its FileProvider
            // The uri belongs to the app's own FileProvider authority.
            assertEquals("com.selsaro.wateraffairs.fileProvider", shot.getAuthority());
            // The test plays the camera: it writes a 4x4 JPEG into the external files directory
            // under the uri's last path segment.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", new File(form.getExternalFilesDir(null), shot.getLastPathSegment()));
            // The camera's result has no data; the app is expected to read the file it named.
            Shadows.shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
            app.waitFor("the camera photo uploaded", () -> ((RecyclerView) row(app, "房产证明照片").findViewById(R.id.rcy_file)).getChildCount() == 1);

            // file: a small PDF (under 5 KB, 0.00 MB at two decimals) from the documents picker
            File pdf = new File(form.getCacheDir(), "plan.pdf");
            Files.write(pdf.toPath(), new byte[2_000]);
            // After this file's upload, the downloaded copy later must have this same 2,000-byte
            // length.
            AppDriver.tap(row(app, "申请书(PDF/Word)"));
            app.click(R.id.btn_file);
            picker = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
            Shadows.shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
            app.waitFor("the file uploaded", () -> ((RecyclerView) row(app, "申请书(PDF/Word)").findViewById(R.id.rcy_file)).getChildCount() == 1);
            // the uploaded file opens in the preview, which hands it to a PDF viewer
            ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer");
            // Registering a viewer activity with an ACTION_VIEW, DEFAULT, application/pdf filter
            // lets a PDF view intent resolve on the shadow package manager.
            Shadows.shadowOf(form.getPackageManager()).addActivityIfNotPresent(viewer);
            IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
            pdfs.addCategory(Intent.CATEGORY_DEFAULT);
            pdfs.addDataType("application/pdf");
            Shadows.shadowOf(form.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
            // findViewById on the row returns the first iv_image, which belongs to the file just
            // uploaded.
            AppDriver.tap(row(app, "申请书(PDF/Word)").findViewById(R.id.iv_image));
            assertTrue(app.follow() instanceof FlowFilePreviewActivity);
            // The preview starts an intent that wraps, under EXTRA_INTENT, the view intent it
            // hands on.
            Intent shown = app.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("application/pdf", shown.getType());
            assertEquals("com.selsaro.wateraffairs.fileProvider", shown.getData().getAuthority());
            // a second PDF, kept without an extension: the preview hands it on as any file
            File plan = new File(form.getCacheDir(), "plan");
            Files.write(plan.toPath(), new byte[2_000]);
            // The label is tapped because the row's first iv_image is now the existing file's,
            // which would open its preview instead.
            AppDriver.tap(row(app, "申请书(PDF/Word)").findViewById(R.id.tv_flow_name)); // above the file already there
            app.click(R.id.btn_file);
            picker = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
            Shadows.shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
            app.waitFor("the second file uploaded", () -> ((RecyclerView) row(app, "申请书(PDF/Word)").findViewById(R.id.rcy_file)).getChildCount() == 2);
            // Clearing the pickers' leftover intents makes nextStarted below return the preview's
            // chooser.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the pickers, answered above
            // Index 1 is the second file, the one without an extension.
            AppDriver.tap(((RecyclerView) row(app, "申请书(PDF/Word)").findViewById(R.id.rcy_file)).getChildAt(1).findViewById(R.id.iv_image));
            assertTrue(app.follow() instanceof FlowFilePreviewActivity);
            Intent chooser = app.nextStarted();
            assertNotNull("no app is offered the file", chooser);
            // The wrapped intent's data must be the provider uri of that very file.
            assertEquals(FileProvider.getUriForFile(form, "com.selsaro.wateraffairs.fileProvider", plan),
                    chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData());

            app.click(R.id.tv_bfc);
            app.waitFor("the confirmation", () -> app.texts().contains("[dialog]"));
            app.click(R.id.dialog_positive_button);
            app.waitFor("the record", () -> !app.server.store().where("flowRecords", r -> "XHBZ".equals(r.get("flowCode").getAsString())).isEmpty());
            // The first XHBZ record's "form" holds what the app sent.
            JsonObject sent = app.server.store().where("flowRecords", r -> "XHBZ".equals(r.get("flowCode").getAsString())).get(0).getAsJsonObject("form");
            assertEquals("2", sent.get("useType").getAsString());
            assertEquals("浙江省杭州市西湖区", sent.get("area").getAsString());
            assertEquals("2026-12-28", sent.get("visitDate").getAsString());
            // Files come in material order: SFZ at index 0, FCZ at 1, SQS at 2, and both PDFs sit
            // in the one SQS entry.
            assertEquals("SFZ", sent.getAsJsonArray("files").get(0).getAsJsonObject().get("fileType").getAsString());
            assertEquals("3", sent.get("household").getAsString());
            assertEquals("白天联系", sent.get("remark").getAsString());
            assertEquals("FCZ", sent.getAsJsonArray("files").get(1).getAsJsonObject().get("fileType").getAsString());
            assertEquals("SQS", sent.getAsJsonArray("files").get(2).getAsJsonObject().get("fileType").getAsString());
            // The SQS entry's fileName ends with ".pdf", even though one of its two files was
            // picked without an extension.
            assertTrue(sent.getAsJsonArray("files").get(2).getAsJsonObject().get("fileName").getAsString().endsWith(".pdf"));

            // sent back to the user: the form opens again from the record, its files now on the server only
            app.server.store().where("flowRecords", r -> "XHBZ".equals(r.get("flowCode").getAsString())).get(0).addProperty("status", "3");
            // ... where the second PDF has since gone from the server: its link, the last of the two, now answers 404
            JsonObject sqs = sent.getAsJsonArray("files").get(2).getAsJsonObject();
            // fileUrl holds comma-separated links; the lookahead allows no comma after the match,
            // so only the last link changes. For "…/files/5/a,…/files/6/b", only "/files/6/"
            // becomes "/files/0/".
            sqs.addProperty("fileUrl", sqs.get("fileUrl").getAsString().replaceAll("/files/\\d+/(?=[^,]*$)", "/files/0/"));
            app.launch(WaterBusinessRecordListActivity.class);
            app.waitFor("the record", () -> app.texts().contains("新户报装"));
            app.click(R.id.flow_detail_tv);
            app.follow();
            // Status "3" is what brings up the resubmit text on the detail's button_action.
            app.waitFor("the reapply button", () -> "重新提交".contentEquals(((TextView) app.current().findViewById(R.id.button_action)).getText()));
            app.click(R.id.button_action);
            assertTrue(app.follow() instanceof FlowApplyFormActivity);
            // The reopened form lists the record's two server files in the SQS row.
            app.waitFor("the record's files", () -> ((RecyclerView) row(app, "申请书(PDF/Word)").findViewById(R.id.rcy_file)).getChildCount() == 2);
            // a tap downloads the file into the app's folder under the downloads, which the first download makes, and opens it;
            // as on a phone, the downloads lie in the external storage that the app's FileProvider shares (not so on this host)
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
            // a tap on the gone PDF shows the error, opens nothing and keeps no file under its name, which the first PDF shares
            ShadowToast.reset();
            // Tapping the second file starts its download.
            AppDriver.tap(((RecyclerView) row(app, "申请书(PDF/Word)").findViewById(R.id.rcy_file)).getChildAt(1).findViewById(R.id.iv_image));
            // Either a toast or a started activity marks the download's end, so the wait stops on
            // failure and on success alike.
            app.waitFor("the download's end", () -> ShadowToast.shownToastCount() > 0
                    || Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertNull(app.nextStarted());
            // The toast shows the server's status line as the error text.
            assertEquals("404 Not Found", ShadowToast.getTextOfLatestToast());
            String link = sqs.get("fileUrl").getAsString();
            // The local name is the link's last path segment; no file may be left under it in the
            // downloads' app folder.
            assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wateraffairs/" + link.substring(link.lastIndexOf('/') + 1)).exists());
            AppDriver.tap(row(app, "申请书(PDF/Word)").findViewById(R.id.iv_image));
            // The preview gets the downloaded file's path in the "filePath" extra.
            File downloaded = new File(app.follow().getIntent().getStringExtra("filePath"));
            assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wateraffairs"), downloaded.getParentFile());
            // The downloaded copy has the uploaded file's length.
            assertEquals(2_000, downloaded.length());
            shown = app.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(FileProvider.getUriForFile(form, "com.selsaro.wateraffairs.fileProvider", downloaded), shown.getData());
        });
    }

    /**
     * The main screen: a category with several flows asks which one in a dialog. Confirming the
     * repair flow only shows the coming-soon toast, while confirming the transfer flow opens its
     * description screen.
     */
    @Test
    public void aCategoryOfSeveralFlowsAsksWhichAndStartsNoRepairFlow() throws Exception {
        AppDriver.run(app -> {
            CompanyInfoModel company = new CompanyInfoModel();
            company.setId(1);
            LocationPrefs.setChoosedCompany(RuntimeEnvironment.getApplication(), company);
            app.launch(WaterBusinessMainActivity.class);
            app.waitFor("the categories", () -> app.texts().contains("用户服务"));
            clickText(app.current().getWindow().getDecorView(), "用户服务");
            app.waitFor("the choice of flows", () -> app.texts().contains("[dialog]") && app.texts().contains("报修维修"));
            clickText(app.dialog().getWindow().getDecorView(), "报修维修");
            app.click(R.id.btn_ok);
            assertEquals(app.current().getString(R.string.fwb_coming_soon), ShadowToast.getTextOfLatestToast());
            // Nothing was started, and the dialog stays open for a second choice.
            assertNull(app.nextStarted());
            clickText(app.dialog().getWindow().getDecorView(), "过户更名");
            app.click(R.id.btn_ok);
            // follow() moves on to the started activity, here the chosen flow's description
            // screen.
            assertTrue(app.follow() instanceof WaterBusinessWorkflowDescriptionActivity);
            app.waitFor("the chosen flow", () -> app.texts().contains("过户更名"));
        });
    }

    /** Clicks the nearest clickable view around this text. */
    private static void clickText(View root, String text) {
        // findViewsWithText matches text containing the search, ignoring case; the first match is
        // used, and an empty result throws on get(0).
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        AppDriver.tap(v);
    }

    /** The list row (form item or material) with this name. */
    private static View row(AppDriver app, String name) {
        // Collects every view whose text contains the name; the loop then keeps only an exact
        // label.
        ArrayList<View> labels = new ArrayList<>();
        app.current().getWindow().getDecorView().findViewsWithText(labels, name, View.FIND_VIEWS_WITH_TEXT);
        for (View v : labels) {
            // The id and exact-text checks skip file names and other item names that merely
            // contain this name.
            if (v.getId() == R.id.tv_flow_name && name.contentEquals(((TextView) v).getText())) {
                while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
                return v;
            }
        }
        // A missing row fails the test with the name in the message.
        throw new AssertionError("no row " + name);
    }

    /** Types into the form item with this name and leaves it, as a person moving to the next item. */
    private static void fill(AppDriver app, String name, String value) {
        // The row is taken as each focusable's direct parent, and the label must sit inside that
        // parent.
        for (View v : app.current().getWindow().getDecorView().getFocusables(View.FOCUS_DOWN)) {
            View row = (View) v.getParent();
            TextView label = row.findViewById(R.id.tv_flow_name);
            if (v instanceof EditText && label != null && name.contentEquals(label.getText())) {
                // Focus is given before the text is set, as when a person enters the item.
                v.requestFocus();
                ((EditText) v).setText(value);
                // The app's listener is called directly with hasFocus false, so its work on
                // leaving an item runs without moving focus.
                v.getOnFocusChangeListener().onFocusChange(v, false); // leaving the item
                return;
            }
        }
        // No EditText with this label fails the test here.
        throw new AssertionError("no form item " + name);
    }
}
