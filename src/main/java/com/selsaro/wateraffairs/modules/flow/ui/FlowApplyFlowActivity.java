/*
 * Introduces one platform business before its form is filled in: the flow name, its processing
 * steps split from a dash-separated string, and the agreements the applicant is asked to confirm.
 * onCreate reads the FlowInsModel from the intent, and when one is present initViews draws the
 * steps and asks the presenter to load the flow. The FlowApplyView callbacks showProtocols and
 * showNetworkError receive the results. The next button opens the form screen with the same
 * FlowInsModel. The screen closes itself when a SubmitFlowSuccessEvent arrives on the event bus,
 * for which it registers in onStart and unregisters when finishing.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.AnimationNestedScrollView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.flow.custom.FlowStepView;
import com.selsaro.wateraffairs.modules.flow.model.FlowInsModel;
import com.selsaro.wateraffairs.modules.main.model.ProtocolModel;
import com.selsaro.wateraffairs.modules.main.ui.ProtocolActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AndroidUtils;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.FlowApplyPresenter;
import unnamed.FlowApplyView;
import unnamed.StringUtils;
import unnamed.SubmitFlowSuccessEvent;

/**
 * 平台业务
 */
@Deprecated
public class FlowApplyFlowActivity extends BaseActivity implements FlowApplyView, CustomNoNetworkView.OnReloadClickListener {
    @BindView(R.id.toolBar)
    public Toolbar mToolBar;
    @BindView(R.id.tvFlowName)
    public TextView mTvFlowName;
    @BindView(R.id.svFlow)
    public FlowStepView mSvFlow;
    @BindView(R.id.tvFlowTip)
    public TextView mTvFlowTip;
    @BindView(R.id.tvFlowProTip)
    public TextView mTvFlowProTip;
    @BindView(R.id.llFlowProtocolAgreement)
    public LinearLayout mLlFlowProtocolAgreement;
    @BindView(R.id.cusNoNetView)
    public CustomNoNetworkView mCusNoNetView;
    @BindView(R.id.ans)
    public AnimationNestedScrollView mAns;
    @BindView(R.id.llFlowProcessTip)
    public LinearLayout mLlFlowProcessTip;
    @BindView(R.id.llFlowAgreementTip)
    public LinearLayout mLlFlowAgreementTip;
    @BindView(R.id.tvFlowAgreementTip)
    public TextView mTvFlowAgreementTip;

