/*
 * Shows the detail of one business application: a step timeline in the FlowStepView, a list of
 * form rows in mRvFlowForm and a resubmit button. onCreate reads the launching intent and builds
 * the presenter. It then requests the detail either from the passed FlowRecordModel or, lacking
 * one, by recordId. With a record it first fills the form rows locally from the record's own
 * fields. Results arrive through the FlowDetailView callbacks showFlowDetail, showSteps, showError
 * and showFailure, which swap the form adapter, redraw the steps and toggle the title boxes and
 * the no-network view. The record, the step list and the form lists are fields shared by these
 * callbacks and by reset.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.flow.adapter.FlowFormDetailAdapter;
import com.selsaro.wateraffairs.modules.flow.adapter.FlowFormDetailOnlineAdapter;
import com.selsaro.wateraffairs.modules.flow.custom.FlowStepView;
import com.selsaro.wateraffairs.modules.flow.model.FlowDetailModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowFormModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowInsModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowStepModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowStepStatusModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.FlowDetailPresenter;
import unnamed.FlowDetailView;
import unnamed.LocationPrefs;
import unnamed.StringUtils;
import unnamed.ApiResult;

/**
 * 业务详情
 */
@Deprecated
public class FlowApplyDetailActivity extends BaseActivity implements FlowDetailView, CustomNoNetworkView.OnReloadClickListener {
    @BindView(R.id.toolBar)
    public Toolbar mToolBar;
    @BindView(R.id.svFlow)
    public FlowStepView mSvFlow;
    @BindView(R.id.rvFlowForm)
    public RecyclerView mRvFlowForm;
    @BindView(R.id.tvFormTitleTip)
    public TextView tvFormTitleTip;//表单提示
    @BindView(R.id.tvStepTitleTip)
    public TextView tvStepTitleTip;//步骤提示
    @BindView(R.id.rlStepTitleTip)
    public RelativeLayout mRlStepTitleTip;//步骤框
    @BindView(R.id.rlFormTitleTip)
    public RelativeLayout mRlFormTitleTip;//表单框
    @BindView(R.id.tvReset)
    public TextView mTvReset;
    @BindView(R.id.cusNoContentView)
    public CustomNoContentView mCustomNoContentView;
    @BindView(R.id.cusNoNetView)
    public CustomNoNetworkView mCustomNoNetworkView;

