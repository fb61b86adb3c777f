/*
 * Shows the details of one invoice record, with a PDF link, a call-the-company action and a
 * protocol dialog. `start` builds the Intent and starts it unless `deferStart` is set. `onCreate`
 * checks the three ids, passes any `msgId` to `MessageOpener`, builds `DetailViews` (which owns
 * the layout and routes clicks), observes the invoice and protocol data and requests both.
 * `renderBill` maps status and type codes to text, colour and visibility. `openPdf`,
 * `showCallDialog` and `dialServicePhone` read the latest `InvoiceInfo` straight from the view
 * model. The protocol dialog opens only after the title bar's right button asks for it.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterInvoiceDetailViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AndroidUtils;
import unnamed.InvoiceInfo;
import unnamed.MessageDialog2;
import unnamed.MessageOpener;
import unnamed.ProtocolDialog;

/**
 * 发票详情
 */
public class MyWaterMeterInvoiceDetailActivity extends BaseActivity {

    /**
     * Returns the Intent either way; with `deferStart` true the caller decides when to start it.
     * An empty `messageId` adds no `msgId` extra, so `hasExtra("msgId")` in `onCreate` is true
     * only for a non-empty id.
     */
    public static Intent start(Context context,
                               boolean deferStart,
                               String recordId,
                               String waterCompanyId,
                               String waterMeterNo,
                               String messageId) {
        Intent intent = new Intent(context, MyWaterMeterInvoiceDetailActivity.class);
        intent.putExtra("recordId", recordId);
        intent.putExtra("waterCompanyId", waterCompanyId);
        intent.putExtra("waterMeterNo", waterMeterNo);
        if (!TextUtils.isEmpty(messageId)) {
            intent.putExtra("msgId", messageId);
        }
        if (!deferStart) {
            context.startActivity(intent);
        }
        return intent;
    }

    private String recordId;
    private String waterCompanyId;
    private String waterMeterNo;

    private MyWaterMeterInvoiceDetailViewModel viewModel;

    /**
     * An inner class so `onClick` can reach the activity's `openPdf` and `requestCallPermission`.
     */
    public class DetailViews implements View.OnClickListener {

        private CommonTitleBar titleBar;
        private ViewStub stubView;
        private LinearLayoutCompat pdfLayout;
        private AppCompatTextView statusText;
        private AppCompatImageView statusIcon;
        private AppCompatTextView timeText;
        private AppCompatTextView numberText;

        private LinearLayoutCompat reasonLayout;
        private AppCompatTextView reasonText;
        private LinearLayoutCompat remarkLayout;
        private AppCompatTextView remarkText;

        private AppCompatTextView amountText;
        private AppCompatTextView dateText;
        private AppCompatTextView detailText;
        private AppCompatTextView noteText;
        private AppCompatTextView callButton;

        private CustomNoNetworkView noNetworkView;

        /**
         * The stub can be inflated once. Clearing `stubView` makes every later call return false,
         * so true means "inflated just now".
         */
        private boolean ensureNoNetworkView() {
            if (stubView != null) {
                View root = stubView.inflate();
                stubView = null;
                noNetworkView = root.findViewById(R.id.ptr_no_network_view);
                return true;
            }
            return false;
        }

        /**
         * Sets the content view before every lookup and registers itself as the click listener for
         * the PDF row and the call button.
         */
        DetailViews(Activity activity) {
            activity.setContentView(R.layout.activity_my_water_meter_invoice_detail);

            titleBar = activity.findViewById(R.id.titleBar);
            stubView = activity.findViewById(R.id.stubView);

            pdfLayout = activity.findViewById(R.id.pdf_layout);
            pdfLayout.setOnClickListener(this);
            statusText = activity.findViewById(R.id.statusText);
            statusIcon = activity.findViewById(R.id.statusIcon);

            timeText = activity.findViewById(R.id.timeText);
            numberText = activity.findViewById(R.id.numberText);

            reasonLayout = activity.findViewById(R.id.reason_layout);
            reasonText = activity.findViewById(R.id.reasonText);
            remarkLayout = activity.findViewById(R.id.remark_layout);
            remarkText = activity.findViewById(R.id.remarkText);

            amountText = activity.findViewById(R.id.amountText);
            dateText = activity.findViewById(R.id.dateText);
            detailText = activity.findViewById(R.id.detailText);
            noteText = activity.findViewById(R.id.noteText);
            callButton = activity.findViewById(R.id.callButton);
            callButton.setOnClickListener(this);
        }

        CommonTitleBar getTitleBar() {
            return titleBar;
        }

        AppCompatTextView getStatusText() {
            return statusText;
        }

        LinearLayoutCompat getPdfLayout() {
            return pdfLayout;
        }

        AppCompatImageView getStatusIcon() {
            return statusIcon;
        }

        LinearLayoutCompat getReasonLayout() {
            return reasonLayout;
        }

        AppCompatTextView getReasonText() {
            return reasonText;
        }

        AppCompatTextView getNumberText() {
            return numberText;
        }

        LinearLayoutCompat getRemarkLayout() {
            return remarkLayout;
        }

