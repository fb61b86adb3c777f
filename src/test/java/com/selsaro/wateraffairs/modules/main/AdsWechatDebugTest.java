/*
 * Robolectric tests that drive whole screens of the app through AppDriver against a local backend
 * server. The tests edit the server's data store before a screen opens and read it afterwards to
 * see what the app sent. Each test body runs inside AppDriver.run, which hands it the driver:
 * launch opens a screen, follow takes the next activity the app started, and waitFor polls a
 * condition until it holds. clickFloatingAd and scan feed the app a home page advertisement or a
 * decoded QR code, the way the server or the camera would. Login state lives on in the shared
 * process, so logOut runs after every method.
 */
package com.selsaro.wateraffairs.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.google.zxing.Result;
import com.selsaro.wateraffairs.AppDriver;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.main.ui.DebugSettingsActivity;
import com.selsaro.wateraffairs.modules.main.ui.HomePageActivity;
import com.selsaro.wateraffairs.modules.main.ui.QRCodeScanActivity;
import com.selsaro.wateraffairs.modules.main.ui.RegisterActivity;
import com.selsaro.wateraffairs.modules.main.ui.SmsCodeLoginActivity;
import com.selsaro.wateraffairs.modules.main.ui.WebActivity;
import com.selsaro.wateraffairs.modules.main.vm.HomePageViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityDetailActivity;
import com.selsaro.wateraffairs.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.HttpApi;
import unnamed.ImageResult;
import unnamed.LoginUtils;
import unnamed.SharedPrefsHelper;

/** The home page's floating advertisement and its jumps, the scanner, the web page, WeChat binding, the debug server setting. */
@RunWith(RobolectricTestRunner.class)
public class AdsWechatDebugTest {

    /** The methods of this class share one process: the next one starts logged out, as a new process would. */
    @After
    public void logOut() {
        // Without this, the scan test would inherit a login from an earlier method and never reach
        // the login screen its first scan expects.
        LoginUtils.logout(RuntimeEnvironment.getApplication());
    }

    /** Gives the floating advertisement this jump, opens the home page and clicks the advertisement. */
    private Activity clickFloatingAd(AppDriver app, int type, String productIdList) throws Exception {
        // Takes the first stored advertisement whose position is "float"; get(0) throws if the
        // store holds none. The edits below come before launch so they are in place when the home
        // page opens.
        JsonObject ad = app.server.store().where("ads", a -> "float".equals(a.get("position").getAsString())).get(0);
        // The type chooses where the click jumps; the test below uses 9 for a web page and 7 for
        // an article, and for 7 productIdList carries the article id.
        ad.addProperty("type", type);
        ad.addProperty("productIdList", productIdList);
        app.launch(HomePageActivity.class);
        // The advertisement shows as a dialog. Waiting until the latest dialog is showing and
        // holds the confirm view keeps the click from landing before the advertisement arrives or
        // on another dialog.
        app.waitFor("the floating advertisement", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        app.click(R.id.confirm);
        // follow returns the screen that the confirm click started, which the caller casts or
        // checks by type.
        return app.follow();
    }

    @Test
    public void theFloatingAdOpensTheWebPageOrTheArticleItsTypeSays() throws Exception {
        // The agreement flag is set before the home page opens, so no agreement step stands in
        // front of the advertisement.
        AppDriver.run(app -> {
            // The agreement was accepted on an earlier start.
            SharedPrefsHelper.putBoolean(RuntimeEnvironment.getApplication(), HomePageViewModel.KEY_HOME_AGREE, true);
            // Type 9: a web page, the advertisement's content address.
            WebActivity web = (WebActivity) clickFloatingAd(app, 9, "");
            WebView view = web.findViewById(R.id.web_view);
            // The web view must have loaded the server's base address joined with the
            // advertisement's path; baseUrl ends with a slash, so the path is appended without
            // one.
            assertEquals(app.server.baseUrl() + "h5/ad/83", Shadows.shadowOf(view).getLastLoadedUrl());
            assertEquals(View.VISIBLE, web.findViewById(R.id.progress_bar).getVisibility());
            // The progress bar shows while the page loads; once finishWebPages completes the
            // loading, the bar must be gone.
            app.finishWebPages();
            assertEquals(View.GONE, web.findViewById(R.id.progress_bar).getVisibility());

            // Type 7: the article whose id the advertisement names.
            assertTrue(clickFloatingAd(app, 7, "63") instanceof AnnouncementArticleDetailsActivity);
            // The article screen reports the read to the server, and the wait ends when article
            // 63's stored view count reaches 164.
            app.waitFor("the article read", () -> app.server.store().find("articles", "id", 63).get("views").getAsInt() == 164);
        });
    }

    @Test
    public void aWechatLoginWithoutAPhoneBindsOneOnTheRegisterScreen() throws Exception {
        AppDriver.run(app -> {
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            ((CheckBox) app.current().findViewById(R.id.agreementCheckBox)).setChecked(true);
            app.click(R.id.wechatButton);
            // The button's only visible result is the no-WeChat toast; the authorisation answer is
            // then built by hand below.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_no_wechat), ShadowToast.getTextOfLatestToast());

            // WeChat's part (the app is absent here): it answers the authorisation to the app's
            // WXEntryActivity through the SDK's own channel.
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.transaction = "login";
            // The code c81 in this URL is what the server turns into the union id that the end of
            // the test checks, "wxu-c81".
            resp.url = "wxapp://oauth?code=c81&state=wechat_sdk_appname";
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            // The token entry is added after toBundle, so it travels in the same bundle as the
            // response fields.
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args args = new MMessageActV2.Args();
            // Targeting the app's own package makes the channel deliver the message to this app's
            // WXEntryActivity.
            args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
            args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
            args.bundle = bundle;
            MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
            // WXEntryActivity is the first screen started. Because this WeChat account has no
            // phone yet, it goes on to start the register screen, taken next.
            assertTrue(app.follow() instanceof WXEntryActivity);

            RegisterActivity register = (RegisterActivity) app.follow();
            // The binding label on the submit button shows that the register screen opened in
            // binding mode.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.register_binding_button), app.text(R.id.submit_button));
            app.type(R.id.phone_input, "13800000002");
            app.click(R.id.get_code);
            // The code is read from the server's record of the last SMS sent to this number, as
            // the user would read it on the phone.
            app.waitFor("the SMS code", () -> app.server.lastSmsCode("13800000002") != null);
            app.type(R.id.code_input, app.server.lastSmsCode("13800000002"));
            app.click(R.id.submit_button);
            // isFinishing turns true once the binding succeeds and the screen closes itself; its
            // result code must then be RESULT_OK.
            app.waitFor("the binding", register::isFinishing);
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(register).getResultCode());
            // The stored user of this phone now carries the union id derived from the code, and
            // LoginUtils holds the bound number.
            assertEquals("wxu-c81", app.server.store().userByPhone("13800000002").get("wechatunionid").getAsString());
            assertEquals("13800000002", LoginUtils.getMobile2(RuntimeEnvironment.getApplication()));
        });
    }

