/*
 * Screen that first checks that a water company is chosen and the user is logged in. It then fills
 * four areas through FlowPresenter2: the first two handling records, a two-row horizontal grid of
 * business categories with a SeekBar as scroll indicator, a three-column guide grid, and a banner.
 * The presenter answers through the AnnouncementView callbacks, which refill the lists shared with
 * each adapter and notify it. Pull-to-refresh repeats all four loads, while later resumes reload
 * only the records. Tapping a category opens a picker dialog or goes straight to
 * FlowApplyFlowActivity.
 */
package com.selsaro.wateraffairs.modules.flow.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.announcement.model.AnnouncementBannerModel;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementArticleDetailsActivity;
import com.selsaro.wateraffairs.modules.announcement.ui.AnnouncementHomeActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.flow.adapter.FlowGuideTypeAdapter;
import com.selsaro.wateraffairs.modules.flow.adapter.FlowListAdapter;
import com.selsaro.wateraffairs.modules.flow.adapter.FlowRecordAdapter;
import com.selsaro.wateraffairs.modules.flow.model.FlowCategoryModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowInsModel;
import com.selsaro.wateraffairs.modules.flow.model.FlowRecordModel;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.selsaro.wateraffairs.utils.GlideImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiResult;
import unnamed.AndroidUtils;
import unnamed.AnnouncementView;
import unnamed.FlowPresenter2;
import unnamed.FlowSelectDialog;
import unnamed.LocationPrefs;
import unnamed.LoginUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.RefreshViewHelper;
import unnamed.RegionNode;
import unnamed.ToastHelper;

/**
 * 业务办理
 **/
@Deprecated
public class FlowMainActivity extends BaseActivity implements AnnouncementView, CustomNoNetworkView.OnReloadClickListener {
    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    //轮播
    @BindView(R.id.fl_flow_banner)
    public FrameLayout mFlFlowBanner;
    @BindView(R.id.srl_flow)
    public SmartRefreshLayout mSrlFlow;
    //业务类型列表
    @BindView(R.id.ry_flow_list)
    public RecyclerView mRyFlowList;
    //自定义进度条
    @BindView(R.id.sb_indicator)
    public SeekBar mSeBarIndicator;
    //业务办理记录（列表显示前2条）
    @BindView(R.id.ry_flow_record)
    public RecyclerView mRyFlowRecord;
    //业务办理记录（查看更多）
    @BindView(R.id.ll_flow_record_more)
    public LinearLayout mLlFlowRecordMore;
    //业务记录无数据提示
    @BindView(R.id.rl_record_none)
    public RelativeLayout mRlRecordNone;
    //实施指南
    @BindView(R.id.ll_flow_guide)
    public LinearLayout mLlFlowGuide;
    //实施指南列表GridLayout（一排三个）
    @BindView(R.id.ry_flow_guide)
    public RecyclerView mRyFlowGuide;
    //自定义无网络页面
    @BindView(R.id.cus_no_net_view)
    public CustomNoNetworkView mCusNoNetView;
    //轮播图
    @BindView(R.id.bn_flow)
    public Banner mBnFlow;

    @BindView(R.id.iv_flow_coming)
    public ImageView ivFlowComing;

    /**
     * Created in initPresenter; stays null when no company was chosen, which onResume checks.
     */
    public FlowPresenter2 presenter;
    /**
     * Id of the chosen company, sent with the record, category and banner requests.
     */
    public String companyId;
    public FlowListAdapter listAdapter;
    public FlowRecordAdapter recordAdapter;
    public FlowGuideTypeAdapter guideAdapter;

    /**
     * 业务办理记录，默认显示每页与条数
     **/
    public int page = 1;
    /**
     * Only the first page of two records is requested; showFlowRecords also keeps at most two.
     */
    public int pageSize = 2;
    /**
     * 业务办理记录
     **/
    public List<FlowRecordModel> records = new ArrayList<>();
    /**
     * These lists are shared with their adapters by reference, so the show callbacks clear and
     * refill them in place rather than replacing them.
     */
    public List<FlowCategoryModel> categories = new ArrayList<>();
    public List<RegionNode> guideTypes = new ArrayList<>();
    /**
     * Makes onResume skip its reload the first time, because onCreate has already requested the
     * records.
     */
    public boolean firstResume = true;

    /**
     * 打开业务办理记录详情
     **/
    private void openRecordDetail(int position) {
        // position indexes records, the same list that recordAdapter displays.
        FlowRecordModel model = records.get(position);
        Intent intent = new Intent(getHostActivity(), FlowApplyDetailActivity.class);
        // The whole model goes along only when getOffline() is "1"; any other record passes just
        // its id.
        if ("1".equals(model.getOffline())) { // 对于线下添加的记录，直接传递javabean过去
            intent.putExtra("FlowRecordModel", model);
        } else {
            intent.putExtra("recordId", model.getId());
        }
        startActivity(intent);
        MobclickAgent.onEvent(getHostActivity(), "4275", "业务办理记录-点击");
    }