    /**
     * Adapter for the rows built from the record; it is created only when loadDetail starts from a
     * record, and fillFormList needs it to be non-null.
     */
    public FlowFormDetailAdapter formAdapter;
    public FlowDetailPresenter presenter;
    /**
     * Rows built from the record's own fields by fillFormList; the list is cleared and rebuilt on
     * every fill and is passed to formAdapter both at construction and through setData.
     */
    public List<FlowFormModel> formList = new ArrayList<>();
    /**
     * Form rows from the server detail; showFlowDetail adds to it and hands it to
     * onlineFormAdapter.
     */
    public List<FlowFormModel> formDataList = new ArrayList<>();
    /**
     * Steps currently drawn in mSvFlow; both step callbacks clear and refill this same list before
     * passing it to the view.
     */
    public List<FlowStepModel> stepList = new ArrayList<>();
    /**
     * Holds either the record from the intent or, after showFlowDetail, the record from the
     * server; whether it is null decides how loadDetail and showError behave and whether reset can
     * proceed.
     */
    public FlowRecordModel record;
    public FlowFormDetailOnlineAdapter onlineFormAdapter;
    public String recordId;//其他页面传入的
    public String msgId;//系统消息id
    public String waterCompanyName;//用户所在系统公司

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final int layoutResID = R.layout.activity_flow_apply_detail;
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        record = (FlowRecordModel) getIntent().getSerializableExtra("FlowRecordModel");
        recordId = getIntent().getStringExtra("recordId");
        msgId = getIntent().getStringExtra("MsgId");
        waterCompanyName = getIntent().getStringExtra("waterCompanyName");
        // initViews must run before loadDetail and markMessageRead, because it creates the
        // presenter that both of them call.
        initViews();
        bindStepListener();
        loadDetail();
        markMessageRead();
    }

    @Override
    public void showLoading() {
        // No progress UI is shown here; instead an EventMessage tagged "1" and carrying this
        // screen's message id is posted on the event bus.
        EventMessage message = new EventMessage("1", msgId);
        EventBusHelper.getInstance().post(message);
    }

    @Override
    public void showFailure(ApiResult apiResult) {
        mCustomNoNetworkView.setVisibility(View.VISIBLE);
        mRlFormTitleTip.setVisibility(View.GONE);
        mRlStepTitleTip.setVisibility(View.GONE);
        showShortToast(apiResult.getMessage());
    }

    @Override
    public void showError(ApiResult apiResult) {
        mRlStepTitleTip.setVisibility(View.GONE);
        // With a record, the form rows were already filled locally by fillFormList, so the form
        // box stays visible; without one nothing is on screen, so the no-network view is shown to
        // offer a reload.
        if (record != null) {
            mRlFormTitleTip.setVisibility(View.VISIBLE);
            mCustomNoNetworkView.setVisibility(View.GONE);
        } else {
            mRlFormTitleTip.setVisibility(View.GONE);
            mCustomNoNetworkView.setVisibility(View.VISIBLE);
        }
        showShortToast(apiResult.getMessage());
    }

    @Override
    public void showFlowDetail(FlowDetailModel detailModel) {
        if (detailModel != null) {
            // The server record replaces the one from the intent, so reset and the status check in
            // initOnlineFormAdapter use the server's values.
            record = detailModel.getRecord();
            List<FlowFormModel> formData = detailModel.getFormData();

            // The online adapter then replaces formAdapter on mRvFlowForm, so server form data
            // takes the place of the rows filled from the record.
            if (formDataList != null && formData != null) {
                formDataList.addAll(formData);
                initOnlineFormAdapter();
            }


            List<FlowStepModel> stepList = detailModel.getStepList();
            this.stepList.clear();
            this.stepList.addAll(stepList);
            // The indexes are set before refresh and setDatas, the same order that showSteps uses.
            FlowStepStatusModel stepStatusModel = computeStepStatus(stepList);
            int index = stepStatusModel.getCurrentIndex();
            int forceCloseIndex = stepStatusModel.getForceCloseIndex();
            mSvFlow.setStepIndexes(index, forceCloseIndex);
            mSvFlow.refresh();
            mSvFlow.setDatas(this.stepList);


        }
    }

    @Override
    public void showSteps(List<FlowStepModel> stepList) {
        if (stepList != null) {
            this.stepList.clear();
            this.stepList.addAll(stepList);
            FlowStepStatusModel stepStatusModel = computeStepStatus(stepList);
            int index = stepStatusModel.getCurrentIndex();
            int forceCloseIndex = stepStatusModel.getForceCloseIndex();
            mSvFlow.setStepIndexes(index, forceCloseIndex);
            mSvFlow.refresh();
            mSvFlow.setDatas(this.stepList);

            // Unlike showFlowDetail, this path also reveals the step title box and hides the
            // no-network view.
            mRlStepTitleTip.setVisibility(View.VISIBLE);
            mCustomNoNetworkView.setVisibility(View.GONE);
        }
    }

    public final void bindStepListener() {
        // Installed once in onCreate, before either callback supplies step data.
        mSvFlow.setBindViewListener((viewHolder, data, position) -> bindStepView(viewHolder, data, position));
    }

    private void bindStepView(FlowStepView.StepViewHolder holder, Object data, int position) {
        holder.lineView.setVisibility(View.GONE);
        FlowStepModel model = (FlowStepModel) data;
        holder.titleView.setText(model.getAlias());
        holder.titleView.getPaint().setFakeBoldText(true);
        String notice = model.getNotice();
        // Notice "2" paints both title and extra red; "1" and every other value use the same
        // orange title and gray extra.
        if ("1".equals(notice)) {
            holder.titleView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.orange_ed9e20));
            holder.extraView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.gray_f7b511));
        } else if ("2".equals(notice)) {
            holder.titleView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.theme_red));
            holder.extraView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.theme_red));
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.orange_ed9e20));
            holder.extraView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.gray_f7b511));
        }
        String extra = model.getExtra();
        // Rows without extra text get even 10dp padding at top and bottom; with extra text the
        // padding becomes 15dp at the top and 5dp at the bottom.
        if (StringUtils.isEmpty(extra)) {
            holder.extraView.setVisibility(View.GONE);
            holder.itemView.setPadding(0, DensityUtils.dpToPx(getHostActivity(), 10), 0, DensityUtils.dpToPx(getHostActivity(), 10));
        } else {
            holder.extraView.setVisibility(View.VISIBLE);
            holder.extraView.setText(extra);
            holder.itemView.setPadding(0, DensityUtils.dpToPx(getHostActivity(), 15), 0, DensityUtils.dpToPx(getHostActivity(), 5));
        }
        long updatedate = model.getUpdatedate();
        // An update time of 0 means there is no time to show: the view is blanked and made
        // INVISIBLE, which, unlike GONE, keeps its layout space.
        if (updatedate == 0) {
            holder.timeView.setText("");
            holder.timeView.setVisibility(View.INVISIBLE);
        } else {
            String dateStr = AndroidUtils.formatDateTime(updatedate);
            holder.timeView.setText(dateStr);
            holder.timeView.setVisibility(View.VISIBLE);
        }
        holder.timeView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.gray_f7b511));
    }

    /**
     * Scans every step and keeps the last index whose notice is "1" or "2" as the current index (0
     * if there is none) and the last index whose notice is "3" as the force-close index (-1 if
     * there is none). For example, notices "0","1","2","3" give current 2 and force-close 3, and
     * an empty list gives 0 and -1.
     */
    public final FlowStepStatusModel computeStepStatus(List<FlowStepModel> stepList) {
        FlowStepStatusModel stepStatusModel = new FlowStepStatusModel();
        int index = 0, forceCloseIndex = -1;
        for (int i = 0; i < stepList.size(); i++) {
            String notice = stepList.get(i).getNotice();
            if ("1".equals(notice) || "2".equals(notice)) {
                index = i;
            }
            if ("3".equals(notice)) {
                forceCloseIndex = i;
            }
        }
        stepStatusModel.setCurrentIndex(index);
        stepStatusModel.setForceCloseIndex(forceCloseIndex);
        return stepStatusModel;
    }

    public final void loadDetail() {
        if (record != null) {
            // The company id sent with the request comes from the saved chosen company and falls
            // back to an empty string when none is stored.
            CompanyInfoModel companyInfoModel = LocationPrefs.getChoosedCompany(FlowApplyDetailActivity.this);
            String companyId = "";
            if (companyInfoModel != null) {
                companyId = companyInfoModel.getId();
            }
            presenter.loadDetail(record.getFlowCode(), record.getStepId(), record.getBillno(), companyId);
            // The adapter must exist before fillFormList runs, because fillFormList ends with
            // formAdapter.setData.
            initFormAdapter();//加载表单适配器
            fillFormList();//显示表单数据
        } else if (!StringUtils.isEmpty(recordId)) {
            // With only the id known, the form box is left to the server callbacks; with neither a
            // record nor an id, no request is made at all.
            presenter.loadDetailByRecordId(recordId);
        }
    }

    /**
     * 给类型formList赋值
     */
    public final void fillFormList() {
        // Returns early when there is no record, leaving formList as it was.
        if (record == null) {
            return;
        }
        formList.clear();
        Resources resources = getResources();
        // Bill number, flow name, submit date and phone always get a row, even when empty; host
        // user name, owner and water meter number are added only when non-empty, in this fixed
        // order.
        addFormItem(resources.getString(R.string.flow_form_businessnum), record.getBillno());
        addFormItem(resources.getString(R.string.common_flow_itemlabel), record.getFlowName());
        addFormItem(resources.getString(R.string.flow_form_submitdate), AndroidUtils.formatDateTime(record.getCreateDate()));
        String hostusername = record.getHostusername();
        if (!StringUtils.isEmpty(hostusername)) {
            addFormItem(resources.getString(R.string.flow_form_peopleinfo), hostusername);
        }
        String owner = record.getOwner();
        if (!StringUtils.isEmpty(owner)) {
            addFormItem(resources.getString(R.string.flow_form_houseowner), owner);
        }
        String waterMeterNo = record.getWaterMeterNo();
        if (!StringUtils.isEmpty(waterMeterNo)) {
            addFormItem(resources.getString(R.string.flow_form_watermeternum), waterMeterNo);
        }
        addFormItem(resources.getString(R.string.home_query_organ_info_phone), record.getPhone());
        formAdapter.setData(formList);


        String status = record.getStatus();
        // The resubmit button is shown only for status "0" or "3"; initOnlineFormAdapter applies
        // the same rule once the server record has arrived.
        if ("0".equals(status) || "3".equals(status)) {
            mTvReset.setVisibility(View.VISIBLE);
        } else {
            mTvReset.setVisibility(View.GONE);
        }
    }

    public final void addFormItem(String name, String value) {
        FlowFormModel formModel = new FlowFormModel();
        formModel.setName(name);
        formModel.setValue(value);
        formList.add(formModel);
    }


    public final void initFormAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        formAdapter = new FlowFormDetailAdapter(this, formList);
        mRvFlowForm.setAdapter(formAdapter);
        mRvFlowForm.setLayoutManager(linearLayoutManager);
        //添加分割线
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration
                .Builder(getHostActivity())
                .color(ContextCompat.getColor(this, R.color.gray_light_e1e2e3))
                .marginResId(R.dimen.generic_gap_10, R.dimen.generic_gap_10)
                .sizeResId(R.dimen.generic_gap_1)
                .build();
        mRvFlowForm.addItemDecoration(itemDecoration);
    }

    public final void initOnlineFormAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Replaces whichever adapter mRvFlowForm held, so after showFlowDetail the server form
        // rows are shown in place of the locally built ones.
        onlineFormAdapter = new FlowFormDetailOnlineAdapter(this);
        mRvFlowForm.setAdapter(onlineFormAdapter);
        mRvFlowForm.setLayoutManager(linearLayoutManager);
        //添加分割线
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration
                .Builder(getHostActivity())
                .color(ContextCompat.getColor(this, R.color.gray_light_e1e2e3))
                .marginResId(R.dimen.generic_gap_10, R.dimen.generic_gap_10)
                .sizeResId(R.dimen.generic_gap_1)
                .build();
        mRvFlowForm.addItemDecoration(itemDecoration);
        onlineFormAdapter.setData(formDataList);
        // Reads the status from record, which showFlowDetail has just replaced, so record must be
        // non-null here.
        String status = record.getStatus();
        if ("0".equals(status) || "3".equals(status)) {
            mTvReset.setVisibility(View.VISIBLE);
        } else {
            mTvReset.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        setupToolbar(mToolBar, true, "");
        presenter = new FlowDetailPresenter(this, this);
        tvStepTitleTip.getPaint().setFakeBoldText(true);
        tvFormTitleTip.getPaint().setFakeBoldText(true);
        mTvReset.getPaint().setFakeBoldText(true);
        mCustomNoNetworkView.setOnClickReloadListener(this);
    }

    @Override
    public void onReload() {
        // Without a connection only a toast is shown and the placeholders stay as they are;
        // otherwise both placeholders are hidden and loadDetail repeats the request path chosen in
        // onCreate.
        if (!AndroidUtils.isNetworkConnected(this)) {
            showShortToast(getResources().getString(R.string.no_network_connection));
            return;
        }
        mCustomNoNetworkView.setVisibility(View.GONE);
        mCustomNoContentView.setVisibility(View.GONE);
        loadDetail();
    }

    @OnClick(R.id.tvReset)
    public void reset() {
        if (record != null) {
            // Resubmission opens the form screen with the record id, a FlowInsModel carrying only
            // the flow name and code, and the company id and name. It then finishes this screen,
            // so going back does not return to the old detail.
            Intent intent = new Intent(getHostActivity(), FlowApplyFormActivity.class);
            intent.putExtra("recordId", record.getId());
            String flowname = record.getFlowName();
            String flowCode = record.getFlowCode();
            FlowInsModel flowInsModel = new FlowInsModel();
            flowInsModel.setFlowName(flowname);
            flowInsModel.setFlowCode(flowCode);
            intent.putExtra("flowInsModel", flowInsModel);
            intent.putExtra("waterCompanyId", record.getWaterCompanyId());
            intent.putExtra("waterCompanyName", waterCompanyName);
            startActivity(intent);
            finish();
            MobclickAgent.onEvent(getHostActivity(), "4285", "业务办理详情-重新提交");
        } else {
            // Without a record there is nothing to resubmit, so only an error toast is shown.
            showShortToast("信息获取异常");
        }
    }

    public final void markMessageRead() {
        if (!StringUtils.isEmpty(msgId)) {
            // msgId arrives as a string and must be a decimal integer, because Integer.valueOf
            // throws NumberFormatException otherwise; an empty or absent id skips the call.
            presenter.markRead(Integer.valueOf(msgId));
        }

    }
}
