/*
 * Ties CrowdProductInfoFragment's view fields and click methods to the views under a layout root,
 * and unbind releases them. The constructor looks up each view by id through Utils, and each
 * lookup throws when the view is missing or has the wrong type. The five clickable views are kept
 * in fields only so unbind can remove their listeners. unbind works once; a second call throws.
 */
package com.selsaro.wateraffairs.modules.crowdfunding.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.jpush.client.android.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selsaro.wateraffairs.modules.common.widget.FScrollView;
import com.selsaro.wateraffairs.modules.common.widget.slidedetails.SlideDetailsLayout;
import com.youth.banner.Banner;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

public class CrowdProductInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is what makes a repeated
   * unbind throw.
   */
  private CrowdProductInfoFragment target;

  /**
   * The clickable view fields below exist only so unbind can detach their listeners.
   */
  private View viewCrowdSupport;

  private View viewFabUpToTop;

  private View viewParam;

  private View viewPullUp;

  private View viewService;

  @UiThread
  public CrowdProductInfoFragment_ViewBinding(final CrowdProductInfoFragment target, View source) {
    this.target = target;

    // Temporary holder reused for each view that needs both a field and a listener, or only a
    // listener.
    View view;
    // The description string appears in the exception message when the view is missing or has the
    // wrong type.
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goodsName, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsDescribe = Utils.findRequiredViewAsType(source, R.id.tv_goodsDescribe, "field 'tvGoodsDescribe'", TextView.class);
    target.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
    target.tvParam = Utils.findRequiredViewAsType(source, R.id.tv_param, "field 'tvParam'", TextView.class);
    target.tvDeliverPlace = Utils.findRequiredViewAsType(source, R.id.tv_deliver_place, "field 'tvDeliverPlace'", TextView.class);
    target.slideDetailLayout = Utils.findRequiredViewAsType(source, R.id.slideDetailsLayout, "field 'slideDetailLayout'", SlideDetailsLayout.class);
    target.svScroll = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'svScroll'", FScrollView.class);
    // The button is looked up once, cast for the field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.fab_up_to_top, "field 'fabUpToTop' and method 'onClickFabUpSlide'");
    target.fabUpToTop = Utils.castView(view, R.id.fab_up_to_top, "field 'fabUpToTop'", FloatingActionButton.class);
    viewFabUpToTop = view;
    // Each listener forwards the click through doClick to the fragment method of the same name.
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFabUpSlide();
      }
    });
    target.bannerGoodsImage = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerGoodsImage'", Banner.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_oldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_newPrice, "field 'tvNewPrice'", TextView.class);
    target.tvCrowdStatus = Utils.findRequiredViewAsType(source, R.id.tv_crowd_status, "field 'tvCrowdStatus'", TextView.class);
    target.tvSupportNum = Utils.findRequiredViewAsType(source, R.id.tv_supportNum, "field 'tvSupportNum'", TextView.class);
    target.tvSalesPercent = Utils.findRequiredViewAsType(source, R.id.tv_salesPercent, "field 'tvSalesPercent'", TextView.class);
    target.tvCrowdNum = Utils.findRequiredViewAsType(source, R.id.tv_crowdNum, "field 'tvCrowdNum'", TextView.class);
    target.tvTimeRemain = Utils.findRequiredViewAsType(source, R.id.tv_timeRemain, "field 'tvTimeRemain'", TextView.class);
    target.tvCrowdReach = Utils.findRequiredViewAsType(source, R.id.tv_crowdReach, "field 'tvCrowdReach'", TextView.class);
    target.tvCrowdSendGoodsTime = Utils.findRequiredViewAsType(source, R.id.tv_crowdSendGoodsTime, "field 'tvCrowdSendGoodsTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_crowd_support, "field 'llCrowdSupport' and method 'onClickCrowdSupport'");
    target.llCrowdSupport = Utils.castView(view, R.id.ll_crowd_support, "field 'llCrowdSupport'", LinearLayout.class);
    viewCrowdSupport = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCrowdSupport();
      }
    });
    target.tvBuyNowTitle = Utils.findRequiredViewAsType(source, R.id.tv_buy_now_title, "field 'tvBuyNowTitle'", TextView.class);
    target.progressBarCrowdPercent = Utils.findRequiredViewAsType(source, R.id.progressBar_crowd_percent, "field 'progressBarCrowdPercent'", ProgressBar.class);
    // The pull-up text has a click handler but no fragment field, so only the listener is wired.
    view = Utils.findRequiredView(source, R.id.tv_pullUp, "method 'onClickPullUp'");
    viewPullUp = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPullUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer_service, "method 'onClickService'");
    viewService = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickService();
      }
    });
    // Uses the same numeric id as the fragment's @OnClick on onClickParam; the two must stay
    // equal.
    view = Utils.findRequiredView(source, 2131297095, "method 'onClickParam'");
    viewParam = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickParam();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before anything else, so a second call sees null and throws
    // IllegalStateException.
    CrowdProductInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, any fragment method that touches them would fail with a
    // NullPointerException, so the fragment must not update views after unbind.
    target.tvGoodsName = null;
    target.tvGoodsDescribe = null;
    target.tvSpecification = null;
    target.tvParam = null;
    target.tvDeliverPlace = null;
    target.slideDetailLayout = null;
    target.svScroll = null;
    target.fabUpToTop = null;
    target.bannerGoodsImage = null;
    target.tvOldPrice = null;
    target.tvNewPrice = null;
    target.tvCrowdStatus = null;
    target.tvSupportNum = null;
    target.tvSalesPercent = null;
    target.tvCrowdNum = null;
    target.tvTimeRemain = null;
    target.tvCrowdReach = null;
    target.tvCrowdSendGoodsTime = null;
    target.llCrowdSupport = null;
    target.tvBuyNowTitle = null;
    target.progressBarCrowdPercent = null;

    // Removing the listeners means these views can no longer call into the fragment after unbind.
    viewFabUpToTop.setOnClickListener(null);
    viewFabUpToTop = null;
    viewCrowdSupport.setOnClickListener(null);
    viewCrowdSupport = null;
    viewPullUp.setOnClickListener(null);
    viewPullUp = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewParam.setOnClickListener(null);
    viewParam = null;
  }
}
