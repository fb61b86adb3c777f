package com.selsaro.wateraffairs.modules.payment;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterBindWaterMeterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** My water meters: the bound meter with its month bills. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MyWaterMeterTest {

    @Test
    public void listsTheBoundMeterWithItsMonthBills() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000002");
            List<JsonObject> unpaid = app.server.store().where("bills", b -> "330200001".equals(b.get("waterMeterNo").getAsString())
                    && !"1".equals(b.get("writeOffStatus").getAsString()));
            String month = unpaid.get(0).get("billDate").getAsString();
            String amount = "￥ " + unpaid.get(0).get("arrears").getAsString();
            app.launch(MyWaterMeterActivity.class);
            app.waitFor("the bound meter with its unpaid month", () -> app.texts().contains("NO. 330200001")
                    && app.texts().contains("宁波市供排水集团") && app.texts().contains(month + "账单") && app.texts().contains(amount));
        });
    }

    @Test
    public void titleBarOpensTheBindPageOnceAMeterIsBound() throws Exception {
        AppDriver.run(app -> {
            app.logIn("13800000002");
            while (app.nextStarted() != null) { } // the home page that the login opens
            app.launch(MyWaterMeterActivity.class);
            app.waitFor("the bound meter and the bind button", () -> app.texts().contains("NO. 330200001") && app.texts().contains("添加水表"));
            app.click(R.id.tv_titleBar_right);
            assertTrue(app.follow() instanceof MyWaterMeterBindWaterMeterActivity);
        });
    }
}
