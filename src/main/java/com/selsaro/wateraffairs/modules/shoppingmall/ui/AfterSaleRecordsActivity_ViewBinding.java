package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;

import unnamed.ViewFinder;

public class AfterSaleRecordsActivity_ViewBinding implements Unbinder {
  public AfterSaleRecordsActivity target;

  @UiThread
  public AfterSaleRecordsActivity_ViewBinding(AfterSaleRecordsActivity target, View source) {
    this.target = target;

    target.mToolBar = ViewFinder.find(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.svScrollContent = ViewFinder.find(source, R.id.sv_scroll_content, "field 'svScrollContent'", ScrollView.class);
    target.recyclerView = ViewFinder.find(source, R.id.number_sales_records_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noContentView = ViewFinder.find(source, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);
    target.linearLayoutOrderNum = ViewFinder.find(source, R.id.ll_order_no, "field 'linearLayoutOrderNum'", LinearLayout.class);
    target.tvOrderNo = ViewFinder.find(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
  }
}