    /**
     * 打开实施指南类型
     **/
    private void openGuideType(RegionNode guideType, int position) {
        // Only position is passed on; guideType is not used.
        AnnouncementHomeActivity.startGuide(getHostActivity(), position);
    }

    /**
     * 实施指南广告 点击事件
     *
     * @param list     list
     * @param position position
     */
    private void openBannerArticle(List list, int position) {
        // Without a network connection only a toast is shown and no article opens.
        if (!AndroidUtils.isNetworkConnected(getHostActivity())) {
            ToastHelper.getInstance(getHostActivity()).showToast("网络异常");
        } else {
            // list is the list given to showBanners, so the item at the tapped banner position is
            // an AnnouncementBannerModel.
            AnnouncementBannerModel bannerModel = (AnnouncementBannerModel) list.get(position);
            Intent intent = AnnouncementArticleDetailsActivity.createIntent(getHostActivity(), bannerModel.getArticleId(), null);
            startActivity(intent);
            MobclickAgent.onEvent(getHostActivity(), "4278", "业务办理广告图");
        }

    }

    /**
     * 初始化presenter
     *
     * @return boolean
     */
    public final boolean initPresenter() {
        CompanyInfoModel company = LocationPrefs.getChoosedCompany(this);
        // With no company chosen the activity finishes and false tells onCreate to stop, so
        // nothing uses the null presenter.
        if (company == null) {
            showShortToast("请在首页选择水务公司");
            finish();
            return false;
        }
        companyId = company.getId();
        presenter = new FlowPresenter2(this, this);
        setupToolbar(mToolBar, true, "");
        mCusNoNetView.setOnClickReloadListener(this);
        return true;
    }