    @Test
    public void theDebugServerAddressPointsTheAppAtIt() throws Exception {
        AppDriver.run(app -> {
            // The debug screen keeps its settings under this key (its restart button saves them and
            // ends the process); the next start reads them through loadChannelConfig.
            String address = app.server.baseUrl().replaceAll("/$", "");
            DebugSettingsActivity.DebugConfig config = new DebugSettingsActivity.DebugConfig();
            config.version = "3.12.0";
            config.debugEnabled = AppConfig.isTestMode;
            config.serverAddress = " " + address;
            config.apiHost = "3.12.0";
            // The key is the one the debug screen saves under, and the object written here is what
            // loadChannelConfig reads.
            SharedPrefsHelper.putObject(RuntimeEnvironment.getApplication(), "DebugSettingsActivity_DebugItemValue", config);
            // A host that never resolves is set first, so both the assertion and the later SMS
            // request can pass only through the address that loadChannelConfig sets.
            AppConfig.baseUrl = "http://invalid.invalid/";
            HttpApi.reset();
            DebugSettingsActivity.loadChannelConfig(RuntimeEnvironment.getApplication());
            assertEquals(address + "/", AppConfig.baseUrl);

            // Five taps on the login screen's logo open the debug screen.
            app.launch(SmsCodeLoginActivity.createIntent(RuntimeEnvironment.getApplication(), 0, null, false));
            // The login screen counts five taps on the logo before it opens the debug screen.
            for (int i = 0; i < 5; i++) app.click(R.id.logoButton);
            assertTrue(app.follow() instanceof DebugSettingsActivity);
            // The spinner shows the saved address exactly as stored, leading space included.
            assertEquals(" " + address, app.text(R.id.server_spinner));
            // Finishing the debug screen makes the login screen current again, so type and click
            // act on its views.
            app.current().finish();
            app.type(R.id.phoneInput, "13800000001");
            app.click(R.id.sendCodeButton);
            // A code recorded by this server proves that the login screen's request went to the
            // loaded address.
            app.waitFor("the SMS code from the set server", () -> app.server.lastSmsCode("13800000001") != null);
        });
    }

    /** Hands the scanner a decoded QR code, as the camera would. */
    private static void scan(AppDriver app, String text) {
        ((QRCodeScanActivity) app.current()).scanFragment.v0()
                .deliverResultForTest(new ImageResult<>(null, 0, null, new Result(text, null, null, null)));
    }

    @Test
    public void aScannedCodeOpensItsProductAnUnknownOneIsRefusedAndALoggedOutScanAsksForLogin() throws Exception {
        AppDriver.run(app -> {
            app.launch(QRCodeScanActivity.class);
            // The @After logout leaves this test logged out, so scanning a known code opens the
            // login screen instead of the product.
            scan(app, "WA-SCAN-103");
            assertTrue(app.follow() instanceof SmsCodeLoginActivity);
            app.logIn("13800000001");
            // After login the app goes to the home page; follow takes it off the started list
            // before the next scan.
            assertTrue(app.follow() instanceof HomePageActivity);
            app.launch(QRCodeScanActivity.class);
            // An unknown code gives the invalid-code toast and opens no screen.
            scan(app, "WA-SCAN-999");
            app.waitFor("the refusal", () -> "二维码无效".equals(ShadowToast.getTextOfLatestToast()));
            // Scanned again while logged in, the known code opens the product detail screen, whose
            // name text appears once its data loads.
            scan(app, "WA-SCAN-103");
            assertTrue(app.follow() instanceof ShopLifeCommodityDetailActivity);
            app.waitFor("the product", () -> app.texts().contains("家用厨下净水器 RO反渗透"));
        });
    }
}
