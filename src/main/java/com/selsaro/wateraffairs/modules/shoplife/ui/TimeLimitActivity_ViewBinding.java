/*
 * Binds the views and click handlers of TimeLimitActivity for ButterKnife. The constructor looks
 * up each required view in source, casts it to the field's type, assigns it on the target and
 * attaches click handlers that call the activity's methods. unbind reverses this: it nulls the
 * fields and detaches the listeners. The constructor runs once and unbind once; a second unbind
 * throws IllegalStateException.
 */
package com.selsaro.wateraffairs.modules.shoplife.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.AnimationNestedScrollView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TimeLimitActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public TimeLimitActivity target;

  /**
   * Views with click listeners are kept so that unbind can detach those listeners.
   */
  public View scrollToTopView;

  public View sortDefaultView;

  public View sortPriceView;

  public View sortNewView;

  public View sortSellView;

  @UiThread
  public TimeLimitActivity_ViewBinding(final TimeLimitActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has the wrong type; the description
    // string appears in that error.
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.rlSearchRoot = Utils.findRequiredViewAsType(source, R.id.rl_search_root, "field 'rlSearchRoot'", RelativeLayout.class);
    target.mSvView = Utils.findRequiredViewAsType(source, R.id.svView_activity_order_list, "field 'mSvView'", AnimationNestedScrollView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_activity_order_list, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rlContentLayout = Utils.findRequiredViewAsType(source, R.id.rl_content_layout, "field 'rlContentLayout'", RelativeLayout.class);
    target.mRecycNormalShop = Utils.findRequiredViewAsType(source, R.id.recycNormalShop_fragment_shop_life_normal, "field 'mRecycNormalShop'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_search_product, "field 'mEditText'", EditText.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout_activity_all_shops, "field 'mConstraintLayout'", ConstraintLayout.class);
    // This view is both a field and a click target, so it is found once and then cast separately
    // for the field.
    view = Utils.findRequiredView(source, R.id.roundImg_scroll_to_top_activity_order_list, "field 'scrollToTop' and method 'onClickScrollToTop'");
    target.scrollToTop = Utils.castView(view, R.id.roundImg_scroll_to_top_activity_order_list, "field 'scrollToTop'", RoundedImageView.class);
    scrollToTopView = view;
    // DebouncingOnClickListener filters repeated clicks that arrive in quick succession before
    // calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickScrollToTop();
      }
    });
    target.noContentView = Utils.findRequiredViewAsType(source, R.id.no_content_view, "field 'noContentView'", CustomNoContentView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolBar'", Toolbar.class);
    target.mRvType = Utils.findRequiredViewAsType(source, R.id.rv_product_type, "field 'mRvType'", RecyclerView.class);
    target.mSbarIndicator = Utils.findRequiredViewAsType(source, R.id.sbar_indicator, "field 'mSbarIndicator'", SeekBar.class);
    target.noNetworkView = Utils.findRequiredViewAsType(source, R.id.no_network_view, "field 'noNetworkView'", CustomNoNetworkView.class);
    // The default and price tabs are found by the numeric ids given in the activity's @OnClick
    // annotations.
    view = Utils.findRequiredView(source, 2131297123, "method 'sortDefault'");
    sortDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortDefault();
      }
    });
    view = Utils.findRequiredView(source, 2131297125, "method 'sortPrice'");
    sortPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortPrice();
      }
    });
    // tv_sort_new is also the third entry of mTvSort below, so the same view is both a click
    // target and an array element.
    view = Utils.findRequiredView(source, R.id.tv_sort_new, "method 'sortNew'");
    sortNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortNew();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_value, "method 'sortSell'");
    sortSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortSell();
      }
    });
    // arrayFilteringNull drops null entries. Because every lookup here is required, all four
    // remain, in the order default, price, new, value, which matches the indices sortBy uses.
    target.mTvSort = Utils.arrayFilteringNull(new TextView[] { 
      Utils.findRequiredViewAsType(source, R.id.tv_sort_default, "field 'mTvSort'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_sort_price, "field 'mTvSort'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_sort_new, "field 'mTvSort'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv_sort_value, "field 'mTvSort'", TextView.class),
    });
    target.mImgSort = Utils.arrayFilteringNull(new ImageView[] { 
      Utils.findRequiredViewAsType(source, R.id.img_sort_default, "field 'mImgSort'", ImageView.class),
      Utils.findRequiredViewAsType(source, R.id.img_sort_price, "field 'mImgSort'", ImageView.class),
      Utils.findRequiredViewAsType(source, R.id.img_sort_new, "field 'mImgSort'", ImageView.class),
      Utils.findRequiredViewAsType(source, R.id.img_sort_value, "field 'mImgSort'", ImageView.class),
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLimitActivity target = this.target;
    // Fails on a second unbind, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views after unbind.
    target.rlSearch = null;
    target.rlSearchRoot = null;
    target.mSvView = null;
    target.mRefreshLayout = null;
    target.rlContentLayout = null;
    target.mRecycNormalShop = null;
    target.mEditText = null;
    target.mConstraintLayout = null;
    target.scrollToTop = null;
    target.noContentView = null;
    target.mToolBar = null;
    target.mRvType = null;
    target.mSbarIndicator = null;
    target.noNetworkView = null;
    target.mTvSort = null;
    target.mImgSort = null;

    // Detaches each click listener before the reference is dropped, so the views no longer call
    // back into the activity.
    scrollToTopView.setOnClickListener(null);
    scrollToTopView = null;
    sortDefaultView.setOnClickListener(null);
    sortDefaultView = null;
    sortPriceView.setOnClickListener(null);
    sortPriceView = null;
    sortNewView.setOnClickListener(null);
    sortNewView = null;
    sortSellView.setOnClickListener(null);
    sortSellView = null;
  }
}
