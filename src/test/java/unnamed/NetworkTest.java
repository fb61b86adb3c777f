/*
 * Robolectric tests that drive the app through AppDriver against a local test backend and inspect
 * what the backend received. The first test reads request headers before and after a login, and
 * the second stops the backend mid-login and expects the network-error toast. LoginUtils keeps the
 * token in static state that outlives a test. That is why each test ends by logging out and why
 * logIn waits for a token this backend knows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.mine.ui.PersonalCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The network layer: the headers every request carries, a failed request. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /** Logs in, and waits for the token that this test's backend issued (not one kept from an earlier test). */
    private static void logIn(AppDriver app, String phone) throws Exception {
        app.logIn(phone);
        // A token left in LoginUtils by another test would not be found in this server's store, so
        // the wait ends only once the new login has replaced it.
        app.waitFor("this backend's token", () -> app.server.store().userIdForToken(LoginUtils.token) != null);
    }

    /** The methods of this class share one process: the next one starts logged out, as a new process would. */
    @After
    public void logOut() {
        // Clears the static token, so the next test's first requests go out without an
        // authorization header.
        LoginUtils.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void requestsCarryTheVersionDeviceAndTheTokenOnceLoggedIn() throws Exception {
        AppDriver.run(app -> {
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            app.type(R.id.phoneInput, "13800000002");
            app.click(R.id.sendCodeButton);
            app.waitFor("the SMS code", () -> app.server.lastSmsCode("13800000002") != null);
            // Sending the code happens before login, so these headers show the logged-out set:
            // version, platform and authorizationt, but no authorization.
            Map<String, String> before = app.server.lastHeaders();
            assertEquals("3.12.0", before.get("version"));
            assertTrue(before.get("platform").startsWith("Android "));
            assertNotNull(before.get("authorizationt"));
            assertNull(before.get("authorization"));

            logIn(app, "13800000001");
            app.launch(PersonalCenterActivity.class);
            Map<String, String> after = new java.util.HashMap<>();
            // Polls until the latest request carries the current token; the lambda can't reassign
            // a local, so it refills the effectively final map with putAll on every poll.
            app.waitFor("a request with the token", () -> {
                after.putAll(app.server.lastHeaders());
                return LoginUtils.token.equals(after.get("authorization"));
            });
            // The userid header must match the id the backend store holds for the phone that
            // logged in.
            assertEquals(app.server.store().userByPhone("13800000001").get("id").getAsString(), after.get("userid"));
            assertEquals("3.12.0", after.get("version"));
        });
    }

    @Test
    public void aFailedRequestShowsTheNetworkError() throws Exception {
        AppDriver.run(app -> {
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            app.type(R.id.phoneInput, "13800000001");
            app.click(R.id.sendCodeButton);
            app.waitFor("the SMS code", () -> app.server.lastSmsCode("13800000001") != null);
            // Stopping the backend after the code is issued makes the login request fail, while
            // the code typed next is still the one the backend sent.
            app.server.stop();
            app.type(R.id.smsCodeInput, app.server.lastSmsCode("13800000001"));
            ((CheckBox) app.current().findViewById(R.id.agreementCheckBox)).setChecked(true);
            app.click(R.id.loginButton);
            String error = RuntimeEnvironment.getApplication().getString(R.string.common_networkNotAvailable);
            app.waitFor("the error message", () -> error.equals(ShadowToast.getTextOfLatestToast()));
            // A failed login leaves the app logged out.
            assertFalse(LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
        });
    }
}
