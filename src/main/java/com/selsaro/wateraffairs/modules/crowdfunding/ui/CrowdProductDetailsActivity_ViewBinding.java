/*
 * Binds seven view fields of CrowdProductDetailsActivity from the layout root. It routes clicks on
 * the back and share views to onClickBack and shareGoods. unbind nulls those fields, detaches both
 * listeners, and throws if the binding was already cleared.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class CrowdProductDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is what the already-cleared check tests.
   */
  public CrowdProductDetailsActivity target;

  /**
   * Both click views are kept here only so unbind can detach their listeners; the activity has no
   * fields for them.
   */
  public View viewBack;

  public View viewShare;

  @UiThread
  public CrowdProductDetailsActivity_ViewBinding(final CrowdProductDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted field name if the id is absent from the layout or the
    // view has the wrong class. Any layout used with this activity must therefore contain all
    // seven ids.
    target.llContentView = Utils.findRequiredViewAsType(source, R.id.ll_content_view, "field 'llContentView'", LinearLayout.class);
    target.noNetworkView = Utils.findRequiredViewAsType(source, R.id.no_network_view, "field 'noNetworkView'", CustomNoNetworkView.class);
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pagerSlidingTabStrip, "field 'pagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", NoScrollViewPager.class);
    // The description names the handler method, so a missing back view reports onClickBack. The
    // local 'view' is reused for the share lookup, which is why it is saved in viewBack first.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_share, "method 'shareGoods'");
    viewShare = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareGoods();
      }
    });
  }

  @Override
  public void unbind() {
    CrowdProductDetailsActivity target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContentView = null;
    target.noNetworkView = null;
    target.noContentView = null;
    target.mToolBar = null;
    target.pagerSlidingTabStrip = null;
    target.tvTitle = null;
    target.vpContent = null;

    // Removing the listeners stops these views from calling into the activity captured by the
    // constructor after unbinding.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
