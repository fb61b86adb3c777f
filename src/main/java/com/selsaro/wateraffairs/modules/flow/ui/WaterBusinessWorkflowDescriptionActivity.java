/*
 * Shows a business flow's name, its steps and a description with tappable protocol links, then
 * moves on to the apply form. A caller hands over the FlowInsModel through start, which parks it
 * in a static field that onCreate takes and clears. onCreate fills the header and step list from
 * the model and asks the view model for protocols by flow code, and handleState renders the events
 * that come back. The submit button opens FlowApplyFormActivity with the model as an extra, and an
 * event-bus subscription registered in onStart closes this screen when a SubmitFlowSuccessEvent
 * arrives.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.flow.custom.FlowStepView;
import com.selsaro.wateraffairs.modules.flow.model.FlowInsModel;
import com.selsaro.wateraffairs.modules.flow.vm.WaterBusinessWorkflowDescriptionViewModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;
import com.selsaro.wateraffairs.modules.main.ui.ProtocolActivity;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AndroidUtils;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.StringUtils;
import unnamed.SubmitFlowSuccessEvent;

public class WaterBusinessWorkflowDescriptionActivity extends BaseActivity {

    /**
     * FlowInsModel对象通过一个静态的FlowInsModel对象临时存储进行传递。
     */
    private static FlowInsModel pendingModel;

    private DescriptionViews views;

    /**
     * Taken from pendingModel in onCreate; setup only continues past that point when it is
     * non-null.
     */
    private FlowInsModel flowInsModel;

    private WaterBusinessWorkflowDescriptionViewModel viewModel;

    /**
     * Sets the content view, finds the widgets and handles the submit click; the network error
     * view stays a ViewStub until first needed.
     */
    private class DescriptionViews implements View.OnClickListener {

        private CommonTitleBar titleBar;

        // no network view (empty-stub)
        private CustomNoNetworkView networkErrorView;
        private ViewStub emptyStub;

        private AppCompatTextView flowNameText;
        private AppCompatTextView processLabel;
        private FlowStepView stepView;

        private AppCompatTextView contentText;
        private AppCompatTextView extraText;

        // submit operation
        private AppCompatTextView submitButton;

        public DescriptionViews(Activity activity) {
            activity.setContentView(R.layout.activity_water_business_workflow_description);

            titleBar = activity.findViewById(R.id.title_action_bar);

            emptyStub = activity.findViewById(R.id.network_error_stub);

            flowNameText = activity.findViewById(R.id.flow_title_tv);

            processLabel = activity.findViewById(R.id.step_label_tv);

            stepView = activity.findViewById(R.id.flow_step_view);

            contentText = activity.findViewById(R.id.description_content_tv);

            extraText = activity.findViewById(R.id.description_extra_tv);

            submitButton = activity.findViewById(R.id.submit_action_tv);
            submitButton.setOnClickListener(this);
        }

        /**
         * Inflates the stub once and nulls it; true only on that first call, after which
         * networkErrorView is set.
         */
        private boolean inflateNetworkError() {
            if (emptyStub == null) {
                return false;
            }
            View inflate = emptyStub.inflate();
            emptyStub = null;
            networkErrorView = inflate.findViewById(R.id.no_network_view);
            return true;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.submit_action_tv == id) {
                openNextStep();
                return;
            }
        }
    }

    /**
     * A null model launches nothing; each call overwrites pendingModel, so only the latest model
     * reaches the next onCreate.
     */
    public static void start(Activity activity, FlowInsModel flowInsModel) {
        if (flowInsModel == null) {
            return;
        }

        pendingModel = flowInsModel;

        Intent intent = new Intent(activity, WaterBusinessWorkflowDescriptionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        // Reading then clearing means exactly one onCreate consumes the model; any later onCreate,
        // such as a recreation, finds null and finishes.
        flowInsModel = pendingModel;
        pendingModel = null;

        if (flowInsModel == null) {
            showDebugToast("传递的FlowInsModel为空");
            finish();
            return;
        }

        views = new DescriptionViews(this);
        setStatusBarForView(views.titleBar, false);

        // The observer is attached before the first load request so the answer reaches
        // handleState.
        viewModel = getViewModel(WaterBusinessWorkflowDescriptionViewModel.class);
        viewModel.protocols.observe(this, state -> {
            handleState(state);
        });
        viewModel.loadDescriptions(flowInsModel.getFlowCode());

        views.flowNameText.setText(flowInsModel.getFlowName());

        // 流程步骤以"-"分隔，为空时隐藏步骤视图
        if (TextUtils.isEmpty(flowInsModel.getProcess())) {
            views.processLabel.setVisibility(View.GONE);
            views.stepView.setVisibility(View.GONE);
        } else {
            // Example: a process of "a-b-c" becomes three step rows titled a, b and c.
            views.stepView.setDatas(Arrays.asList(flowInsModel.getProcess().split("-")));
            views.stepView.refresh();
            views.stepView.setBindViewListener(new FlowStepView.OnBindViewListener() {

                // Both paddings are converted from 10dp once when the listener is created and
                // reused for every bound step.
                private int paddingTop = DensityUtils.dp2px(getHostActivity(), 10.0F);

                private int paddingBottom = DensityUtils.dp2px(getHostActivity(), 10.0F);

                @Override
                public void onBindView(FlowStepView.StepViewHolder holder, Object data, int position) {
                    // Each step row hides its indicator and connector line, so the steps read as a
                    // plain list of titles in the primary text colour.
                    holder.indicatorView.setVisibility(View.GONE);
                    holder.titleText.setText((String) data);
                    holder.titleText.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.text_primary));
                    holder.lineView.setVisibility(View.GONE);
                    holder.itemView.setPadding(0, paddingTop, 0, paddingBottom);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering only when finishing keeps the subscription across a destroy that is not a
        // finish; the isRegistered check in onStart prevents registering twice.
        if (isFinishing()) {
            if (EventBusHelper.getDefault().isRegistered(this)) {
                EventBusHelper.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the screen comes back to the foreground, so the guard keeps
        // registration single.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
    }

    private void openNextStep() {
        Intent intent = new Intent(this, FlowApplyFormActivity.class);
        // Unlike this screen's own entry, the next screen receives the model as an intent extra
        // under the key "flowInsModel".
        intent.putExtra("flowInsModel", flowInsModel);
        startActivity(intent);

        // Logs an analytics event for moving on to the next step.
        MobclickAgent.onEvent(getHostActivity(), "4283", "业务办理流程-下一步");
    }

    /**
     * Param 0 is the message. A network error inflates the error view and attaches its reload
     * listener the first time, and only shows the existing view on later errors.
     */
    private void handleState(EventLiveData.EventData<List<ProtocolModel>> eventState) {
        String msg = (String) eventState.getParam(0);
        switch (eventState.getType()) {
            case ERROR_CONTENT:
                showShortToast(msg);
                if (views.networkErrorView != null) {
                    views.networkErrorView.setVisibility(View.GONE);
                }
                break;

            case ERROR_NETWORK:
                showShortToast(msg);
                if (views.inflateNetworkError()) {
                    // Reload goes through loadDescription, which checks connectivity before
                    // requesting again.
                    views.networkErrorView.setOnClickReloadListener(this::loadDescription);
                } else {
                    views.networkErrorView.setVisibility(View.VISIBLE);
                }
                break;

            case EMPTY:
                if (views.networkErrorView != null) {
                    views.networkErrorView.setVisibility(View.GONE);
                }

                // With no protocols, both the content text and the extra text are hidden.
                views.contentText.setVisibility(View.GONE);
                views.extraText.setVisibility(View.GONE);
                break;

            case REFRESH:
                if (views.networkErrorView != null) {
                    views.networkErrorView.setVisibility(View.GONE);
                }

                views.contentText.setVisibility(View.VISIBLE);
                views.extraText.setVisibility(View.VISIBLE);
                showProtocols(eventState.getData());
                break;
        }
    }

    /**
     * When offline it only toasts and leaves the error view as it is; when online it hides the
     * view and repeats the request, with the result arriving through handleState.
     */
    private void loadDescription() {
        if (AndroidUtils.isNetworkConnected(getHostActivity())) {
            if (views.networkErrorView != null) {
                views.networkErrorView.setVisibility(View.GONE);
            }

            viewModel.loadDescriptions(flowInsModel.getFlowCode());
        } else {
            showShortToast(getResources().getString(R.string.text_network_disconnected));
        }
    }

    /**
     * setText replaces the text first and the titles are appended after it, so a repeated REFRESH
     * rebuilds the text instead of adding to it. Example: extra "X" and protocols A and B give
     * "XA、B", with A and B each a link.
     */
    private void showProtocols(List<ProtocolModel> protocols) {
        String extra = flowInsModel.getExtra();

        if (StringUtils.isEmpty(extra)) {
            extra = getResources().getString(R.string.text_default_description);
        }
        views.extraText.setText(extra);

        for (int i = 0; i < protocols.size(); i++) {
            final ProtocolModel protocol = protocols.get(i);
            String title = protocol.getTitle();
            SpannableString _title = new SpannableString(title);

            ClickableSpan _span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Each span captures its own protocol, so tapping a title opens that
                    // protocol's content URL.
                    ProtocolActivity.start(getHostActivity(), 4, protocol.getContentUrl(), null);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The underline is removed, and the link colour comes from the
                    // ForegroundColorSpan added below.
                    ds.setUnderlineText(false);
                }
            };
            // Both spans cover the whole title, so any tap on it counts as a link tap.
            _title.setSpan(_span, 0, _title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            @ColorInt int color = ContextCompat.getColor(getHostActivity(), R.color.app_theme_color);
            _title.setSpan(new ForegroundColorSpan(color), 0, _title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            views.extraText.append(_title);
            if (i < protocols.size() - 1) {
                views.extraText.append("、");
            }
        }

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        views.extraText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Delivered on the main thread; a successful flow submission elsewhere closes this description
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSubmitFlowSuccess(SubmitFlowSuccessEvent event) {
        getHostActivity().finish();
    }
}
