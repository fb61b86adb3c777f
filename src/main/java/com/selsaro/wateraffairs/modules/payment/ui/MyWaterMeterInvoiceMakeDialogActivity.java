/*
 * Runs a bottom-anchored dialog that turns the water-fee records chosen in a fragment into one
 * invoice request. launchForResult passes the list through a static field that onCreate takes and
 * clears. bindItems then fills the header from the first record and sums the fee amounts. It also
 * joins the ids and months into comma lists and asks the ViewModel for the invoice price through
 * priceEvent. The agree check mark turns on only once that price has loaded and the email looks
 * valid. Tapping it while on sends makeInvoice, and its result on submitEvent returns RESULT_OK
 * and closes the page.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.widget.LoadingImageView;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterInvoiceMakeViewModel;

import glong.libs.util.EventLiveData;

import java.math.BigDecimal;
import java.util.List;

import unnamed.ListUtils2;
import unnamed.LoginUtils;
import unnamed.PriceFormatter;
import unnamed.TextDigest;
import unnamed.WaterFeeInfo;

/**
 * 开票对话框
 */
public class MyWaterMeterInvoiceMakeDialogActivity extends BaseActivity {

    /**
     * Carries the selected records from launchForResult to onCreate, because the list is not put
     * into the Intent.
     */
    private static List<WaterFeeInfo> pendingItems;