        AppCompatTextView getRemarkText() {
            return remarkText;
        }

        AppCompatTextView getAmountText() {
            return amountText;
        }

        AppCompatTextView getDateText() {
            return dateText;
        }

        AppCompatTextView getDetailText() {
            return detailText;
        }

        AppCompatTextView getNoteText() {
            return noteText;
        }

        AppCompatTextView getCallButton() {
            return callButton;
        }

        CustomNoNetworkView getNoNetworkView() {
            return noNetworkView;
        }

        /**
         * Dispatches by view id to the two clickable views set up in the constructor.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.pdf_layout == id) {
                openPdf();
            } else if (R.id.callButton == id) {
                requestCallPermission();
            }
        }
    }

    private DetailViews views;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to EasyPermissions after the base class has seen it.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * With `CALL_PHONE` already granted the dialog opens at once. Otherwise EasyPermissions asks
     * for it with the rationale text and request code 102.
     */
    private void requestCallPermission() {
        if (EasyPermissions.hasPermissions(getHostActivity(), Manifest.permission.CALL_PHONE)) {
            showCallDialog();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.dial_phone_explain), 102, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Both dialogs are created on first use and kept for reuse.
     */
    private MessageDialog2 callDialog;
    private ProtocolDialog protocolDialog;

    private void openPdf() {
        // The row is also clickable before any REFRESH, so nothing opens while no invoice data is
        // present. The URL and key both come from the latest invoice data.
        InvoiceInfo invoiceInfo = viewModel.invoiceData.getData();
        if (invoiceInfo == null) {
            return;
        }
        PdfViewActivity.start(getHostActivity(),
                getString(R.string.invoice_detail),
                viewModel.invoiceData.getData().invoicePdfUrl,
                invoiceInfo.buildInvoiceKey(),
                true,
                false);
    }

    /**
     * The error path shows no toast here; it only inflates or re-shows the reload view. The first
     * error inflates the stub and attaches `reload`, and later errors only set the view visible.
     * REFRESH hides that view only if it was inflated.
     */
    private void handleBillState(EventLiveData.EventData<InvoiceInfo> data) {
        String message = data.getParam(0);
        switch (data.getType()) {
            case REFRESH:
                if (views.getNoNetworkView() != null) {
                    views.getNoNetworkView().setVisibility(View.GONE);
                }
                renderBill(data.getData());
                break;

            case ERROR_CONTENT:
            case ERROR_NETWORK:
                if (views.ensureNoNetworkView()) {
                    views.getNoNetworkView().setOnClickReloadListener(this::reload);
                } else {
                    views.getNoNetworkView().setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Param 1 decides whether a loaded protocol opens. With false, a REFRESH changes nothing. With
     * true, the first time creates the dialog from title and content URL. Later times pass the URL
     * first, then the title, to `updateContent`, and call `show`.
     */
    private void handleProtocolState(EventLiveData.EventData<ProtocolModel> data) {
        String message = data.getParam(0);
        boolean doOpen = data.getParam(1);
        switch (data.getType()) {
            case REFRESH:
                if (doOpen) {
                    ProtocolModel model = data.getData();
                    if (protocolDialog == null) {
                        protocolDialog = ProtocolDialog.create(getHostActivity(),
                                model.getTitle(),
                                model.getContentUrl());
                    } else {
                        protocolDialog.updateContent(data.getData().getContentUrl(), model.getTitle());
                        protocolDialog.show();
                    }
                }
                break;

            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast(message);
                break;
        }
    }

    /**
     * Does nothing until invoice data exists. The dialog is built once from the company name and
     * phone of the data present then; later calls only show that same dialog.
     */
    private void showCallDialog() {
        if (viewModel.invoiceData.getData() == null) {
            return;
        }
        if (callDialog == null) {
            callDialog = MessageDialog2.create(getHostActivity(),
                    viewModel.invoiceData.getData().waterCompanyName,
                    viewModel.invoiceData.getData().servicePhone,
                    getString(R.string.call),
                    getString(R.string.cancel),
                    new MessageDialog2.DialogListener() {
                        @Override
                        public void onPositiveClick(MessageDialog2 dialog) {
                            dialServicePhone(dialog);
                        }
                    });
            callDialog.setCancelable(true);
        } else {
            callDialog.show();
        }
    }

    // 拨打客服电话
    private void dialServicePhone(MessageDialog2 dialog) {
        // The number is read from the latest invoice data at tap time, not from the dialog.
        AndroidUtils.dialPhone(getHostActivity(), viewModel.invoiceData.getData().servicePhone);
    }

    /**
     * Status "4" and "3" use the same red colour with different texts. "1" and "2" have their own
     * texts and colours. Only "2" makes the PDF row clickable and shows its icon. Any other status
     * leaves the status views as they were. For `applyInvoiceType`, "0" hides the reason row and
     * "1" shows `accountIdCode`; other values leave it unchanged.
     */
    private void renderBill(InvoiceInfo invoiceInfo) {
        if ("4".equals(invoiceInfo.status)) {
            // 状态显示
            views.getStatusText().setTextColor(Color.parseColor("#f05032"));
            views.getStatusText().setText(R.string.to_be_certify);
            views.getPdfLayout().setClickable(false);
            views.getStatusIcon().setVisibility(View.INVISIBLE);
        } else if ("1".equals(invoiceInfo.status)) {
            // 状态显示
            views.getStatusText().setTextColor(Color.parseColor("#40c2b0"));
            views.getStatusText().setText(R.string.to_be_generated);
            views.getPdfLayout().setClickable(false);
            views.getStatusIcon().setVisibility(View.INVISIBLE);
        } else if ("2".equals(invoiceInfo.status)) {
            views.getStatusText().setTextColor(Color.parseColor("#ff9121"));
            views.getStatusText().setText(R.string.generated);
            views.getPdfLayout().setClickable(true);
            views.getStatusIcon().setVisibility(View.VISIBLE);
        } else if ("3".equals(invoiceInfo.status)) {
            // 状态显示
            views.getStatusText().setTextColor(Color.parseColor("#f05032"));
            views.getStatusText().setText(R.string.to_be_audit);
            views.getPdfLayout().setClickable(false);
            views.getStatusIcon().setVisibility(View.INVISIBLE);
        }

        // 是否需要显示发票类型
        if ("0".equals(invoiceInfo.applyInvoiceType)) {
            views.getReasonLayout().setVisibility(View.GONE);
        } else if ("1".equals(invoiceInfo.applyInvoiceType)) {
            views.getReasonText().setText(invoiceInfo.accountIdCode);
            views.getReasonLayout().setVisibility(View.VISIBLE);
        }

        views.getNumberText().setText(invoiceInfo.accountFullName);

        // 是否需要显示备注
        if (TextUtils.isEmpty(invoiceInfo.invoiceNum)) {
            views.getRemarkLayout().setVisibility(View.GONE);
        } else {
            views.getRemarkLayout().setVisibility(View.VISIBLE);
            views.getRemarkText().setText(invoiceInfo.invoiceNum);
        }

        // The amount gets a space and the unit, so "30" shows as "30" + " " + unit.
        views.getAmountText().setText(invoiceInfo.invoiceMoney + " " + getString(R.string.water_meter_nature_unit));
        // `createTime` is expected as a number for `formatDateTime`. A non-numeric or null value
        // throws and is caught; the raw text is then shown and a warning logged.
        try {
            String time = AndroidUtils.formatDateTime(Long.parseLong(invoiceInfo.createTime));
            views.getDateText().setText(time);
        } catch (Exception e) {
            views.getDateText().setText(invoiceInfo.createTime);
            Logger.warningWithThrowable(tag, e);
        }
        views.getDetailText().setText(invoiceInfo.email);
        views.getNoteText().setText(invoiceInfo.waterCompanyName);
        views.getCallButton().setText(invoiceInfo.servicePhone);
    }

    /**
     * Reloads only the invoice, with the same three ids; protocol data is not requested again.
     */
    private void reload() {
        viewModel.loadInvoice(waterCompanyId, waterMeterNo, recordId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        recordId = getIntent().getStringExtra("recordId");
        waterCompanyId = getIntent().getStringExtra("waterCompanyId");
        waterMeterNo = getIntent().getStringExtra("waterMeterNo");
        // Returning before views and the view model exist means no other method here runs for a
        // rejected launch.
        if (TextUtils.isEmpty(recordId) || TextUtils.isEmpty(waterCompanyId) || TextUtils.isEmpty(waterMeterNo)) {
            showDebugToast("参数错误");
            finish();
            return;
        }

        // Runs only when `start` received a non-empty message id.
        if (getIntent().hasExtra("msgId")) {
            MessageOpener.openMessage(this, getIntent().getStringExtra("msgId"));
        }

        views = new DetailViews(this);
        setStatusBarForView(views.getTitleBar(), true);

        viewModel = createViewModel(MyWaterMeterInvoiceDetailViewModel.class);
        viewModel.invoiceData.observe(this, this::handleBillState);

        // Inside this anonymous class, back and close fall through to the listener's own
        // defaults.
        views.getTitleBar().setListener(new CommonTitleBar.TitleBarListener() {

            @Override
            public boolean onBackIntercepted() {
                return CommonTitleBar.TitleBarListener.super.onBackIntercepted();
            }

            @Override
            public boolean onCloseIntercepted() {
                return CommonTitleBar.TitleBarListener.super.onCloseIntercepted();
            }

            @Override
            public void onRightButtonClick() {
                // Asks for the protocol with true, the only request whose result
                // `handleProtocolState` opens as a dialog.
                viewModel.loadProtocol(true);
            }
        });

        // The invoice observer is already registered, so its result reaches `handleBillState`. The
        // protocol observer is added before `loadProtocol(false)`, whose early request leads to no
        // dialog because `handleProtocolState` opens one only when param 1 is true.
        viewModel.loadInvoice(waterCompanyId, waterMeterNo, recordId);
        viewModel.protocolData.observe(this, this::handleProtocolState);
        viewModel.loadProtocol(false);
    }
}
