/*
 * Connects a GoodsDetailsActivity to its layout. The constructor finds each required view by id,
 * assigns it to the activity's matching field, and wires the back and share views to onClickBack
 * and shareGoods. unbind is allowed once: it clears those fields and detaches both listeners, and
 * a second call throws.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollViewPager;
import com.selsaro.wateraffairs.modules.common.widget.indicator.PagerSlidingTabStrip;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class GoodsDetailsActivity_ViewBinding implements Unbinder {

  /**
   * Becomes null after unbind, and that null is what the repeat check in unbind tests.
   */
  public GoodsDetailsActivity target;

  @UiThread
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type makes these lookups throw, with the field name in the error
    // message, so every listed view must exist in the layout.
    target.llContentView = Utils.findRequiredViewAsType(
        source, 2131297060, "field 'llContentView'", LinearLayout.class);
    target.noNetworkView = Utils.findRequiredViewAsType(
        source, 2131296481, "field 'noNetworkView'", CustomNoNetworkView.class);
    target.noContentView =
        Utils.findRequiredViewAsType(source, 2131296480, "field 'noContentView'",
            CustomNoContentView.class);
    target.mToolBar =
        Utils.findRequiredViewAsType(source, 2131297727, "field 'mToolBar'", Toolbar.class);
    target.pagerSlidingTabStrip = Utils.findRequiredViewAsType(
        source, 2131297318, "field 'pagerSlidingTabStrip'",
        PagerSlidingTabStrip.class);
    target.tvTitle =
        Utils.findRequiredViewAsType(source, 2131298172, "field 'tvTitle'", TextView.class);
    target.vpContent = Utils.findRequiredViewAsType(
        source, 2131297262, "field 'vpContent'", NoScrollViewPager.class);
    // The back and share views are kept in fields so that unbind can detach their listeners.
    view = Utils.findRequiredView(source, 2131297018, "method 'onClickBack'");
    this.backButton = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, 2131296827, "method 'shareGoods'");
    this.shareButton = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.shareGoods();
      }
    });
  }


  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind fail on the null check.
    this.target = null;

    target.llContentView = null;
    target.noNetworkView = null;
    target.noContentView = null;
    target.mToolBar = null;
    target.pagerSlidingTabStrip = null;
    target.tvTitle = null;
    target.vpContent = null;

    // Detaching the listeners drops the views' references to the activity held through the
    // anonymous listeners.
    backButton.setOnClickListener(null);
    backButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
  }

  public View backButton;
  public View shareButton;
}
