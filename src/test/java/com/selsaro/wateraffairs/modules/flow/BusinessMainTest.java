/*
 * Checks the water business home screen with company 1 chosen. The screen must list the categories
 * and the guide. Tapping the 用水报装 category, which holds a single flow, must open that flow's
 * description screen directly. That screen shows the flow's name and, once loaded, its protocol
 * text.
 */
package com.selsaro.wateraffairs.modules.flow;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessMainActivity;
import com.selsaro.wateraffairs.modules.flow.ui.WaterBusinessWorkflowDescriptionActivity;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LocationPrefs;

/** Business main: the categories from the stand-in, and a flow's description with its protocols. */
@RunWith(RobolectricTestRunner.class)
public class BusinessMainTest {

    @Test
    public void showsCategoriesAndOpensAFlowsDescription() throws Exception {
        AppDriver.run(app -> {
            CompanyInfoModel company = new CompanyInfoModel();
            company.setId(1);
            LocationPrefs.setChoosedCompany(RuntimeEnvironment.getApplication(), company);
            app.launch(WaterBusinessMainActivity.class);
            // All three labels must be on screen before the touchable views are scanned, so the
            // loop sees the finished category list.
            app.waitFor("the categories and guides", () -> app.texts().contains("用水报装") && app.texts().contains("用户服务")
                    && app.texts().contains("报装指南"));

            // 用水报装 holds one flow: its description opens directly.
            for (android.view.View v : app.current().getWindow().getDecorView().getTouchables()) {
                // Only the category tile whose text_title reads 用水报装 is tapped; every other
                // touchable view, including the other tiles, is skipped.
                if (v.getId() == R.id.item_fwb_main_category
                        && "用水报装".equals(((TextView) v.findViewById(R.id.text_title)).getText().toString())) {
                    AppDriver.tap(v);
                }
            }
            assertTrue(app.follow() instanceof WaterBusinessWorkflowDescriptionActivity);
            assertTrue(app.texts().contains("新户报装"));
            // The protocol text fills in after the title, so it is waited for rather than asserted
            // at once.
            app.waitFor("the protocols", () -> ((TextView) app.current().findViewById(R.id.description_extra_tv)).getText().toString().contains("新户报装须知"));
        });
    }
}