    /**
     * Created in initViews only when the intent carried a FlowInsModel.
     */
    public FlowApplyPresenter presenter;
    /**
     * Step names parsed in order from the process string of insModel.
     */
    public List<String> processSteps = new ArrayList<>();
    public FlowInsModel insModel;
    public String flowCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final int layoutResID = R.layout.activity_flow_apply_flow;
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        insModel = (FlowInsModel) getIntent().getSerializableExtra("flowInsModel");
        initViews();
        initProtocolTip();
    }


    public final void showProcessSteps() {
        mSvFlow.refresh();
        mSvFlow.setDatas(processSteps);
        // Each row is bound by bindProcessItem, and the row data are the plain step strings.
        mSvFlow.setBindViewListener((viewHolder, data, position) -> bindProcessItem(viewHolder, data, position));
    }

    private void bindProcessItem(FlowStepView.StepViewHolder holder, Object data, int position) {
        // Every process row looks the same: orange title, no connector line, no extra text and
        // 10dp padding above and below.
        holder.lineView.setVisibility(View.GONE);
        String itemData = (String) data;
        holder.titleView.setText(itemData);
        holder.titleView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.orange_ed9e20));
        holder.extraView.setVisibility(View.GONE);
        holder.itemView.setPadding(0, DensityUtils.dpToPx(getHostActivity(), 10), 0, DensityUtils.dpToPx(getHostActivity(), 10));
    }

    public final void initViews() {
        setupToolbar(mToolBar, true, "");
        if (insModel != null) {
            presenter = new FlowApplyPresenter(this, this);
            String flowName = insModel.getFlowName();
            mTvFlowName.setText(flowName);
            mTvFlowName.getPaint().setFakeBoldText(true);
            String process = insModel.getProcess();
            if (!StringUtils.isEmpty(process)) {
                // The process string is split on "-", so "A-B-C" gives three steps A, B and C, and
                // a trailing dash adds nothing because split drops trailing empty strings; an
                // empty or missing string hides the whole process box instead.
                List<String> list = Arrays.asList(process.split("-"));
                processSteps.addAll(list);
                showProcessSteps();
            } else {
                mLlFlowProcessTip.setVisibility(View.GONE);
            }
            flowCode = insModel.getFlowCode();
            // The flow code is kept in a field so that onReload can repeat this same request.
            presenter.loadFlowIns(flowCode);
        }
        mTvFlowTip.getPaint().setFakeBoldText(true);
        mTvFlowAgreementTip.getPaint().setFakeBoldText(true);
        mCusNoNetView.setOnClickReloadListener(this);
    }

    @Override
    public void showNetworkError(int errno, String error) {
        // On a network error the scrolling content is hidden and replaced by the no-network view.
        mAns.setVisibility(View.GONE);
        mCusNoNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReload() {
        // Reload proceeds only with a connection; otherwise a toast is shown and the error view
        // stays in place.
        if (!AndroidUtils.isNetworkConnected(getHostActivity())) {
            showShortToast(getResources().getString(R.string.no_network_connection));
            return;
        }
        mAns.setVisibility(View.VISIBLE);
        mCusNoNetView.setVisibility(View.GONE);
        presenter.loadFlowIns(flowCode);
    }

    @OnClick(R.id.tvFlowNext)
    public void jumpFlowForm() {
        // The form screen receives the same FlowInsModel that this screen was opened with.
        Intent intent = new Intent(this, FlowApplyFormActivity.class);
        intent.putExtra("flowInsModel", insModel);
        startActivity(intent);
        MobclickAgent.onEvent(getHostActivity(), "4283", "业务办理流程-下一步");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are also passed to EasyPermissions, with this activity as the
        // receiver of its callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, FlowApplyFlowActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration happens only when the activity is finishing, not on every destroy.
        if (isFinishing()) {
            if (EventBusHelper.getInstance().isRegistered(this)) {
                EventBusHelper.getInstance().unregister(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps repeated onStart calls from registering the same subscriber
        // twice.
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
    }

    public final void initProtocolTip() {
        // Link movement is needed for the clickable agreement titles to react to taps;
        // showAgreements sets it again after filling the text.
        mTvFlowProTip.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void showProtocols(List<ProtocolModel> protocolModels) {
        // Both agreement areas are hidden when there is no FlowInsModel or the list is null or
        // empty; only a non-empty list is drawn.
        if (insModel != null) {
            if (protocolModels != null) {
                if (protocolModels.size() == 0) {
                    mLlFlowProtocolAgreement.setVisibility(View.GONE);
                    mLlFlowAgreementTip.setVisibility(View.GONE);
                } else {
                    showAgreements(protocolModels);
                }
            } else {
                mLlFlowProtocolAgreement.setVisibility(View.GONE);
                mLlFlowAgreementTip.setVisibility(View.GONE);
            }
        } else {
            mLlFlowProtocolAgreement.setVisibility(View.GONE);
            mLlFlowAgreementTip.setVisibility(View.GONE);
        }
    }

    public final void showAgreements(List<ProtocolModel> protocolModels) {
        // The lead-in text is the extra of insModel, or a default string resource when that is
        // empty.
        String extra = insModel.getExtra();
        if (StringUtils.isEmpty(extra)) {
            extra = getResources().getString(R.string.please_confirm_agreement_items);
        }
        mTvFlowProTip.setText(extra);
        // Each title is appended as a span that is both clickable and theme-coloured, with
        // underlining switched off in updateDrawState. Titles are separated by "、" except after
        // the last one, so titles A, B and C read "A、B、C" after the lead-in.
        for (int i = 0; i < protocolModels.size(); i++) {
            final ProtocolModel protocol = protocolModels.get(i);
            String title = protocol.getTitle();
            SpannableString ss = new SpannableString(title);
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // A tap opens ProtocolActivity with this protocol's content URL; protocol is
                    // final so that each anonymous span captures its own item.
                    ProtocolActivity.start(getHostActivity(), 4, protocol.getContentUrl(), null);
                }
            };
            ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置文本颜色
            int theme_color = ContextCompat.getColor(getHostActivity(), R.color.theme_color);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(theme_color);
            ss.setSpan(colorSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            mTvFlowProTip.append(ss);
            if (i < protocolModels.size() - 1) {
                mTvFlowProTip.append("、");
            }
        }
        mTvFlowProTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSubmitFlowSuccess(SubmitFlowSuccessEvent event) {
        // The subscription is delivered on the main thread, so the activity is finished from the
        // UI thread.
        getHostActivity().finish();
    }
}
