/*
 * Opens a scanner screen that hosts a scanning fragment, turns each scanned code into an
 * advertisement request through the view model, and acts on the outcome. Codes flow from the
 * fragment's result listener into handleCode, which asks the view model to fill resultLiveData.
 * handleResult observes that data and either opens the advertisement, sends the user to SMS login,
 * or shows the error. The lastCode and clickGuard fields together decide whether a repeated code
 * is requested again.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.main.ui.fragment.QRCodeScanFragment;
import com.selsaro.wateraffairs.modules.main.vm.QRCodeScanViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import unnamed.AdvertisementJumper;
import unnamed.ClickGuard;

public class QRCodeScanActivity extends BaseActivity {

    public ScanViews views;

    public QRCodeScanViewModel viewModel;

    /**
     * Filled by the view model with the request outcome; observed in onCreate, so each event
     * reaches handleResult.
     */
    public EventLiveData<AdvertisementModel> resultLiveData = new EventLiveData<>();

    /**
     * Interval of 2000 ms, consulted only when a scan repeats lastCode.
     */
    public ClickGuard clickGuard = new ClickGuard(2000L);

    public QRCodeScanFragment scanFragment;

    /**
     * Null at start, so the first non-empty scan is always requested.
     */
    public String lastCode;

    public static void start(Activity host) {
        Intent intent = new Intent(host, QRCodeScanActivity.class);
        host.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These flags are set before super.onCreate so they are already in place whenever the base
        // class's onCreate runs.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).fitsSystemWindows(true).init();
        // ScanViews sets the content view, so it must run before the transaction that looks up the
        // fragment container's id.
        views = new ScanViews(this);
        viewModel = createViewModel(QRCodeScanViewModel.class);
        scanFragment = QRCodeScanFragment.newInstance();
        scanFragment.setResultListener(this::handleCode);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(views.fragmentContainer.getId(), scanFragment)
                .commitAllowingStateLoss();
        resultLiveData.observe(this, this::handleResult);
    }

    /**
     * An empty or null scan only calls toggleFlashlight on the fragment and sends no request.
     */
    public final void handleCode(String code) {
        if (TextUtils.isEmpty(code)) {
            scanFragment.toggleFlashlight();
            return;
        }
        // The same code is only requested again once the guard interval has passed
        if (code.equals(lastCode)) {
            if (clickGuard.isIntervalPassed()) {
                viewModel.requestAdvertisement(code, resultLiveData);
            } else {
                scanFragment.toggleFlashlight();
            }
        } else {
            lastCode = code;
            viewModel.requestAdvertisement(code, resultLiveData);
        }
    }

    public final void handleResult(EventLiveData.EventData<AdvertisementModel> eventData) {
        // The message is read from parameter 0 before the switch, so every branch that shows a
        // toast uses the same string.
        String message = (String) eventData.getParam(0);
        switch (eventData.getType()) {
            case REFRESH:
                AdvertisementJumper.openAdvertisement(getHostActivity(), eventData.getData(),
                        "shop", "\u4e8c\u7ef4\u7801\u626b\u63cf");
                this.finish();
                break;
            // On CHANGE the user sees the message, is sent to the SMS login screen and the scanner
            // closes.
            case CHANGE:
                showShortToast(message);
                startActivity(SmsCodeLoginActivity.createIntent(this, 1, null, false));
                this.finish();
                break;
            // On either error the scanner stays open after the toast.
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast(message);
                scanFragment.toggleFlashlight();
                break;
        }
    }

    public static class ScanViews {

        public FrameLayout bodyContainer;

        public CommonTitleBar titleBar;

        public FrameLayout fragmentContainer;

        /**
         * Sets the layout itself, so the lookups below find their views.
         */
        public ScanViews(Activity host) {
            host.setContentView(R.layout.wateraffairs_activity_q_r_code_scan);
            bodyContainer = (FrameLayout) host.findViewById(R.id.body_container);
            titleBar = (CommonTitleBar) host.findViewById(R.id.title_bar);
            fragmentContainer = (FrameLayout) host.findViewById(R.id.fragment_container);
        }

    }

}
