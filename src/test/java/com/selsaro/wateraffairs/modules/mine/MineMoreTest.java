package com.selsaro.wateraffairs.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.mine.ui.AccountCancelActivity;
import com.selsaro.wateraffairs.modules.mine.ui.AccountManageActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ModifyPhoneActivity;
import com.selsaro.wateraffairs.modules.mine.ui.ModifyPwdActivity;
import com.selsaro.wateraffairs.modules.mine.ui.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import glong.libs.widget.CommonTitleBar;
import unnamed.EncryptUtil;
import unnamed.LoginUtils;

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
            // the server confirms the login: the title bar's message button is selected
            app.waitFor("the login check", () -> ((CommonTitleBar) app.current().findViewById(R.id.title_bar))
                    .getRightBtnImageView().isSelected());
        });
    }

    private static void openAccount(AppDriver app, int row) throws Exception {
        app.logIn("13800000001");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), AccountManageActivity.class));
        app.click(row);
        app.follow();
    }

    @Test
    public void changesThePhoneWithTheSmsCodeSentToTheNewNumber() throws Exception {
        AppDriver.run(app -> {
            openAccount(app, R.id.manage_modify_phone);
            assertTrue(app.current() instanceof ModifyPhoneActivity);
            app.type(R.id.phone, "13800000001");
            app.click(R.id.btn_code);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwd_reset_phone_tip),
                    ShadowToast.getTextOfLatestToast());
            app.type(R.id.phone, "13900000009");
            app.click(R.id.btn_code);
            app.waitFor("the SMS code", () -> app.server.lastSmsCode("13900000009") != null);
            String code = app.server.lastSmsCode("13900000009");
            app.type(R.id.code, "000000".equals(code) ? "111111" : "000000");
            app.click(R.id.tv_titleBar_right);
            app.waitFor("the server's answer", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
            app.type(R.id.code, code);
            app.click(R.id.tv_titleBar_right);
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
            app.waitFor("the masked mobile", () -> app.texts().toString().contains("0001"));
            app.click(R.id.code_button);
            app.waitFor("the SMS code", () -> app.server.lastSmsCode("13800000001") != null);
            app.type(R.id.code_input, app.server.lastSmsCode("13800000001"));
            app.type(R.id.password_input, "abc 1234");
            app.click(R.id.tv_titleBar_right);
            assertEquals("密码为6-16位字母、数字或符号", ShadowToast.getTextOfLatestToast());
            app.type(R.id.password_input, "abc12345");
            app.click(R.id.tv_titleBar_right);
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
            app.waitFor("the protocol", () -> app.current().findViewById(R.id.account_cancel_apply).isSelected());
            app.click(R.id.account_cancel_apply);
            app.click(R.id.dialog_positive_button);
            app.waitFor("the logout", () -> !LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
            assertEquals(null, app.server.store().user("1"));
        });
    }
}
