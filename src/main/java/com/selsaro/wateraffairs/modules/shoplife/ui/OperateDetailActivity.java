/*
 * Shows one operation activity as a pull-to-refresh list of OperateItemModel entries. onCreate
 * reads the activity id, title and message id from the Intent, creates the presenter, and sets up
 * the toolbar, refresh layout and list before any load starts. The presenter's results come back
 * through showOperateItems, onLoadFailed and finishRefresh, which switch between the list, the
 * no-content view and the no-network view. Tapping an advertisement in the list hands it to
 * AdvertisementJumper.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.entity.AdvertisementModel;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.shoplife.model.OperateItemModel;
import com.selsaro.wateraffairs.modules.shoplife.ui.adapter.OperateActivityAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdvertisementJumper;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.LoadingDialog;
import unnamed.OperateDetailPresenter;
import unnamed.OperateDetailView;
import unnamed.RefreshViewHelper;
import unnamed.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

@Deprecated
public class OperateDetailActivity extends BaseActivity implements OperateDetailView,
        CustomNoNetworkView.OnReloadClickListener {

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.toolbar_title)
    public TextView mToolbarTitle;
    @BindView(R.id.operateSmartRefresh)
    public SmartRefreshLayout mOperateSmartRefresh;
    @BindView(R.id.customNoNetworkView)
    public CustomNoNetworkView mCustomNoNetworkView;
    @BindView(R.id.customNoContentView)
    public CustomNoContentView mCustomNoContentView;
    @BindView(R.id.ry_activity)
    public RecyclerView mRyActivity;


    public String activityId;
    public String title;
    public String msgId;
    public OperateDetailPresenter presenter;

    public OperateActivityAdapter adapter;
    public List<OperateItemModel> operateItems = new ArrayList<>();

    public String operateType = "operate";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_detail);
        ButterKnife.bind(this); // binding is off (bindViewsEnabled), the @BindView fields are bound here

        //获取传值
        Intent intent = getIntent();
        activityId = intent.getStringExtra("activityID");
        title = intent.getStringExtra("title");
        msgId = intent.getStringExtra("MsgId");
        presenter = new OperateDetailPresenter(this, this);

        // initList must run after the presenter exists, because it issues the first
        // loadOperateItems call. It also creates the adapter that showOperateItems later notifies.
        initView();
        initRefresh();
        initList();
        loadMsgDetail();
    }

    public final void loadMsgDetail() {
        // Without a message id, no message detail is requested. A non-numeric id makes
        // Integer.valueOf throw NumberFormatException.
        if (StringUtils.isEmpty(msgId)) {
            return;
        }
        presenter.loadMsgDetail(Integer.valueOf(msgId));
    }

    public final void initView() {
        setupToolbar(mToolBar, true, "");
        //活动标题
        mToolbarTitle.setText(title);
    }

    public final void initList() {
        // The adapter keeps operateItems as its data, so showOperateItems refills that same list
        // instead of replacing it.
        adapter = new OperateActivityAdapter(
                yzModel -> openAdvertisement(yzModel), operateItems,
                1);
        NoScrollLinearLayout layoutManager = new NoScrollLinearLayout(getHostActivity());
        mRyActivity.setLayoutManager(layoutManager);
        mRyActivity.setAdapter(adapter);
        //请求数据
        LoadingDialog.show(this);
        // The loading dialog shown here is dismissed by showOperateItems or onLoadFailed.
        presenter.loadOperateItems(activityId, operateType);
        //网络错误页面点击重新加载
        mCustomNoNetworkView.setOnClickReloadListener(this);
    }

    public final void initRefresh() {
        // Only pull-down refresh is enabled; it reloads the same activity id and type without
        // showing the loading dialog.
        mOperateSmartRefresh.setEnableLoadMore(false);
        mOperateSmartRefresh.setOnRefreshListener(
                refreshLayout -> onRefreshData(refreshLayout)
        );
    }

    private void onRefreshData(RefreshLayout refreshLayout) {
        presenter.loadOperateItems(activityId, operateType);
    }

    private void openAdvertisement(AdvertisementModel yzModel) {
        // The "shop" string and the label are passed unchanged to AdvertisementJumper along with
        // the tapped model.
        AdvertisementJumper.openAdvertisement(this,
                yzModel,
                "shop",
                "广告位-运营活动");
    }

    /**
     * 网络请求失败，NoNetworkView重载数据
     */
    @Override
    public void onReload() {
        LoadingDialog.show(this);
        presenter.loadOperateItems(activityId, operateType);
    }

    @Override
    public void showOperateItems(List<OperateItemModel> result) {

        LoadingDialog.dismiss();
        // A null result only dismisses the dialog: the refresh animation is not finished here, and
        // view visibility stays as it was.
        if (result != null) {

            operateItems.clear();
            operateItems.addAll(result);
            adapter.notifyDataSetChanged();

            mOperateSmartRefresh.finishRefresh();

            // A success shows the list and hides the no-network view; the no-content view is left
            // as it is.
            mOperateSmartRefresh.setVisibility(View.VISIBLE);
            mCustomNoNetworkView.setVisibility(View.GONE);
        }

    }

    @Override
    public void finishRefresh() {
        mOperateSmartRefresh.finishRefresh();
    }

    @Override
    public void onLoadFailed(int code, String msg) {

        LoadingDialog.dismiss();
        mOperateSmartRefresh.finishRefresh();

        // Error code 15005 hides the list and shows the server message in the no-content view.
        // Every other code goes to RefreshViewHelper along with the refresh layout and the
        // no-network view.
        if (code == 15005) {

            mOperateSmartRefresh.setVisibility(View.GONE);
            mCustomNoContentView.setVisibility(View.VISIBLE);
            mCustomNoContentView.setContent(msg);
        } else {

            RefreshViewHelper.showNetworkError(code, mOperateSmartRefresh, mCustomNoNetworkView);

        }

    }

    /**
     * 发送带消息ID的事件
     */
    @Override
    public void onReloadClick() {
        // Posts an EventMessage carrying "1" and the current msgId, which may be null, on the
        // shared event bus.
        EventMessage message = new EventMessage("1", msgId);
        EventBusHelper.getInstance().post(message);
    }
}
