/*
 * Robolectric tests of the SMS-code login screen, run through AppDriver against a local server.
 * One test sends a code, reads it from the server's record of sent messages and types it back.
 * Another types a wrong code and expects the server's refusal. Each login path ticks the agreement
 * checkbox by hand, and LoginUtils is read to tell whether a login took place.
 */
package com.selsaro.wateraffairs.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.CheckBox;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginUtils;

/** Logging in by SMS code: the code that the backend stand-in sent, no code, a wrong code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logsInWithTheSmsCodeThatWasSent() throws Exception {
        AppDriver.run(app -> {
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            app.type(R.id.phoneInput, "13800000001");
            app.click(R.id.sendCodeButton);
            // waitFor polls until the server has recorded a code for this number; that recorded
            // code is what gets typed.
            app.waitFor("the SMS code", () -> app.server.lastSmsCode("13800000001") != null);
            app.type(R.id.smsCodeInput, app.server.lastSmsCode("13800000001"));
            ((CheckBox) app.current().findViewById(R.id.agreementCheckBox)).setChecked(true);
            // Checked before the click, so the wait below proves that this click logged in.
            assertFalse(LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
            app.click(R.id.loginButton);
            app.waitFor("the login", () -> LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
            // The token is filled by the successful login.
            assertNotNull(LoginUtils.token);
        });
    }

    @Test
    public void agreementLinksOpenTheUserAgreementAndThePrivacyPolicy() throws Exception {
        AppDriver.run(app -> {
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            app.click(R.id.agreementText);
            // The agreement link's screen is taken off the started list and launched, and then its
            // text is waited on.
            app.follow();
            app.waitFor("the user agreement", () -> app.texts().contains("用户服务协议"));
            // Finishing it returns to the login screen, whose privacy link is clicked next.
            app.current().finish();
            // The privacy link's intent is only inspected through nextStarted and never launched.
            app.click(R.id.privacyText);
            // 6, the privacy policy (userZc), as the register screen opens it.
            assertEquals(6, app.nextStarted().getIntExtra("protocolType", -1));
        });
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndLogsNobodyIn() throws Exception {
        AppDriver.run(app -> {
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            ((CheckBox) app.current().findViewById(R.id.agreementCheckBox)).setChecked(true);
            app.type(R.id.phoneInput, "13800000001");
            // The button stays unclickable until a code has been sent.
            assertFalse(app.current().findViewById(R.id.loginButton).isClickable()); // no code yet: a tap does nothing

            app.click(R.id.sendCodeButton);
            app.waitFor("the SMS code", () -> app.server.lastSmsCode("13800000001") != null);
            // The wrong code is any six digits other than the sent ones: if the server sent
            // 000000, 111111 is typed, otherwise 000000.
            String wrong = "000000".equals(app.server.lastSmsCode("13800000001")) ? "111111" : "000000";
            app.type(R.id.smsCodeInput, wrong);
            app.click(R.id.loginButton);
            app.waitFor("the server's answer", () -> ShadowToast.showedToast("验证码错误或已过期")); // after the code-sent answer's toast or before it
            // The refusal leaves the user logged out.
            assertFalse(LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
        });
    }
}
