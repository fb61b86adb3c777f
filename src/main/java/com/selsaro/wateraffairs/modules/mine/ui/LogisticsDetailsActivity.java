/*
 * Shows tracking for an order: the waybill number and carrier name from intent extras, plus a step
 * list of StationRecord entries that LogisticsPresenter loads for the order id. Views are injected
 * through the @BindView fields. The presenter reports back through onItemsUpdated, which reverses
 * the records and appends them, or shows the no-content view when there are none. Tapping the copy
 * icon copies the waybill number to the clipboard.
 */
package com.selsaro.wateraffairs.modules.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.stepview.StepView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.CartChangeListener;
import unnamed.LogisticsPresenter;
import unnamed.StationRecord;

/**
 * 物流详情
 */
@Deprecated
public class LogisticsDetailsActivity extends BaseActivity implements CartChangeListener {

    @BindView(R.id.stepView)
    public StepView stepView;

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;//toolBar

    @BindView(R.id.tv_logistics_id)
    public TextView tvLogisticsId;//物流单号

    @BindView(R.id.tv_logistics_unit_name)
    public TextView tvLogisticsUnitName;//物流单位名称

    @BindView(R.id.no_content_view)
    public CustomNoContentView noContentView;

    /**
     * The same list instance is given to StepView; onBindView reads its size to hide the line
     * under the last row.
     */
    public List<StationRecord> stepItems = new ArrayList<>();

    public String logisticsId = "";//物流id

    public String logisticsUnitName = "";//物流单位名称

    /**
     * Zero means no order id came in, and initData then shows an error toast instead of loading.
     */
    public int orderId = 0;//订单id

    public LogisticsPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_details);
        // Sets up the toolbar with an empty title.
        setupToolbar(mToolBar, true, "");
        logisticsId = getIntent().getStringExtra("LogisticsID");
        logisticsUnitName = getIntent().getStringExtra("LogisticeUnit");
        orderId = getIntent().getIntExtra("OrderId", 0);
        initData();
    }

    public final void initData() {
        tvLogisticsId.setText(logisticsId);
        tvLogisticsUnitName.setText(logisticsUnitName);
        // The step view gets the still-empty list and its row binder before loading starts, so
        // results can be shown as soon as they arrive.
        stepView.setData(stepItems);
        stepView.setBindViewListener(new StepView.BindViewListener() {
            @Override
            public void onBindView(TextView textView, TextView textView2, View lineView, Object stepItem, int position) {
                // With three records: row 0 gets the accent color and rows 1 and 2 grey, and only
                // row 2 hides its connecting line.
                if (position == 0) {
                    textView.setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.text_grey_3));
                }
                if (position == stepItems.size() - 1) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }
                // Each item is cast to StationRecord: the station text goes in the first view and
                // the time in the second, both at 12sp.
                StationRecord temp = (StationRecord) stepItem;
                textView.setText(temp.getAcceptStation());
                textView.setTextSize(12f);
                textView2.setText(temp.getAcceptTime());
                textView2.setTextSize(12f);
                textView2.setTextColor(getResources().getColor(R.color.text_grey_3));
            }
        });
        presenter = new LogisticsPresenter(this, this);
        if (orderId != 0) {
            presenter.loadLogistics(orderId);
        } else {
            showShortToast("订单异常");
        }
    }

    /**
     * Reverses the incoming list in place, so the last record the presenter reported shows first
     * and gets the accent color. Records are appended to stepItems. A null or empty list shows a
     * toast and swaps the step view for the no-content view.
     */
    @Override
    public void onItemsUpdated(List<StationRecord> items) {
        if (items != null && items.size() > 0) {
            Collections.reverse(items);
            stepItems.addAll(items);
            stepView.setData(stepItems);
        } else {
            showShortToast("暂无物流详情");
            noContentView.setContent("暂无物流详情");
            stepView.setVisibility(View.GONE);
            noContentView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.img_copy_waybill_code)
    public void onClickCopyWaybill() {
        // Copies logisticsId, the waybill number taken from the intent.
        AndroidUtils.copyToClipboard(this, logisticsId);
        showShortToast("复制成功");
    }

}