    /**
     * 初始化业务办理记录
     *
     * @return boolean
     */
    public final boolean initRecordList() {
        // Returns false after finishing, so onCreate skips the refresh, category and guide setup.
        if (!LoginUtils.isLoggedIn(getHostActivity())) {
            showShortToast("请先登录！");
            getHostActivity().finish();
            return false;
        }
        // Row taps pass their position to openRecordDetail.
        recordAdapter = new FlowRecordAdapter(this, records, position -> openRecordDetail(position), true);
        mRyFlowRecord.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                color(ContextCompat.getColor(this, R.color.tabDivider)).
                sizeResId(R.dimen.divider_height).
                build());
        mRyFlowRecord.setLayoutManager(new LinearLayoutManager(this));
        mRyFlowRecord.setAdapter(recordAdapter);
        // First record load; the result arrives in showFlowRecords.
        presenter.loadFlowRecords(companyId, page, pageSize);
        return true;
    }

    /**
     * 初始化业务类型
     */
    public final void initFlowList() {
        // Each tap delivers the category's position and its instance list to showInsPicker.
        listAdapter = new FlowListAdapter(this, categories, (position, list) -> showInsPicker(position, list));
        // Two rows scrolling sideways; showFlowCategories swaps this for a three-column vertical
        // grid when there are six or fewer categories.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getHostActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        mRyFlowList.setLayoutManager(gridLayoutManager);
        mRyFlowList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                color(ContextCompat.getColor(this, R.color.tabDivider)).
                sizeResId(R.dimen.divider_height).
                build());
        mRyFlowList.setAdapter(listAdapter);
        //去掉进度条的内边距
        mSeBarIndicator.setPadding(0, 0, 0, 0);
        //thumb 不偏移
        mSeBarIndicator.setThumbOffset(0);
        mRyFlowList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 根据列表横向滚动位置同步进度条
             * @param recyclerView recyclerView
             * @param dx dx
             * @param dy dy
             */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //可见区域的宽度
                int rvContentViewWidth = mRyFlowList.computeHorizontalScrollExtent();
                //内容总宽度
                int rvRealViewWidth = mRyFlowList.computeHorizontalScrollRange();
                //View水平方向上滑动的距离
                int verticalScrollOffset = mRyFlowList.computeHorizontalScrollOffset();
                //动态调整滚动条长度
                GradientDrawable sliderDrawable = (GradientDrawable) mSeBarIndicator.getThumb();
                // The thumb is a twentieth of the visible width and 10 px tall, e.g. 1080 visible
                // gives 54; the cast throws unless the thumb is a GradientDrawable.
                sliderDrawable.setSize(rvContentViewWidth / 20, 10);
                // Max equals the scrollable distance: a range of 3000 minus an extent of 1080
                // gives 1920, the largest possible offset, so the thumb reaches the end at the
                // last scroll.
                mSeBarIndicator.setMax(rvRealViewWidth - rvContentViewWidth);
                //动态调整进度条位置
                if (dx == 0) {
                    // A dx of 0 puts the indicator back at the start, while any other dx sets it
                    // to the current scroll offset.
                    mSeBarIndicator.setProgress(0);
                } else if (dx > 0) {
                    mSeBarIndicator.setProgress(verticalScrollOffset);
                } else if (dx < 0) {
                    mSeBarIndicator.setProgress(verticalScrollOffset);
                }
            }
        });
        // The result arrives in showFlowCategories.
        presenter.loadCategories(companyId);
    }

    /**
     * 初始化实施指南
     */
    public final void initGuideList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getHostActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRyFlowGuide.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                color(ContextCompat.getColor(this, R.color.tabDivider)).
                sizeResId(R.dimen.divider_height).
                build());
        mRyFlowGuide.setLayoutManager(gridLayoutManager);
        guideAdapter = new FlowGuideTypeAdapter(this, guideTypes, (serviceItem, position) -> openGuideType(serviceItem, position));
        mRyFlowGuide.setAdapter(guideAdapter);
        // "guide" selects which types to load; the result arrives in showItems.
        presenter.loadFlowTypes("guide");
    }

    /**
     * 初始化刷新组件
     */
    public final void initRefresh() {
        // Pull-down calls onRefresh, and load-more stays off because only one page is ever shown.
        mSrlFlow.setOnRefreshListener(refreshLayout -> FlowMainActivity.this.onRefresh(refreshLayout));
        mSrlFlow.setEnableRefresh(true);
        mSrlFlow.setEnableOverScrollBounce(true);
        mSrlFlow.setEnableLoadMore(false);
    }

    /**
     * 列表下拉
     * @param refreshLayout refreshLayout
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // page and pageSize never change, so each refresh reloads the same first two records.
        presenter.loadFlowRecords(companyId, page, pageSize);
        presenter.loadCategories(companyId);
        presenter.loadFlowTypes("guide");
        // In this class only showFlowCategories and showFailure call finishRefresh to end the
        // spinner.
        presenter.loadBanners("guide", companyId);
    }

    /**
     * 加载轮播数据
     */
    public final void loadGuideData() {
        presenter.loadBanners("guide", companyId);
    }

    /**
     * 提示选择业务类目
     * @param position 点击位置
     * @param list 业务类目列表
     **/
    private void showInsPicker(int position, List list) {
        // A null list ignores the tap; an empty list opens nothing but still logs the icon-click
        // event at the end.
        if (list == null) {
            return;
        }
        String msg = getResources().getString(R.string.flow_repair_notice);
        // More than one instance lets the user pick in a dialog; exactly one opens its flow
        // directly.
        if (list.size() > 1) {
            FlowSelectDialog selectDialog = new FlowSelectDialog(this, new FlowSelectDialog.FlowSelectListener() {
                @Override
                public void onSelected(List<FlowInsModel> flows, int position) {
                    if (0 == position) {
                        MobclickAgent.onEvent(getHostActivity(), "4279", "选择业务类型-个人");
                    } else if (1 == position) {
                        MobclickAgent.onEvent(getHostActivity(), "4280", "选择业务类型-单位");
                    }
                }

                @Override
                public boolean onConfirm(List<FlowInsModel> flows, int position) {
                    // The choice is read from the outer list at the dialog's position, not from
                    // the flows argument.
                    FlowInsModel current = (FlowInsModel) list.get(position);
                    // An instance whose getRepair() is 1 only shows the notice and opens nothing.
                    if (1 == current.getRepair()) {
                        showShortToast(msg);
                    } else {
                        Intent intent = new Intent(FlowMainActivity.this, FlowApplyFlowActivity.class);
                        intent.putExtra("flowInsModel", current);
                        FlowMainActivity.this.startActivity(intent);
                    }
                    MobclickAgent.onEvent(getHostActivity(), "4282", "选择业务类型-确定");
                    return true;
                }

                @Override
                public void onCancel() {
                    MobclickAgent.onEvent(getHostActivity(), "4281", "选择业务类型-取消");
                }
            });
            selectDialog.setFlows(list);
        } else if (list.size() == 1) {
            FlowInsModel current = (FlowInsModel) list.get(0);
            if (1 == current.getRepair()) {
                showShortToast(msg);
            } else {
                Intent intent = new Intent(FlowMainActivity.this, FlowApplyFlowActivity.class);
                intent.putExtra("flowInsModel", current);
                FlowMainActivity.this.startActivity(intent);
            }
        }
        MobclickAgent.onEvent(getHostActivity(), "4277", "业务办理图标点击");
    }

    /**
     * 跳转业务办理记录
     */
    @OnClick(R.id.ll_flow_record_more)
    public void jumpFlowRecordList() {
        Intent intent = new Intent(this, FlowRecordActivity.class);
        startActivity(intent);
        MobclickAgent.onEvent(getHostActivity(), "4276", "业务办理-查看更多");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already false while the base class's onCreate runs.
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_main);
        setStatusBarForView(findViewById(R.id.toolbar), false);
        // 初始化
        if (!initPresenter()) {
            return;
        }
        if (!initRecordList()) {
            return;
        }
        initRefresh();
        initFlowList();
        initGuideList();
        loadGuideData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreate, which already loaded the records.
        if (firstResume) {
            firstResume = false;
        } else if (presenter != null) {
            presenter.loadFlowRecords(companyId, page, pageSize);
        }
    }

    @Override
    public void showFlowRecords(List<FlowRecordModel> list) {
        // A non-empty result replaces records with at most its first two items, so five records
        // show two; an empty one keeps the old records and only swaps the 'more' link for the
        // empty-state view.
        if(list.size()>0){
            records.clear();
            if(list.size()>2) {
                for (int i=0; i<2;i++){
                    records.add(list.get(i));
                }
            }else {
                records.addAll(list);
            }
            recordAdapter.notifyDataSetChanged();
            mLlFlowRecordMore.setVisibility(View.VISIBLE);
            mRlRecordNone.setVisibility(View.GONE);
        }else {
            mLlFlowRecordMore.setVisibility(View.GONE);
            mRlRecordNone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFlowCategories(List<FlowCategoryModel> list) {
        // An empty result leaves the old categories in place, hides the list and indicator and
        // shows ivFlowComing.
        if (list.size() !=0){
            categories.clear();
            categories.addAll(list);
            listAdapter.notifyDataSetChanged();
            mRyFlowList.setVisibility(View.VISIBLE);
            mSeBarIndicator.setVisibility(View.VISIBLE);
            ivFlowComing.setVisibility(View.GONE);
        }else {
            mRyFlowList.setVisibility(View.GONE);
            mSeBarIndicator.setVisibility(View.GONE);
            ivFlowComing.setVisibility(View.VISIBLE);
        }
        // Counts categories, which still holds earlier items after an empty result; with six or
        // fewer the grid becomes three vertical columns, and nothing here switches it back for
        // later results.
        if(categories.size()>6) {
            //多于6个时保持两行横向滑动
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getHostActivity(), 3, GridLayoutManager.VERTICAL, false);
            mRyFlowList.setLayoutManager(gridLayoutManager);
            //隐藏底部滚动条
            mSeBarIndicator.setVisibility(View.GONE);
        }
        // Ends the pull-to-refresh spinner whether or not categories arrived.
        mSrlFlow.finishRefresh(true);
    }

    @Override
    public void showItems(List<RegionNode> list) {
        // A null list leaves the guide section as it was.
        if (list==null) {
            return;
        }
        guideTypes.clear();
        guideTypes.addAll(list);
        guideAdapter.notifyDataSetChanged();
        mLlFlowGuide.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBanners(List<AnnouncementBannerModel> list) {
        if (mBnFlow == null){
            return;
        }else if (list ==null || list.size() ==0 ){
            mFlFlowBanner.setVisibility(View.GONE);
        }else {
            // Image URLs are added in list order, so a banner position maps back to the same
            // AnnouncementBannerModel in openBannerArticle.
            mBnFlow.setAdapter(new GlideImageLoader());
            List<String> images = new ArrayList<>();
            for(int i=0; i< list.size();i++){
                images.add(list.get(i).getImageUrl());
            }
            mBnFlow.setDatas(images);
            // Each call sets a new listener capturing its own list, so taps always use the latest
            // banner data.
            mBnFlow.setOnBannerListener((data, position) -> openBannerArticle(list, position));
            mBnFlow.start();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showFailure(ApiResult result) {
        // A failure hides the category list and its indicator and ends the refresh spinner.
        mRyFlowList.setVisibility(View.GONE);
        mSeBarIndicator.setVisibility(View.GONE);
        mSrlFlow.finishRefresh(true);
    }

    @Override
    public void showError(ApiResult result) {
        // Hides only the guide section; the other areas keep their content.
        mLlFlowGuide.setVisibility(View.GONE);
    }

    @Override
    public void onRequestFailed(int errorId, String errorMsg) {
        // RefreshViewHelper gets the refresh layout and the no-network view to show the error
        // with.
        RefreshViewHelper.showNetworkError(errorId, mSrlFlow, mCusNoNetView);
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onReload() {
        // With a connection back, the refresh layout is shown again and autoRefresh triggers
        // onRefresh, which reloads all four areas.
        if (AndroidUtils.isNetworkConnected(getHostActivity())) {
            mSrlFlow.setVisibility(View.VISIBLE);
            mCusNoNetView.setVisibility(View.GONE);
            mSrlFlow.autoRefresh();
        } else {
            showShortToast(getResources().getString(R.string.network_unconnected));
        }
    }
}
