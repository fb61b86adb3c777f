/*
 * These Robolectric tests drive the personal-centre screens through AppDriver against the test
 * backend exposed as app.server, and check both what the screens show and what the backend's store
 * holds. Each test runs inside AppDriver.run, logs user 1 in through logIn, then launches or
 * follows activities and polls conditions with app.waitFor. Fixed pauses are used only where no
 * condition is polled. LoginUtils keeps the login statically across tests in the same JVM, so
 * logIn waits for a token this backend knows. Tests that leave UserInfoActivity registered clear
 * its static activityRef by reflection so later tests do not reuse that page.
 */
package com.selsaro.wateraffairs.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.azhon.appupdate.manager.DownloadManager;
import com.google.gson.JsonParser;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.ui.ProtocolActivity;
import com.selsaro.wateraffairs.modules.message.ui.MessageListActivity;
import com.selsaro.wateraffairs.modules.mine.ui.AboutActivity;
import com.selsaro.wateraffairs.modules.mine.ui.AccountCancelActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ProtocolListActivity;
import com.selsaro.wateraffairs.modules.mine.ui.SystemSettingsActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ImageCutterActivity;
import com.selsaro.wateraffairs.modules.mine.ui.UserInfoActivity;
import com.selsaro.wateraffairs.modules.mine.ui.AccountManageActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ModifyPhoneActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ModifyPwdActivity;
import com.selsaro.wateraffairs.modules.mine.ui.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import glong.libs.widget.CommonTitleBar;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import unnamed.AndroidUtils;
import unnamed.EncryptUtil;
import unnamed.LoginUtils;

