package com.selsaro.wateraffairs.modules.payment;

import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;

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
}
