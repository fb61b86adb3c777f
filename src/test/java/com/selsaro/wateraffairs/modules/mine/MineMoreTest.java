package com.selsaro.wateraffairs.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.mine.ui.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal centre's own screens: reached from the home page, account, user info, orders, coupons, score, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineMoreTest {

    @Test
    public void theHomePageOpensThePersonalCentreOfTheLoggedInUser() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000001");
            app.launch(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
            app.waitFor("the agreement", () -> app.texts().contains("同意"));
            app.finishWebPages();
            app.click(R.id.button4Ok);
            app.pause(1500);
            app.click(R.id.layout_personal_center);
            assertTrue(app.follow() instanceof PersonalCenterActivity);
            app.waitFor("the user's data", () -> app.texts().contains("张三") && app.texts().contains("120"));
        });
    }
}
