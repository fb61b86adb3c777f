/*
 * Shows a water company's business-handling records in a pull-to-refresh list. onCreate takes the
 * company id from the launching intent or from the saved company choice, then builds the
 * presenter, the listeners and the adapter in that order. onResume and each pull-down request page
 * 1 from FlowPresenter2, which calls back into the AnnouncementView methods here. showFlowRecords
 * branches on presenter.resolveType to fill, extend or empty the shared records list. The failure
 * and reload callbacks switch between the list and the no-network view, and tapping a row opens
 * FlowApplyDetailActivity.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementBannerModel;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.flow.adapter.FlowRecordAdapter;
import com.selsaro.wateraffairs.modules.flow.model.FlowCategoryModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.AndroidUtils;
import unnamed.AnnouncementView;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.FlowPresenter2;
import unnamed.LocationPrefs;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.RefreshViewHelper;
import unnamed.RegionNode;
import unnamed.StringUtils;

/**
 * @description: 业务办理记录列表
 */
@Deprecated
public class FlowRecordActivity extends BaseActivity implements AnnouncementView, CustomNoNetworkView.OnReloadClickListener {
    @BindView(R.id.cus_no_net)
    public CustomNoNetworkView mCusNoNetView;
    @BindView(R.id.flow_no_content)
    public CustomNoContentView mCusNoContentView;
    @BindView(R.id.flow_record_rv)
    public RecyclerView mRvFlowRecord;
    @BindView(R.id.flow_record_srl)
    public SmartRefreshLayout mSrlFlowRecord;

    @BindView(R.id.flow_main_toolbar)
    public Toolbar mToolBar;

    public FlowPresenter2 presenter;

    /**
     * 当前用户选择的水务公司id
     */
    public String companyId;

    /**
     * Page number sent with each record request; it is reset to 1 before every full reload and
     * passed to resolveType along with the result.
     */
    public int pageIndex = 1;
    public int pageSize = 10;

    public FlowRecordAdapter recordAdapter;
    /**
     * Backing list shared with recordAdapter; it is changed in place so the adapter sees updates
     * after notifyDataSetChanged.
     */
    public List<FlowRecordModel> records = new ArrayList<>();

    /**
     * Values compared against presenter.resolveType in showFlowRecords; as final fields with
     * constant values they can serve as switch case labels.
     */
    public final int modeEmpty = 1;
    public final int modeRefresh = 2;
    public final int modeNoMore = 3;
    public final int modeLoadMore = 4;

    /**
     * Optional message id from the launching intent; when present it is sent to the presenter and
     * echoed in the event posted from hideLoading.
     */
    public String msgId;

