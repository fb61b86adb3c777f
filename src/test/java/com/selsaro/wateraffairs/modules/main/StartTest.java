/*
 * One Robolectric test runs the app's start twice in the same process through AppDriver. The first
 * start, from the splash screen, shows the agreement on the home page. Agreeing is stored, so the
 * second start passes through the launch advertisement and shows no agreement.
 */
package com.selsaro.wateraffairs.modules.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.main.ui.HomeAdvertisementActivity;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, the agreement on the first run only, the launch advertisement, the home page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunAsksForTheAgreementAndTheSecondRunDoesNot() throws Exception {
        AppDriver.run(app -> {
            app.launch(SplashActivity.class);
            assertTrue(app.follow() instanceof HomePageActivity);
            app.waitFor("the agreement", () -> app.texts().contains("同意"));
            // The agreement's embedded pages are finished loading before its OK button is clicked.
            app.finishWebPages();
            app.click(R.id.button4Ok);
            assertFalse(app.texts().contains("同意"));
            // Once the user has agreed, the home page entries appear.
            app.waitFor("the home page entries", () -> app.texts().contains("缴费查询"));

            // Agreed now, and the stand-in has a launch advertisement: it comes before the home page.
            app.launch(SplashActivity.class);
            assertTrue(app.follow() instanceof HomeAdvertisementActivity);
            assertTrue(app.follow() instanceof HomePageActivity);
            // A one-second pause gives a late agreement dialog time to show, so its absence below
            // is a real result.
            app.pause(1000);
            assertFalse(app.texts().contains("用户服务协议与隐私政策"));
        });
    }
}
