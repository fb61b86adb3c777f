/*
 * Connects GroupProductDetailsActivity to its inflated layout. The constructor looks up each bound
 * view by resource id and attaches click listeners for the back and share icons, and unbind clears
 * all of them again. Content views are looked up as optional, so a layout without one leaves that
 * field null, but the two clickable icons are required and a missing one fails during
 * construction. unbind may run only once; a second call throws IllegalStateException.
 */
package com.selsaro.wateraffairs.modules.groups.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollViewPager;
import com.selsaro.wateraffairs.modules.common.widget.indicator.PagerSlidingTabStrip;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class GroupProductDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  public GroupProductDetailsActivity target;

  /**
   * Back icon, kept so unbind can remove its listener.
   */
  public View view2131297018;

  /**
   * Share icon, kept so unbind can remove its listener.
   */
  public View view2131296827;

  @UiThread
  public GroupProductDetailsActivity_ViewBinding(final GroupProductDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findOptionalViewAsType returns null instead of failing when the id is absent, and casts the
    // view to the given class.
    target.llContentView = Utils.findOptionalViewAsType(source, R.id.ll_content_view, "field 'llContentView'", LinearLayout.class);
    target.noNetworkView = Utils.findOptionalViewAsType(source, R.id.ncv_no_network_view, "field 'noNetworkView'", CustomNoNetworkView.class);
    target.noContentView = Utils.findOptionalViewAsType(source, R.id.ncv_no_content, "field 'noContentView'", CustomNoContentView.class);
    target.mToolBar = Utils.findOptionalViewAsType(source, R.id.my_toolbar, "field 'mToolBar'", Toolbar.class);
    target.pagerSlidingTabStrip = Utils.findOptionalViewAsType(source, R.id.pager_sliding_tab_strip, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_description_title, "field 'tvTitle'", TextView.class);
    target.vpContent = Utils.findOptionalViewAsType(source, R.id.vp_content, "field 'vpContent'", NoScrollViewPager.class);
    // findRequiredView throws if the view is missing; the method name in the string only labels
    // that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view2131297018 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'shareGoods'");
    view2131296827 = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.shareGoods();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupProductDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the null check above rejects any second call.
    this.target = null;

    target.llContentView = null;
    target.noNetworkView = null;
    target.noContentView = null;
    target.mToolBar = null;
    target.pagerSlidingTabStrip = null;
    target.tvTitle = null;
    target.vpContent = null;

    view2131297018.setOnClickListener(null);
    view2131297018 = null;
    view2131296827.setOnClickListener(null);
    view2131296827 = null;
  }
}
