/*
 * Binds the fragment's list, empty-state view and root layout from the inflated layout into its
 * fields, and unbind clears them again; each binding can be unbound only once.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.ItemListView;

import butterknife.internal.Utils;

/**
 * 商品详情界面：商品图文详情
 */
public class GoodsConfigFragment_ViewBinding implements Unbinder {
  public GoodsConfigFragment target;

  @UiThread
  public GoodsConfigFragment_ViewBinding(GoodsConfigFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.lvDetailsList = Utils.findRequiredViewAsType(source, R.id.lv_details_list_show, "field 'lvDetailsList'", ItemListView.class);
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GoodsConfigFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.lvDetailsList = null;
    target.noContentView = null;
    target.llRootView = null;
  }
}
