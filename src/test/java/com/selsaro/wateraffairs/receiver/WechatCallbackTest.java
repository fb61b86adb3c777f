/*
 * Feeds WeChat's answers back into the running app through the SDK's own channel: a package with
 * WeChat's name and signature is installed first, then a login or pay response is packed into a
 * bundle and sent to the wxapi entry activity. The login test checks that a cancel leaves nobody
 * logged in and a granted code logs one user in and moves to home. The pay test creates a real
 * order on the test server, then checks that a cancel leaves it unpaid and that a success after
 * the server marks it paid opens the success screen.
 */
package com.selsaro.wateraffairs.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterDrinkPaymentActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterPaymentSuccessActivity;
import com.selsaro.wateraffairs.wxapi.WXPayEntryActivity;
import com.selsaro.wateraffairs.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginUtils;

/** WeChat's answers to the app: a login authorisation and a payment, delivered to the wxapi screens. */
@RunWith(RobolectricTestRunner.class)
public class WechatCallbackTest {

    /** WeChat, installed, hands its answer to the app's wxapi screen the way its SDK channel does. */
    private static Activity wechatAnswers(AppDriver app, BaseResp resp, Class<? extends Activity> entry) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Draining first makes the later nextStarted calls of the tests see only what the answer
        // caused.
        while (app.nextStarted() != null) {
            // what the app started before (WeChat itself)
        }
        Bundle bundle = new Bundle();
        // The response writes its own fields into the bundle; with the token key and the Args
        // target naming this package and the entry class, MMessageActV2.send starts that activity
        // the way WeChat does.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        // follow returns the entry activity that received the answer.
        return app.follow();
    }

    /** WeChat on the device, with the signature its SDK checks. */
    private static void installWechat() throws Exception {
        // Reads the SDK's private signature constant by reflection, so the installed package
        // carries exactly the value the SDK compares; if the field is renamed, this throws before
        // any test step runs.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void wechatLoginAnswersLogTheBoundUserInOrNobody() throws Exception {
        AppDriver.run(app -> {
            installWechat();
            // Starting logged out makes the isLoggedIn checks below depend only on the WeChat
            // answers.
            LoginUtils.logout(RuntimeEnvironment.getApplication()); // the login another test of this class left
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            ((CheckBox) app.current().findViewById(R.id.agreementCheckBox)).setChecked(true);
            app.click(R.id.wechatButton);

            SendAuth.Resp cancel = new SendAuth.Resp();
            cancel.transaction = "login";
            cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            // On a cancel the entry screen finishes itself, and the failure appears only as a
            // toast.
            assertTrue(wechatAnswers(app, cancel, WXEntryActivity.class).isFinishing());
            app.waitFor("the failure shown", () -> "微信授权登录失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));

            app.click(R.id.wechatButton);
            SendAuth.Resp granted = new SendAuth.Resp();
            granted.transaction = "login";
            granted.errCode = BaseResp.ErrCode.ERR_OK;
            // The granted answer carries a code, state and URL; the test then expects the code to
            // end in user "2" being logged in.
            granted.code = "WXCODE2";
            granted.state = "wechat_sdk_appname";
            granted.url = "wxYOUR_WECHAT_APP_ID://oauth?code=WXCODE2&state=wechat_sdk_appname";
            wechatAnswers(app, granted, WXEntryActivity.class);
            app.waitFor("the login", () -> LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
            assertEquals("2", LoginUtils.getUserId2(RuntimeEnvironment.getApplication()));
            // After the login the app moves on to the home page.
            assertTrue(app.follow() instanceof HomePageActivity);
        });
    }

    @Test
    public void wechatPayAnswersReachThePaymentScreenAndACancelLeavesTheOrderUnpaid() throws Exception {
        AppDriver.run(app -> {
            installWechat();
            app.logIn("13800000001");
            app.launch(MyWaterMeterActivity.class);
            // Opens the drink payment screen for meter ZS330001 from the meter list.
            MyWaterMeterDrinkPaymentActivity.start(app.current(), "ZS330001", "5", "HZZYS", "1", "1");
            app.follow();
            // Waits until the owner and the arrears have loaded before paying, so the pay click
            // acts on real data.
            app.waitFor("the meter's arrears", () -> app.texts().contains("张三（ZS330001)") && app.texts().contains("¥165.00"));
            app.click(R.id.id_payButton);
            app.click(R.id.btn_pay_next);
            // Pay and next make the app create a WeChat order on the test server; waiting for
            // exactly one payment record for this meter ties the later steps to that single order.
            app.waitFor("the WeChat order", () -> app.server.store().where("payments", p -> "ZS330001".equals(p.get("waterMeterNo").getAsString())).size() == 1);
            JsonObject order = app.server.store().where("payments", p -> "ZS330001".equals(p.get("waterMeterNo").getAsString())).get(0);

            PayResp cancel = new PayResp();
            cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            // A cancelled payment also finishes the entry screen, which leaves the payment screen
            // on top.
            assertTrue(wechatAnswers(app, cancel, WXPayEntryActivity.class).isFinishing());
            app.waitFor("the cancel shown", () -> RuntimeEnvironment.getApplication().getString(R.string.pay_cancel)
                    .equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(app.current() instanceof MyWaterMeterDrinkPaymentActivity);
            // The order fetched earlier is still marked unpaid after the cancel.
            assertEquals("0", order.get("isPaid").getAsString());

            // The server marks the order paid before the success answer arrives, so the app's
            // follow-up can find it paid; the assert makes sure the order was found and marked.
            assertTrue(app.server.store().markPaid(order.get("orderId").getAsString()));
            PayResp paid = new PayResp();
            paid.errCode = BaseResp.ErrCode.ERR_OK;
            wechatAnswers(app, paid, WXPayEntryActivity.class);
            // A successful payment starts the success screen next.
            assertEquals(MyWaterMeterPaymentSuccessActivity.class.getName(), app.nextStarted().getComponent().getClassName());
        });
    }
}
