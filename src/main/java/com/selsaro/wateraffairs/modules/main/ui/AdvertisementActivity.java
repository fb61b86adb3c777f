/*
 * Shows the image list for the water company saved in LocationPrefs, fetched through
 * AroundPresenter and drawn by AdvertisementAdapter inside a pull-to-refresh layout. initData
 * creates the presenter, sets up refresh and list, reads the company id and starts the first load;
 * pulling down and the no-network reload button repeat that load. Results return through the
 * AroundView callbacks, which fill the list, show the empty-state view, or pass the error to
 * RefreshViewHelper.
 */
package com.selsaro.wateraffairs.modules.main.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.main.model.AroundItemModel;
import com.selsaro.wateraffairs.modules.main.model.AroundModel;
import com.selsaro.wateraffairs.modules.main.ui.adapter.AdvertisementAdapter;
import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.AroundPresenter;
import unnamed.AroundView;
import unnamed.EventBusHelper;
import unnamed.LoadingDialog;
import unnamed.LocationPrefs;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import unnamed.RefreshViewHelper;

/**
 * 周边广告
 */
@Deprecated
public class AdvertisementActivity extends BaseActivity implements AroundView, CustomNoNetworkView.OnReloadClickListener {
    /**
     * The M tool bar.
     */
    @BindView(R.id.tool_bar)
    public Toolbar mToolBar;

    /**
     * 无网络状态显示的空洞view
     */
    @BindView(R.id.no_network_view)
    public CustomNoNetworkView noNetworkView;
    /**
     * Empty-state view that replaces the refresh layout when a load returns no images.
     */
    @BindView(R.id.no_content_view)
    public CustomNoContentView noContentView;

    /**
     * The Recycler watermeter.
     */
    @BindView(R.id.recycler_watermeter)
    public RecyclerView mRecyclerWatermeter;

    /**
     * The M refresh layout.
     */
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    /**
     * The Adapter.
     */
    public AdvertisementAdapter adapter;
    /**
     * The Image items.
     */
    public List<AroundItemModel> imageItems = new ArrayList<>();

    /**
     * The Presenter.
     */
    public AroundPresenter presenter;

    /**
     * Stays -1 until initData parses the saved company's id; onReload checks it so no request goes
     * out before a company is known.
     */
    public int companyId = -1;

    @Override
    public void onReload() {
        // Both views are reset before the request so the result callbacks decide what ends up
        // visible; when offline, only a toast appears.
        if (AndroidUtils.isNetworkConnected(this)) {
            refreshLayout.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            LoadingDialog.showWithMessage(AdvertisementActivity.this, "");
            if (companyId != -1) {
                presenter.loadAround(companyId);
            }
        } else {
            showShortToast(getResources().getString(R.string.check_network_again));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        setupToolbar(mToolBar, true, "");
        noContentView.setContent("商家入驻中，敬请期待~");
        noContentView.setLogo(R.mipmap.ic_no_coupons);
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unsubscribes only on the final stop of a finishing activity, and only when registered,
        // so merely backgrounding the screen keeps any subscription.
        if (isFinishing() && EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().unregister(this);
        }
    }

    public final void initData() {
        noNetworkView.setOnClickReloadListener(this);
        // The presenter exists before setupRefresh and the load that use it, and setupRecycler
        // runs before the load so showAround finds an adapter.
        presenter = new AroundPresenter(getHostActivity(), this);
        setupRefresh();
        setupRecycler();
        LoadingDialog.show(this);
        CompanyInfoModel companyInfoModel = LocationPrefs.getChoosedCompany(this);
        // With no saved company, or one with an empty id, the screen shows a toast and closes
        // without loading; otherwise the id must be a decimal integer string for parseInt.
        if (companyInfoModel == null || companyInfoModel.getId().isEmpty()) {
            showShortToast("未选择水司");
            finish();
            return;
        }
        companyId = Integer.parseInt(companyInfoModel.getId());
        presenter.loadAround(companyId);
    }

    public final void setupRecycler() {
        adapter = new AdvertisementAdapter(this);
        adapter.setData(imageItems);
        mRecyclerWatermeter.setAdapter(adapter);

        NoScrollLinearLayout layoutManager = new NoScrollLinearLayout(this);
        layoutManager.setScrollEnabled(true);
        mRecyclerWatermeter.setLayoutManager(layoutManager);

        // The divider builder gets the colorDivider colour through j and the dp_10 resource
        // through p; s produces the decoration.
        RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.a(this)
                .j(getResources().getColor(R.color.colorDivider))
                .p(R.dimen.dp_10).s();
        mRecyclerWatermeter.addItemDecoration(divider);
    }

    public final void setupRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadAround(companyId);//获取周边广告
            }
        });
    }


    @Override
    public void onRequestFailed(int errorCode, String error) {
        // Ends the refresh animation as failed, then hands the error code, the refresh layout and
        // the no-network view to RefreshViewHelper.
        refreshLayout.finishRefresh(false);
        RefreshViewHelper.showNetworkError(errorCode, refreshLayout, noNetworkView);
    }

    @Override
    public void showAround(AroundModel iDatas) {
        refreshLayout.finishRefresh(true);
        // A null response, a null list or an empty list all count as no content: the list is
        // hidden and the empty-state view shown.
        if (iDatas == null || iDatas.getImageList() == null || iDatas.getImageList().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            noContentView.setVisibility(View.VISIBLE);
            return;
        }

        imageItems.clear();
        refreshLayout.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);

        imageItems.addAll(iDatas.getImageList());
        // imageItems keeps its own list of the new items, while the adapter receives the response
        // list itself.
        adapter.setData(iDatas.getImageList());
        adapter.notifyDataSetChanged();
    }
}