/** The personal centre's own screens: reached from the home page, account, user info, orders, coupons, score, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineMoreTest {

    /**
     * Logs user 1 in on the login screen and waits for this backend's token: the login of an earlier
     * test in this JVM is still held statically, so the driver's own wait may return at once.
     */
    private static void logIn(AppDriver app) throws Exception {
        // Later checks read the backend's user "1", so this must be the number that logs in as
        // that user.
        app.logIn("13800000001");
        app.waitFor("this login's token", () -> app.server.store().userIdForToken(LoginUtils.token) != null);
    }

    @Test
    public void theHomePageOpensThePersonalCentreOfTheLoggedInUser() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            app.launch(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
            // The home page first shows an agreement prompt; waiting for its agree text ensures
            // the button4Ok click below reaches that prompt.
            app.waitFor("the agreement", () -> app.texts().contains("同意"));
            app.finishWebPages();
            app.click(R.id.button4Ok);
            // A fixed 1.5 s pause, not a polled condition, lets the work after accepting the
            // agreement run before the personal-centre entry is clicked.
            app.pause(1500);
            app.click(R.id.layout_personal_center);
            // follow() returns the activity the click started; the test fails on anything other
            // than the personal centre.
            assertTrue(app.follow() instanceof PersonalCenterActivity);
            // Both the nickname and the score 120 must appear, which shows the screen has loaded
            // the seeded user's data.
            app.waitFor("the user's data", () -> app.texts().contains("张三") && app.texts().contains("120"));
            // the server confirms the login: the title bar's message button is selected
            app.waitFor("the login check", () -> ((CommonTitleBar) app.current().findViewById(R.id.title_bar))
                    .getRightBtnImageView().isSelected());
            // Only the started intent's target class is checked; the message list itself is not
            // driven.
            app.click(R.id.iv_titleBar_right);
            assertEquals(MessageListActivity.class.getName(), app.nextStarted().getComponent().getClassName());
        });
    }

    /**
     * Shared start for the account tests: logs in, opens account management, clicks the given row
     * id and follows into the screen it starts, leaving that screen as app.current().
     */
    private static void openAccount(AppDriver app, int row) throws Exception {
        logIn(app);
        app.launch(new Intent(RuntimeEnvironment.getApplication(), AccountManageActivity.class));
        app.click(row);
        app.follow();
    }

    @Test
    public void changesThePhoneWithTheSmsCodeSentToTheNewNumber() throws Exception {
        AppDriver.run(app -> {
            openAccount(app, R.id.manage_modify_phone);
            assertTrue(app.current() instanceof ModifyPhoneActivity);
            // Typing the number already on the account must be refused at once with the
            // reset-phone tip toast, which is read without waiting.
            app.type(R.id.phone, "13800000001");
            app.click(R.id.btn_code);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_reset_phone_tip),
                    ShadowToast.getTextOfLatestToast());
            app.type(R.id.phone, "13900000009");
            app.click(R.id.btn_code);
            // The backend records the code it sends by SMS, so the test reads it from lastSmsCode.
            app.waitFor("the SMS code", () -> app.server.lastSmsCode("13900000009") != null);
            String code = app.server.lastSmsCode("13900000009");
            // Types a code that surely differs from the sent one: if the sent code is 000000,
            // 111111 is used instead, so the rejection below is certain.
            app.type(R.id.code, "000000".equals(code) ? "111111" : "000000");
            app.click(R.id.tv_titleBar_right);
            // The wrong code must reach the server and come back as its invalid-or-expired toast.
            app.waitFor("the server's answer", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
            app.type(R.id.code, code);
            app.click(R.id.tv_titleBar_right);
            // Success is checked in three places: the store's mobile, the screen returning to
            // account management, and the mobile the app keeps with its login.
            app.waitFor("the changed phone", () -> "13900000009".equals(app.server.store().user("1").get("mobile").getAsString()));
            app.waitFor("the screen to close", () -> app.current() instanceof AccountManageActivity);
            assertEquals("13900000009", LoginUtils.getMobile2(RuntimeEnvironment.getApplication()));
        });
    }

    @Test
    public void changesThePasswordWithTheSmsCode() throws Exception {
        AppDriver.run(app -> {
            openAccount(app, R.id.manage_modify_pwd);
            assertTrue(app.current() instanceof ModifyPwdActivity);
            // Only the last four digits are checked, since the screen masks the middle of the
            // number.
            app.waitFor("the masked mobile", () -> app.texts().toString().contains("0001"));
            app.click(R.id.code_button);
            app.waitFor("the SMS code", () -> app.server.lastSmsCode("13800000001") != null);
            app.type(R.id.code_input, app.server.lastSmsCode("13800000001"));
            // This password is 8 characters but holds a space, so it breaks the 6-16 letters,
            // digits or symbols rule and is refused before any request.
            app.type(R.id.password_input, "abc 1234");
            app.click(R.id.tv_titleBar_right);
            assertEquals("密码为6-16位字母、数字或符号", ShadowToast.getTextOfLatestToast());
            app.type(R.id.password_input, "abc12345");
            app.click(R.id.tv_titleBar_right);
            // The store keeps the password as EncryptUtil.encrypt of the text, so the expected
            // value is computed the same way.
            app.waitFor("the new password", () -> EncryptUtil.encrypt("abc12345")
                    .equals(app.server.store().user("1").get("password").getAsString()));
            app.waitFor("the screen to close", () -> app.current() instanceof AccountManageActivity);
        });
    }

    @Test
    public void cancelsTheAccountAfterTheProtocol() throws Exception {
        AppDriver.run(app -> {
            openAccount(app, R.id.manage_cancel_account);
            assertTrue(app.current() instanceof AccountCancelActivity);
            // The apply button is polled until it is selected, the state it takes once the
            // protocol is shown; the click and the dialog's confirm follow.
            app.waitFor("the protocol", () -> app.current().findViewById(R.id.account_cancel_apply).isSelected());
            app.click(R.id.account_cancel_apply);
            app.click(R.id.dialog_positive_button);
            // Cancelling both logs the app out and removes user 1 from the store, so user("1")
            // then returns null.
            app.waitFor("the logout", () -> !LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
            assertEquals(null, app.server.store().user("1"));
        });
    }

    /** A real 200x200 picture in the app's cache, as a gallery would hand it over. */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A blank RGB image written as PNG gives real image bytes, unlike an empty file.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The avatar the backend holds for user 1 once the upload and the profile update are done. */
    private static String uploadedAvatar(AppDriver app) throws Exception {
        // The avatar counts as uploaded only once its URL points under the backend's files/ path.
        app.waitFor("the uploaded avatar", () -> app.server.store().user("1").get("avatar").getAsString()
                .startsWith(app.server.baseUrl() + "files/"));
        String avatar = app.server.store().user("1").get("avatar").getAsString();
        // Fetching the URL shows the backend holds the uploaded bytes, not only a URL.
        assertTrue(new URL(avatar).openStream().readAllBytes().length > 0);
        app.waitFor("the avatar kept in the login", () -> avatar.equals(LoginUtils.getAvatar2(RuntimeEnvironment.getApplication())));
        // the page stays registered statically (its onDestroy clears it); later tests' account screens would reuse it
        Field page = UserInfoActivity.class.getDeclaredField("activityRef");
        page.setAccessible(true);
        page.set(null, null);
        return avatar;
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            Activity info = app.launch(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
            // Both read permissions are granted since the platform asks for READ_MEDIA_IMAGES on
            // newer SDK levels and READ_EXTERNAL_STORAGE on older ones.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            app.click(R.id.avatar_layout);
            app.click(R.id.photo_button);
            // The shadow hands back the pending request instead of starting a gallery; code 101
            // marks the gallery request, against the camera's 102 below.
            ShadowActivity.IntentForResult pick = Shadows.shadowOf(info).getNextStartedActivityForResult();
            assertEquals(101, pick.requestCode);
            // A file Uri as the pick result runs the same result handling a gallery would, which
            // leads to the upload.
            Shadows.shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
            uploadedAvatar(app);
        });
    }

    @Test
    public void aCameraPhotoBecomesTheAvatarWhenTheScreenWasRecreatedMeanwhile() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            Activity info = app.launch(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            app.click(R.id.avatar_layout);
            app.click(R.id.camera_button);
            ShadowActivity.IntentForResult shot = Shadows.shadowOf(info).getNextStartedActivityForResult();
            assertEquals(102, shot.requestCode);
            // the camera app writes its picture into the file it was handed
            Field file = UserInfoActivity.class.getDeclaredField("photoFile");
            file.setAccessible(true);
            // Writing a JPEG to the activity's private photoFile, read by reflection, plays the
            // camera app's part, since that is the file handed to the camera.
            ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", (File) file.get(info));
            // while the camera is in front, the system takes the screen down and brings it back
            info.recreate();
            // The wait needs a UserInfoActivity other than info, so the result below goes to the
            // recreated screen, which must recover the photo path itself.
            app.waitFor("the screen back", () -> app.current() instanceof UserInfoActivity && app.current() != info);
            // The camera result comes with null data, so the screen can only find the photo
            // through its own file path.
            Shadows.shadowOf(app.current()).callOnActivityResult(102, Activity.RESULT_OK, null);
            uploadedAvatar(app);
        });
    }

    @Test
    public void changesTheGenderFromTheWheel() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            app.launch(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
            // The seeded gender shows as male, so switching to the wheel's first item is a real
            // change.
            app.waitFor("the user's gender", () -> "男".contentEquals(app.current().<TextView>findViewById(R.id.gender_text).getText()));
            app.click(R.id.gender_layout);
            app.click(R.id.tv_sure); // the wheel stands on its first item, 女
            // The store keeps gender as a code, f here, while the screen shows the label.
            app.waitFor("the stored gender", () -> "f".equals(app.server.store().user("1").get("gender").getAsString()));
            app.waitFor("the shown gender", () -> "女".contentEquals(app.current().<TextView>findViewById(R.id.gender_text).getText()));
            // Clears the static activityRef as uploadedAvatar does, since this test does not call
            // that helper.
            Field page = UserInfoActivity.class.getDeclaredField("activityRef");
            page.setAccessible(true);
            page.set(null, null);
        });
    }

    @Test
    public void theCutterSavesTheCroppedPicture() throws Exception {
        AppDriver.run(app -> {
            // Nothing in the app starts the cutter with its request code (103): its result is not followed.
            File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg");
            // The cutter takes its source from the imagePath extra and its target from outPath.
            Activity cutter = app.launch(new Intent(RuntimeEnvironment.getApplication(), ImageCutterActivity.class)
                    .putExtra("imagePath", picture().getAbsolutePath()).putExtra("outPath", out.getAbsolutePath()));
            // A short fixed pause lets the cutter load the picture before saving.
            app.pause(300);
            // the host's content resolver writes the file (its own stream needs java.io opened to Robolectric)
            Shadows.shadowOf(cutter.getContentResolver()).registerOutputStream(Uri.fromFile(out), new FileOutputStream(out));
            app.click(R.id.tv_titleBar_right);
            // Saving must finish the cutter and leave a non-empty file.
            assertTrue(cutter.isFinishing());
            assertTrue(out.length() > 0);
            // parseResultPath turns the cutter's result code and intent back into the saved path,
            // which must equal outPath.
            assertEquals(out.getAbsolutePath(), ImageCutterActivity.parseResultPath(Shadows.shadowOf(cutter).getResultCode(),
                    Shadows.shadowOf(cutter).getResultIntent()));
        });
    }

    @Test
    public void settingsClearTheCacheAndOfferThePublishedRelease() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            // A 2048-byte file in the app's img storage dir makes the cache size nonzero; its
            // absence later shows clearing reached that folder.
            File cached = new File(AndroidUtils.getStorageDir(RuntimeEnvironment.getApplication(), "img"), "old.jpg");
            cached.getParentFile().mkdirs();
            Files.write(cached.toPath(), new byte[2048]);
            // In the Java source \\\\n becomes \\n in the JSON text, which JSON reads as a
            // backslash and n; the dialog check below expects a real line break, so the app must
            // turn that pair into one.
            app.server.store().singles.put("version", JsonParser.parseString("{\"url\":\"" + app.server.baseUrl()
                    + "files/wateraffairs-3.13.0.apk\",\"filename\":\"wateraffairs-3.13.0.apk\",\"detail\":\"1. 新增电子发票\\\\n2. 修复已知问题\",\"force\":false}"));
            app.launch(PersonalCenterActivity.class);
            app.click(R.id.rl_settings);
            assertTrue(app.follow() instanceof SystemSettingsActivity);
            // The size is shown in KB; the suffix means the size has been computed.
            app.waitFor("the cache size", () -> app.current().<TextView>findViewById(R.id.value_text).getText().toString().endsWith("KB"));
            app.click(R.id.clear_cache_layout);
            // After clearing, the value text is empty rather than showing 0.
            app.waitFor("the cleared cache", () -> app.current().<TextView>findViewById(R.id.value_text).getText().length() == 0);
            assertFalse(cached.exists());

            // The settings screen checks for a release by itself and shows the new-release text
            // from the seeded version record.
            app.waitFor("the new release", () -> app.texts().contains("发现新版本"));
            app.click(R.id.version_layout);
            app.waitFor("the update dialog", () -> app.texts().contains("1. 新增电子发票\n2. 修复已知问题"));
            app.click(R.id.tv_update_confirm);
            // DownloadManager.lastStartedForTest exposes the download the confirm button started;
            // its apk URL must be the record's.
            assertEquals(app.server.baseUrl() + "files/wateraffairs-3.13.0.apk", DownloadManager.lastStartedForTest().getApkUrl());
        });
    }

    @Test
    public void settingsWithoutAReleaseSayTheAppIsUpToDate() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            app.launch(new Intent(RuntimeEnvironment.getApplication(), SystemSettingsActivity.class));
            app.click(R.id.version_layout);
            // Without a version record the server's answer gives the up-to-date toast, and the
            // row's own text changes to a shorter wording.
            app.waitFor("the server's answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("已是最新版本", app.text(R.id.update_text));
        });
    }

    @Test
    public void aboutShowsTheVersionAndThePlatformStatements() throws Exception {
        AppDriver.run(app -> {
            logIn(app);
            app.launch(new Intent(RuntimeEnvironment.getApplication(), SystemSettingsActivity.class));
            app.click(R.id.about_layout);
            assertTrue(app.follow() instanceof AboutActivity);
            // The about screen shows the app's own version, 3.12.0.
            assertEquals("版本号 3.12.0", app.text(R.id.about_version));
            app.click(R.id.about_statement);
            assertTrue(app.follow() instanceof ProtocolListActivity);
            app.waitFor("the statements", () -> app.texts().contains("平台服务声明"));
            app.click(R.id.protocol_list_item_layout);
            Intent page = app.nextStarted();
            assertEquals(ProtocolActivity.class.getName(), page.getComponent().getClassName());
            // The statement entry opens the protocol page with the backend's statement URL in the
            // protocolUrl extra.
            assertEquals(app.server.baseUrl() + "h5/agreement/statement", page.getStringExtra("protocolUrl"));
        });
    }
}
