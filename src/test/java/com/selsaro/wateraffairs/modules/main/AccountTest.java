/*
 * Covers the account screens through the test backend: password login from SmsCodeLoginActivity
 * and logout from the settings. Registration and both password-reset paths use the SMS code the
 * backend recorded, and protocol pages load into a WebView. Most tests share passwordLogin. It
 * waits until LoginUtils holds a token the backend maps to that phone's user and the stored mobile
 * matches, so later steps can rely on being logged in.
 */
package com.selsaro.wateraffairs.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.main.ui.FindPwdActivity;
import com.selsaro.wateraffairs.modules.main.ui.FindPwdStepOneActivity;
import com.selsaro.wateraffairs.modules.main.ui.FindPwdStepTwoActivity;
import com.selsaro.wateraffairs.modules.main.ui.FindPwdSuccessActivity;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.ui.ProtocolActivity;
import com.selsaro.wateraffairs.modules.main.ui.RegisterActivity;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.mine.ui.PersonalCenterActivity;
import com.selsaro.wateraffairs.modules.mine.ui.SystemSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.LoginUtils;

/** Password login and logout, registration, finding a password, and the protocol page. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** On the login screen: switches to password mode, types the account and logs in. */
    private void passwordLogin(AppDriver app, String phone, String password) throws Exception {
        app.click(R.id.switchModeButton);
        app.type(R.id.phoneInput, phone);
        app.type(R.id.passwordInput, password);
        ((CheckBox) app.current().findViewById(R.id.agreementCheckBox)).setChecked(true);
        app.click(R.id.loginButton);
        // Logged in with a token that this test's backend issued to that user.
        String userId = app.server.store().userByPhone(phone).get("id").getAsString();
        app.waitFor("the login", () -> userId.equals(app.server.store().userIdForToken(LoginUtils.token))
                && phone.equals(LoginUtils.getMobile2(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void logsInByPasswordAndLogsOut() throws Exception {
        AppDriver.run(app -> {
            // Every login screen in these tests is built through createIntent with 0, null and
            // false.
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            passwordLogin(app, "13800000001", "123456");
            assertTrue(app.follow() instanceof HomePageActivity);
            app.click(R.id.layout_personal_center);
            // The personal center start is checked by its intent's class name, without following
            // into it.
            assertEquals(PersonalCenterActivity.class.getName(), app.nextStarted().getComponent().getClassName());

            // The settings screen is started directly from the current activity, not through the
            // personal center.
            SystemSettingsActivity.start(app.current());
            app.follow();
            app.click(R.id.logout_text);
            app.click(R.id.dialog_positive_button);
            // The login state is already cleared once the logout is confirmed, before the home
            // page returns.
            assertFalse(LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
            app.waitFor("the home page", () -> app.current() instanceof HomePageActivity);
            app.pause(1500); // the home page ignores a second click that comes too fast
            app.click(R.id.layout_personal_center);
            // Logged out, the personal center entry leads to the login screen, and
            // LoginUtils.token is null.
            assertTrue(app.follow() instanceof SmsCodeLoginActivity);
            assertNull(LoginUtils.token);
        });
    }

    @Test
    public void registersWithAnSmsCodeThenLogsIn() throws Exception {
        AppDriver.run(app -> {
            String phone = "13900000009";
            // The inner launch opens the login screen, and that activity is the context passed to
            // RegisterActivity.newIntent.
            app.launch(RegisterActivity.newIntent(app.launch(SmsCodeLoginActivity.createIntent(
                    RuntimeEnvironment.getApplication(), 0, null, false)), null));
            app.type(R.id.phone_input, phone);
            app.click(R.id.get_code);
            // The code is what the backend recorded for this phone after the get_code request.
            app.waitFor("the SMS code", () -> app.server.lastSmsCode(phone) != null);
            app.type(R.id.code_input, app.server.lastSmsCode(phone));
            app.type(R.id.password_input, "abc12345");
            ((CheckBox) app.current().findViewById(R.id.check_box)).setChecked(true);
            RegisterActivity register = (RegisterActivity) app.current();
            app.click(R.id.submit_button);
            // The register screen finishing marks a successful registration.
            app.waitFor("the registration", register::isFinishing);

            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            passwordLogin(app, phone, "abc12345");
            // The new password logs in, and the store holds exactly one user with that mobile.
            assertEquals(1, app.server.store().where("users", u -> phone.equals(u.get("mobile").getAsString())).size());
        });
    }

    @Test
    public void findsAPasswordThenLogsInWithIt() throws Exception {
        AppDriver.run(app -> {
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            app.click(R.id.forgetPasswordText);
            // The reset screen is kept so that its finishing can mark a successful reset.
            FindPwdActivity find = (FindPwdActivity) app.follow();
            app.type(R.id.et_find_pwd_phone, "13800000002");
            app.click(R.id.tv_find_pwd_code);
            app.waitFor("the SMS code", () -> app.server.lastSmsCode("13800000002") != null);
            app.type(R.id.et_find_pwd_code, app.server.lastSmsCode("13800000002"));
            app.type(R.id.et_find_pwd_password, "newpass88");
            app.click(R.id.tv_find_pwd_submit);
            app.waitFor("the reset", find::isFinishing);

            // A fresh login screen is launched, and only the new password is tried.
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            passwordLogin(app, "13800000002", "newpass88");
        });
    }

    @Test
    public void findsAPasswordInStepsThenLogsInWithIt() throws Exception {
        AppDriver.run(app -> {
            // The stepped reset takes the phone and code on step one and the new password on step
            // two, then shows a success screen.
            app.launch(FindPwdStepOneActivity.class);
            app.type(R.id.edt_find_pwd_phone_num, "13800000001");
            app.click(R.id.tv_find_pwd_send_sms_code);
            app.waitFor("the SMS code", () -> app.server.lastSmsCode("13800000001") != null);
            app.type(R.id.edt_find_pwd_check_code, app.server.lastSmsCode("13800000001"));
            app.click(R.id.tv_find_pwd);
            assertTrue(app.follow() instanceof FindPwdStepTwoActivity);
            app.type(R.id.edt_find_pwd_password, "steps123");
            app.click(R.id.tv_find_pwd);
            assertTrue(app.follow() instanceof FindPwdSuccessActivity);
            app.click(R.id.tv_back_login);

            // A fresh login screen checks that the password set in steps now logs in.
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            passwordLogin(app, "13800000001", "steps123");
        });
    }

    @Test
    public void showsTheProtocolOfItsType() throws Exception {
        AppDriver.run(app -> {
            // Type 3 shows the user service agreement and privacy policy, loaded from a URL ending
            // in h5/agreement/homeAg.
            app.launch(ProtocolActivity.newIntent(RuntimeEnvironment.getApplication(), 3, null, null));
            app.waitFor("the protocol", () -> app.texts().contains("用户服务协议与隐私政策"));
            WebView web = app.current().findViewById(R.id.web_view);
            assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("h5/agreement/homeAg"));
        });
    }

    @Test
    public void theRegisterScreensPrivacyLinkShowsThePrivacyPolicy() throws Exception {
        AppDriver.run(app -> {
            app.launch(RegisterActivity.newIntent(app.launch(SmsCodeLoginActivity.createIntent(
                    RuntimeEnvironment.getApplication(), 0, null, false)), null));
            // The privacy link opens ProtocolActivity with a URL ending in h5/agreement/userZc.
            app.click(R.id.tv_privacy_policy);
            assertTrue(app.follow() instanceof ProtocolActivity);
            app.waitFor("the privacy policy", () -> app.texts().contains("隐私政策"));
            WebView web = app.current().findViewById(R.id.web_view);
            assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("h5/agreement/userZc"));
        });
    }
}
