/*
 * Shows the account cancellation terms and lets the user confirm cancellation in a dialog.
 * onCreate sets the layout, binds the holder, disables the apply button, attaches observers to the
 * view model's protocol data and to cancelResult, and only then starts the protocol load. A
 * successful load fills the web view and enables the button. Clicking it opens the confirm dialog,
 * whose positive action asks the view model to cancel and report back through cancelResult. A
 * successful cancellation logs the user out and closes the screen.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;
import com.selsaro.wateraffairs.modules.mine.vm.AccountCancelViewModel;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import unnamed.LoginUtils;
import unnamed.MessageDialog2;

public class AccountCancelActivity extends BaseActivity {
    public AccountCancelViewModel viewModel;
    /**
     * Owned by this activity and passed to the view model with each cancellation request, so the
     * results arrive at onCancelResult.
     */
    public final EventLiveData<Boolean> cancelResult = new EventLiveData<>();

    public AccountCancelViewHolder viewHolder;
    public MessageDialog2 confirmDialog;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AccountCancelActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        immersionBarEnabled = false;
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        // The layout must be set before the holder is built, because the holder's constructor
        // looks up its views in it.
        setContentView(R.layout.activity_account_cancel);
        viewHolder = new AccountCancelViewHolder(this);
        setStatusBarForView(viewHolder.titleBar, true);
        viewModel = getViewModel(AccountCancelViewModel.class);
        observeModel(viewModel);
        // The button stays inert until the terms have loaded, so cancellation cannot be requested
        // on an empty page.
        viewHolder.cancelButton.setClickable(false);
        viewHolder.cancelButton.setSelected(false);
        viewModel.protocols.observe(this, this::onProtocolLoaded);
        cancelResult.observe(this, this::onCancelResult);
        viewModel.loadCancelProtocol();
    }

    public final void onProtocolLoaded(EventLiveData.EventData<ProtocolModel> event) {
        switch (event.getType()) {
            // Error events carry their message as the first parameter, and the button then stays
            // disabled.
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast((String) event.getParam(0));
                break;
            default:
                // Any other event type counts as success. An empty HTML body means the terms come
                // from a URL; otherwise the HTML string is rendered directly.
                if (TextUtils.isEmpty(event.getData().getContent())) {
                    viewHolder.webView.loadUrl(event.getData().getContentUrl());
                } else {
                    viewHolder.webView.loadData(event.getData().getContent(), "text/html", null);
                }
                viewHolder.cancelButton.setClickable(true);
                viewHolder.cancelButton.setSelected(true);
                break;
        }
    }

    public final void onCancelResult(EventLiveData.EventData<Boolean> eventData) {
        // True means the account was cancelled: the user is logged out with the application
        // context and the screen closes. False shows the message passed as the first parameter.
        if (eventData.getData()) {
            showShortToast(getString(R.string.account_cancel_succblind));
            LoginUtils.logout(getApplicationContext());
            finish();
        } else {
            showShortToast((String) eventData.getParam(0));
        }
    }

    public final void showConfirmDialog() {
        // The analytics event is sent on every press, before the dialog is built or shown again.
        MobclickAgent.onEvent(getHostActivity(), "4253", "申请账号注销");
        // The dialog is built once, set cancelable and reused on later presses. Only its positive
        // button sends the cancellation request; the negative one just logs an event.
        if (confirmDialog == null) {
            (confirmDialog = MessageDialog2.showCustom(
                    this,
                    getString(R.string.app_warm_prompt),
                    getString(R.string.cancel_msg1),
                    getString(R.string.app_cancel),
                    getString(R.string.cancel_add_continue),
                    new MessageDialog2.DialogListener() {
                        @Override
                        public void onPositiveClick(MessageDialog2 dialog) {
                            MobclickAgent.onEvent(getHostActivity(), "4254", "弹窗-注销");
                            viewModel.cancelAccount(cancelResult);
                        }

                        @Override
                        public void onNegativeClick(MessageDialog2 dialog) {
                            MobclickAgent.onEvent(getHostActivity(), "4255", "弹窗-再想想");
                        }
                    }
            )).setCancelable(true);
        } else {
            confirmDialog.show();
        }
    }

    public class AccountCancelViewHolder implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public WebView webView;
        public TextView cancelButton;

        public AccountCancelViewHolder(Activity activity) {
            titleBar = activity.findViewById(R.id.title_bar);
            webView = activity.findViewById(R.id.account_cancel_details);
            cancelButton = activity.findViewById(R.id.account_cancel_apply);
            cancelButton.setOnClickListener(this);
        }

        @Override
        public void close() {
            this.titleBar = null;
            this.webView = null;
            if (this.cancelButton != null) {
                this.cancelButton.setOnClickListener(null);
                this.cancelButton = null;
            }
        }

        @Override
        public void onClick(View v) {
            if (R.id.account_cancel_apply == v.getId()) {
                showConfirmDialog();
            }
        }
    }
}