    public static void launchForResult(BaseFragment fragment, List<WaterFeeInfo> items, int requestCode) {
        // An empty or missing list starts nothing and only shows a debug toast; onCreate repeats
        // the same check.
        if (ListUtils2.isEmpty(items)) {
            fragment.showDebugToast("列表为空");
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), MyWaterMeterInvoiceMakeDialogActivity.class);
        // Set just before the start call so the new activity's onCreate finds this list.
        pendingItems = items;
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }




    private DialogViews views;
    private MyWaterMeterInvoiceMakeViewModel viewModel;
    private List<WaterFeeInfo> items;

    /**
     * Carries the invoice price result; its last event type and data are read later by
     * updateCheckState and submitInvoice.
     */
    private final EventLiveData<String> priceEvent = new EventLiveData<>();                 //金额数据
    private final EventLiveData<Object> submitEvent = new EventLiveData<>();                //开票数据

    /**
     * Computed once in bindItems and reused for both the price request and the invoice submission.
     */
    private String billCode;
    private String billType;
    private String billIds;
    private String billNums;
    private String totalAmount;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        swipeBackEnabled = false;

        // The static list is taken and cleared immediately, so each launch's list is used by one
        // onCreate only.
        items = pendingItems;
        pendingItems = null;
        super.onCreate(savedInstanceState);

        if (ListUtils2.isEmpty(items)) {
            showDebugToast("列表为空");
            finish();
            return;
        }

        views = new DialogViews(this);
        viewModel = createViewModel(MyWaterMeterInvoiceMakeViewModel.class);

        configureWindow();

        priceEvent.observe(this, data -> MyWaterMeterInvoiceMakeDialogActivity.this.onPriceResult(data));

        views.getEmailInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every email edit re-evaluates whether the agree check mark may be on.
                MyWaterMeterInvoiceMakeDialogActivity.this.updateCheckState();
            }
        });

        bindItems();
    }


    /**
     * 配置窗口
     */
    private void configureWindow() {
        Window win = getWindow();
        // Zero decor padding with full width, wrap height and bottom gravity makes the window sit
        // as a sheet along the bottom edge.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }


    /**
     * 绑定数据
     */
    private void bindItems() {
        WaterFeeInfo firstItem = ListUtils2.getOrNull(items, 0);
        if (firstItem == null) {
            finish();
            return;
        }

        // Type "0" hides the company block and "1" shows it with accountIdCode; any other value
        // leaves the block's visibility as the layout sets it.
        if ("0".equals(firstItem.applyInvoiceType)) {
            //个人
            views.getCompanyContainer().setVisibility(View.GONE);
        } else if ("1".equals(firstItem.applyInvoiceType)) {
            //企业
            views.getCompanyContainer().setVisibility(View.VISIBLE);
            views.getCompanyNameView().setText(firstItem.accountIdCode);
        }
        views.getHeaderTitleView().setText(firstItem.invoiceTypeDesc);
        views.getTitleNameView().setText(firstItem.accountFullName);

        StringBuilder billIdsTmp = new StringBuilder();
        StringBuilder billNumsTmp = new StringBuilder();
        BigDecimal totalAmountTmp = BigDecimal.valueOf(0L);
        for (WaterFeeInfo item : items) {
            // Each amount string is parsed as a double and added as BigDecimal: "12.5" and "7.3"
            // give 19.8, which PriceFormatter then formats.
            totalAmountTmp = totalAmountTmp.add(BigDecimal.valueOf(Double.valueOf(item.feeMoney)));
            billIdsTmp.append(item.feeId).append(",");
            billNumsTmp.append(item.feeMonth).append(",");
        }
        // items is non-empty here, so the loop ran at least once and each builder ends in one
        // trailing comma to remove: ids 101 and 102 give "101,102".
        billIdsTmp.deleteCharAt(billIdsTmp.length() - 1);
        billNumsTmp.deleteCharAt(billNumsTmp.length() - 1);
        totalAmount = PriceFormatter.format(totalAmountTmp.doubleValue());
        views.getTotalAmountView().setText("￥ " + totalAmount);
        // Pre-fills the email saved by the last successful submission.
        views.getEmailInput().setText(LoginUtils.getInvoiceEmail2(getHostActivity()));

        // billCode takes the company id and billType the meter number, and both are passed on to
        // fetchInvoiceTitle and makeInvoice.
        billCode = firstItem.waterCompanyId;
        billType = firstItem.waterMeterNo;
        billIds = billIdsTmp.toString();
        billNums = billNumsTmp.toString();

        requestPrice();

        // The submit observer is registered only after the bound data has been computed.
        submitEvent.observe(this, data -> MyWaterMeterInvoiceMakeDialogActivity.this.onSubmitResult(data));
    }


    /**
     * 处理开票结果
     */
    private void onSubmitResult(EventLiveData.EventData<Object> data) {
        String msg = (String) data.getParam(0);
        switch (data.getType()) {
            case REFRESH:
                showShortToast(getString(R.string.make_invoice_success_tips));

                //更新开票邮箱地址
                LoginUtils.updateInvoiceEmail(getHostActivity(), views.getEmailInput().getText().toString());

                // RESULT_OK lets the launching fragment react to the new invoice through its
                // request code.
                setResult(RESULT_OK);
                finish();
                break;
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(msg);
                break;
        }
    }


    /**
     * 检查开票按钮状态
     */
    private void updateCheckState() {
        String invoiceEmail = views.getEmailInput().getText().toString();
        // The checked state acts as the submit gate: it is on only when the last price event was
        // REFRESH and the email passes TextDigest.isEmail.
        views.getAgreeCheckBox().setChecked(EventLiveData.EventType.REFRESH.equals(priceEvent.getEventType())
            && TextDigest.isEmail(invoiceEmail));
    }


    /**
     * 处理发票金额数据
     */
    private void onPriceResult(EventLiveData.EventData<String> data) {
        String msg = (String) data.getParam(0);
        switch (data.getType()) {
            case REFRESH:
                views.getPriceView().setText("￥ " + data.getData());
                setPriceState(1);
                // Recomputed here because the price just became available while the email may
                // already be valid.
                updateCheckState();
                break;
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                showShortToast(msg);
                // A failed price load shows the refresh text and the retry button through state
                // -1.
                setPriceState(-1);
                break;
        }
    }


    /**
     * 请求发票金额
     */
    private void requestPrice() {
        // The result comes back through priceEvent into onPriceResult, while state 0 shows the
        // loading text and spinner.
        viewModel.fetchInvoiceTitle(billCode, billType, billIds, priceEvent);
        setPriceState(0);
    }


    /**
     * 设置可开票金额状态
     *
     * @param state {@code 0:加载中, 1:加载成功, -1:加载失败}
     */
    private void setPriceState(int state) {
        // In state 0 the spinner runs and the retry button is hidden. In state 1 the price text
        // stays and only its color changes. In state -1 the refresh text and the retry button
        // appear.
        if (state == 0) {
            views.getPriceView().setText(R.string.loading);
            views.getPriceView().setTextColor(Color.parseColor("#99c3e3"));
            views.getSubmitButton().setVisibility(View.GONE);
            views.getLoadingView().setLoadingStatus(true);
        } else if (1 == state) {
            views.getPriceView().setTextColor(Color.parseColor("#ff972a"));
            views.getSubmitButton().setVisibility(View.GONE);
            views.getLoadingView().setLoadingStatus(false);
        } else if (-1 == state) {
            views.getPriceView().setText(R.string.refresh);
            views.getPriceView().setTextColor(Color.parseColor("#ef5032"));
            views.getSubmitButton().setVisibility(View.VISIBLE);
            views.getLoadingView().setLoadingStatus(false);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Applies the same bottom animation pair as the launch, after finishing.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }


    /**
     * 页面控件
     */
    private class DialogViews implements View.OnClickListener {

        private AppCompatImageView closeButton;
        private AppCompatTextView headerTitleView;                  //开票类型
        private AppCompatTextView subtitleView;
        private AppCompatTextView titleNameView;
        private LinearLayoutCompat companyContainer;
        private AppCompatTextView companyNameView;
        private View divider;
        private AppCompatTextView totalAmountView;                  //水费总额
        private LinearLayoutCompat bottomContainer;
        private AppCompatTextView priceView;
        private AppCompatTextView submitButton;
        private LoadingImageView loadingView;
        private AppCompatEditText emailInput;
        private AppCompatCheckedTextView agreeCheckBox;

        private DialogViews(Activity host) {
            host.setContentView(R.layout.dialog_invoice_make);

            closeButton = host.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(this);
            headerTitleView = host.findViewById(R.id.tv_header_title);
            subtitleView = host.findViewById(R.id.tv_subtitle);
            titleNameView = host.findViewById(R.id.tv_title_name);
            companyContainer = host.findViewById(R.id.root_company);
            companyNameView = host.findViewById(R.id.tv_unit_name);
            divider = host.findViewById(R.id.view_divider_2);
            totalAmountView = host.findViewById(R.id.tv_total_amount);
            bottomContainer = host.findViewById(R.id.root_bottom);
            priceView = host.findViewById(R.id.tv_price);
            submitButton = host.findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(this);
            loadingView = host.findViewById(R.id.loading_view);
            emailInput = host.findViewById(R.id.et_input);
            agreeCheckBox = host.findViewById(R.id.btn_agree);
            agreeCheckBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.btn_close == id) {
                finish();
            } else if (R.id.btn_submit == id) {
                // The btn_submit button re-requests the price, and it is visible only after a
                // failed load.
                requestPrice();
            } else if (R.id.btn_agree == id) {
                // Submission goes through only when updateCheckState has turned the check mark on,
                // which means the price has loaded and the email is valid.
                if (agreeCheckBox.isChecked()) {
                    submitInvoice();
                }
            }
        }

        AppCompatTextView getPriceView() {
            return priceView;
        }

        AppCompatTextView getSubmitButton() {
            return submitButton;
        }

        LoadingImageView getLoadingView() {
            return loadingView;
        }

        AppCompatEditText getEmailInput() {
            return emailInput;
        }

        public AppCompatCheckedTextView getAgreeCheckBox() {
            return agreeCheckBox;
        }

        AppCompatTextView getHeaderTitleView() {
            return headerTitleView;
        }

        AppCompatTextView getCompanyNameView() {
            return companyNameView;
        }

        LinearLayoutCompat getCompanyContainer() {
            return companyContainer;
        }

        AppCompatTextView getTitleNameView() {
            return titleNameView;
        }

        AppCompatTextView getTotalAmountView() {
            return totalAmountView;
        }
    }



    /**
     * 申请开票
     */
    private void submitInvoice() {
        WaterFeeInfo firstItem = ListUtils2.getOrNull(items, 0);
        String titleName = firstItem.accountFullName;
        String holderName = firstItem.owner;
        String billCode = this.billCode;
        String billType = this.billType;
        String billIds = this.billIds;
        String billNums = this.billNums;
        String totalAmount = this.totalAmount;
        // Sends the price last delivered on priceEvent alongside the locally summed totalAmount.
        String price = priceEvent.getData();
        String emailAddress = views.getEmailInput().getText().toString();
        String dutyCode = null;
        // A duty code is sent only for type "1"; for other types it stays null.
        if ("1".equals(firstItem.applyInvoiceType)) {
            //企业
            dutyCode =  firstItem.accountIdCode;
        }
        viewModel.makeInvoice(firstItem.invoiceType
                , firstItem.applyInvoiceType
                , titleName
                , dutyCode
                , holderName
                , billCode
                , billType
                , billIds
                , billNums
                , totalAmount
                , price
                , emailAddress
                , submitEvent);
    }


}