    public final void initRecyclerView() {
        // The adapter holds the same records list and reports clicks by position to onRecordClick.
        recordAdapter =
                new FlowRecordAdapter(this, records,
                        this::onRecordClick, false);
        mRvFlowRecord.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).j(ContextCompat.getColor(this, R.color.lineColor)).p(R.dimen.margin_divider_size).s());
        mRvFlowRecord.setLayoutManager(new LinearLayoutManager(this));
        mRvFlowRecord.setAdapter(recordAdapter);
    }


    private void onRecordClick(int position) {
        // position indexes records directly, so it must fall within the list the adapter is
        // currently showing.
        FlowRecordModel item = records.get(position);
        Intent intent = new Intent(getHostActivity(), FlowApplyDetailActivity.class);
        // Records whose getOffline() is "1" are put whole into the intent; all others pass only
        // their id under recordId.
        if ("1".equals(item.getOffline())){
            intent.putExtra("FlowRecordModel", item);
        }else {
            intent.putExtra("recordId", item.getId());
        }
        startActivity(intent);
        MobclickAgent.onEvent(getHostActivity(), "4275", "业务办理记录-点击");
    }

    private void reloadRecords(RefreshLayout refreshLayout) {
        // Pull-to-refresh always restarts from the first page.
        pageIndex = 1;
        presenter.loadFlowRecords(companyId, pageIndex, pageSize);
    }

    public final void initToolbarAndPresenter() {
        setupToolbar(mToolBar, true, "");
        presenter = new FlowPresenter2(this, this);
    }

    public final void initListeners() {
        mSrlFlowRecord.setOnRefreshListener(this::reloadRecords);
        // Load-more is turned off, so only a pull-down refresh triggers requests from this list.
        mSrlFlowRecord.setEnableLoadMore(false);

        // The no-network view calls onReload on this activity when its reload control is tapped.
        mCusNoNetView.setOnClickReloadListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_activity_record);
        // A company id given in the intent takes priority over the saved choice.
        String waterCompanyId = getIntent().getStringExtra("waterCompanyId");
        if (!StringUtils.isEmpty(waterCompanyId)) {
            this.companyId=waterCompanyId;
        } else {
            //读取已选择的水务公司
            CompanyInfoModel choosedCompany = LocationPrefs.getChoosedCompany(this);
            if (choosedCompany != null) {
                companyId = choosedCompany.getId();
            } else {
                // With no company at all the screen closes. Android skips onResume after finish()
                // in onCreate, so the presenter left null here is never used.
                showShortToast("请在首页选择水务公司");
                finish();
                return;
            }
        }
        msgId = getIntent().getStringExtra("MsgId");
        // The presenter must exist before the listeners and the message update below, and the
        // adapter before onResume's first load delivers records.
        initToolbarAndPresenter();
        initListeners();
        initRecyclerView();
        loadMessageDetail();
    }

    public final void loadMessageDetail() {
        if (!StringUtils.isEmpty(msgId)) {
            // msgId must be numeric text; Integer.valueOf throws NumberFormatException otherwise.
            presenter.updateStatus(Integer.valueOf(msgId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes page 1, for example when returning from the detail
        // screen.
        pageIndex = 1;
        presenter.loadFlowRecords(companyId, pageIndex, pageSize);
    }


    @Override
    public void showBanners(List<AnnouncementBannerModel> bannerModels) {
    }

    @Override
    public void showFlowRecords(List<FlowRecordModel> flowRecordModels) {
        switch (presenter.resolveType(flowRecordModels,pageIndex)) {
            case modeEmpty:
                // An empty result hides the whole list and still ends the refresh spinner.
                mCusNoContentView.setVisibility(View.VISIBLE);
                mSrlFlowRecord.setVisibility(View.GONE);
                mSrlFlowRecord.finishRefresh(true);
                break;
            case modeRefresh:
                // A first-page result replaces the list and clears any earlier no-more-data state.
                records.clear();
                records.addAll(flowRecordModels);
                recordAdapter.notifyDataSetChanged();
                mSrlFlowRecord.resetNoMoreData();
                mSrlFlowRecord.finishRefresh(true);
                mSrlFlowRecord.setVisibility(View.VISIBLE);
                mCusNoContentView.setVisibility(View.GONE);
                break;
            case modeNoMore:
                mSrlFlowRecord.finishLoadMoreWithNoMoreData();
                break;
            case modeLoadMore:
                // Later pages are appended to the existing records.
                records.addAll(flowRecordModels);
                recordAdapter.notifyDataSetChanged();
                mSrlFlowRecord.finishLoadMore(100);
                break;

        }
    }

    @Override
    public void showFlowCategories(List<FlowCategoryModel> flowCategoryModelList) {

    }

    @Override
    public void showItems(List<RegionNode> items) {

    }


    @Override
    public void showError(ApiResult errorResult) {

    }

    @Override
    public void showFailure(ApiResult errorResult) {
    }

    @Override
    public void onRequestFailed(int code, String message) {
        // The error code is handed over together with both the refresh layout and the no-network
        // view.
        RefreshViewHelper.showNetworkError(code, mSrlFlowRecord, mCusNoNetView);
    }

    @Override
    public void stopLoading() {
        RefreshViewHelper.resetRefreshState(mSrlFlowRecord);
    }

    @Override
    public void hideLoading() {
        // Posts an EventMessage carrying msgId on the shared event bus once loading ends; msgId is
        // null when the intent had none.
        EventMessage message = new EventMessage("1", msgId);
        EventBusHelper.getInstance().post(message);
    }

    @Override
    public void onReload() {
        // Without a connection the error view stays and only a toast is shown. With one, the list
        // is shown again and autoRefresh fires the refresh listener, which reloads page 1.
        if (AndroidUtils.isNetworkConnected(getHostActivity())) {
            mSrlFlowRecord.setVisibility(View.VISIBLE);
            mCusNoNetView.setVisibility(View.GONE);
            mSrlFlowRecord.autoRefresh();
        } else {
            showShortToast(getResources().getString(R.string.network_bad));
        }
    }
}
