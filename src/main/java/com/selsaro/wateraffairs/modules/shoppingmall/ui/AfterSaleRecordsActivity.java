/*
 * Shows the after-sale request records for one order. onCreate reads the order number and id from
 * the launching Intent, shows the number, builds the presenter and the list, and then asks the
 * presenter to load records for the id. The presenter answers through showRecords, which either
 * shows the empty view or swaps the scroll content in and hands the list to the adapter.
 * showRecords and showEmptyView each make one of noContentView and svScrollContent visible and
 * hide the other.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.shoppingmall.model.AfterSoldRecordsItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.AfterSoldRecordsAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.AfterSoldRecordsPresenter;
import unnamed.AfterSoldRecordsView;
import unnamed.DensityUtils;

/**
 * 售后申请的记录
 * 1. 获得售后申请记录
 * 2. 显示售后申请的记录
 */
@Deprecated
public class AfterSaleRecordsActivity extends BaseActivity implements AfterSoldRecordsView {
    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.sv_scroll_content)
    public ScrollView svScrollContent;
    @BindView(R.id.number_sales_records_recycler_view)
    public RecyclerView recyclerView;

    public AfterSoldRecordsAdapter adapter;
    public List<AfterSoldRecordsItemModel> records = new ArrayList<>();
    public AfterSoldRecordsPresenter presenter;
    /**
     * Stays -1 when the Intent has no "OrderId" extra, and that -1 is passed on to loadRecords
     * unchanged.
     */
    public int orderId = -1;
    public String orderNo = "";

    @Override
    public void showError(int errno, String msg) {

    }

    @Override
    public void showRecords(List<AfterSoldRecordsItemModel> list) {
        // A null list and an empty list are treated the same: both end in the empty view.
        if (list == null || list.size() == 0) {
            showEmptyView();
            return;
        }
        noContentView.setVisibility(View.GONE);
        svScrollContent.setVisibility(View.VISIBLE);
        // Keeps the presenter's list object itself, so the adapter and this field share it from
        // here on.
        this.records = list;
        adapter.setData(records);
        adapter.notifyDataSetChanged();
    }

    @BindView(R.id.no_content_view)
    public CustomNoContentView noContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersoldrecords);
        setupToolbar(mToolBar, true, "");
        // If the "OrderNo" extra is missing, getStringExtra returns null and the concatenation
        // below shows the text "null".
        orderNo = getIntent().getStringExtra("OrderNo");
        orderId = getIntent().getIntExtra("OrderId", -1);
        tvOrderNo.setText("" + orderNo);

        presenter = new AfterSoldRecordsPresenter(this, this);

        // The adapter must exist before loadRecords is called, because showRecords calls methods
        // on it as soon as records arrive.
        initRecyclerView();

        presenter.loadRecords(orderId);
    }

    public final void initRecyclerView() {
        adapter = new AfterSoldRecordsAdapter(this);
        adapter.setData(records);
        recyclerView.setAdapter(adapter);
        // Scrolling is turned off on the layout manager, so the RecyclerView does not scroll its
        // rows itself.
        NoScrollLinearLayout linearLayoutManager = new NoScrollLinearLayout(this);
        linearLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds a horizontal divider between rows, using the base line colour and an inset of 15dp
        // converted to pixels.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getHostActivity())
                .j(getResources().getColor(R.color.base_line_color))
                .p(2131165297)
                .u(DensityUtils.dp2px(this, 15.0F), 0).s());
        adapter.setOnItemClickListener((h, view, position) -> {

        });
    }

    public final void showEmptyView() {
        noContentView.setVisibility(View.VISIBLE);
        svScrollContent.setVisibility(View.GONE);
        // Sets the message and logo each time it is shown, so it does not rely on what the view
        // last held.
        noContentView.setContent("暂无申请记录 ~");
        noContentView.setLogo(2131230859);
    }

    @BindView(R.id.ll_order_no)
    public LinearLayout linearLayoutOrderNum;
    @BindView(R.id.tv_order_no)
    public TextView tvOrderNo;


    @Override
    public void hideLoading() {
    }
}
