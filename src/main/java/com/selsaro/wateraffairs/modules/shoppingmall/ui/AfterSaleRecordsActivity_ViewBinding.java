/*
 * Binds the views of AfterSaleRecordsActivity to its @BindView fields and clears them again. The
 * constructor looks up each view by id in the given root and casts it to the field's type.
 * ButterKnife's findRequiredViewAsType throws if an id is absent, so a layout without one of these
 * six ids fails here. unbind nulls the same fields and works only once.
 */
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

import butterknife.internal.Utils;

public class AfterSaleRecordsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks these bindings as already cleared.
   */
  public AfterSaleRecordsActivity target;

  @UiThread
  public AfterSaleRecordsActivity_ViewBinding(AfterSaleRecordsActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.svScrollContent = Utils.findRequiredViewAsType(source, R.id.sv_scroll_content, "field 'svScrollContent'", ScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.number_sales_records_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);
    target.linearLayoutOrderNum = Utils.findRequiredViewAsType(source, R.id.ll_order_no, "field 'linearLayoutOrderNum'", LinearLayout.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
  }

  /**
   * Clears the bound fields and drops the click listeners, which hold the activity.
   */
  @Override
  public void unbind() {
    // Reads the target into a local first, because the field is cleared just below while the local
    // is still needed to null the views.
    AfterSaleRecordsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this before the views makes a second unbind call fail at the null check above
    // instead of running again.
    this.target = null;
    target.mToolBar = null;
    target.svScrollContent = null;
    target.recyclerView = null;
    target.noContentView = null;
    target.linearLayoutOrderNum = null;
    target.tvOrderNo = null;
  }
}
