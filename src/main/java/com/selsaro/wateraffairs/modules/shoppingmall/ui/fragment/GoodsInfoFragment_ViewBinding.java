/*
 * Connects the fragment's product-info layout to its fields and click handlers. The constructor
 * finds each view by id and stores it on the fragment; for clickable views it also sets a listener
 * that calls one of the fragment's methods. unbind reverses this: it nulls the fragment's fields,
 * removes every listener and drops the binding's own view references. Views that exist only as
 * click targets are kept in this class rather than in the fragment. A second unbind call throws.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.widget.FScrollView;
import com.selsaro.wateraffairs.modules.common.widget.slidedetails.SlideDetailsLayout;
import com.selsaro.wateraffairs.modules.shoplife.custom.CustomProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;

import unnamed.ViewClickListener;
import butterknife.internal.Utils;

/**
 * 商品详情界面：商品信息
 */
public class GoodsInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind, which uses it to detect a repeated
   * call.
   */
  public GoodsInfoFragment target;

  /**
   * Each of these eleven views gets a click listener in the constructor; they are kept here so
   * unbind can detach those listeners.
   */
  public View marketingView;
  public View fabUpToTopView;
  public View commentView;
  public View joinCartView;
  public View buyNowView;
  public View timeLimitView;
  /**
   * pullUpView through specView have no matching fragment field and are referenced only from this
   * binding.
   */
  public View pullUpView;
  public View serviceView;
  public View toCartView;
  public View paramView;
  public View specView;

  /**
   * Runs on the UI thread, as annotated. source must be the inflated root containing every id
   * below; the first missing id throws, and the views after it are left unbound.
   */
  @UiThread
  public GoodsInfoFragment_ViewBinding(GoodsInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsDescribe = Utils.findRequiredViewAsType(source, R.id.tv_goods_describe, "field 'tvGoodsDescribe'", TextView.class);
    target.tvMarketingName = Utils.findRequiredViewAsType(source, R.id.tv_marketing_name, "field 'tvMarketingName'", TextView.class);
    target.bannerGoodsImage = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerGoodsImage'", Banner.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tvOldPrice'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
    // Clickable views take two steps: findRequiredView fetches the plain View for the listener,
    // then castView checks its type before it is stored on the fragment. Six stored fields get
    // listeners this way, from llMarketing to mRlTimeLimit.
    marketingView = Utils.findRequiredView(source, R.id.ll_marketing, "field 'llMarketing' and method 'onClickPromotion'");
    target.llMarketing = Utils.castView(marketingView, R.id.ll_marketing, "field 'llMarketing'", LinearLayout.class);
    // The anonymous listener captures the constructor's target parameter, not the field, so it
    // keeps calling this fragment until unbind removes it.
    marketingView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickPromotion();
      }
    });
    target.tvMarketingFetch = Utils.findRequiredViewAsType(source, R.id.tv_marketing_fetch, "field 'tvMarketingFetch'", TextView.class);
    target.rlMarketingLeft = Utils.findRequiredViewAsType(source, R.id.rl_marketing_left, "field 'rlMarketingLeft'", RelativeLayout.class);
    target.tvMarketingAmount = Utils.findRequiredViewAsType(source, R.id.tv_marketing_amount, "field 'tvMarketingAmount'", TextView.class);
    target.tvMarketingAmountRmb = Utils.findRequiredViewAsType(source, R.id.tv_marketing_amount_rmb, "field 'tvMarketingAmountRmb'", TextView.class);
    target.tvPostageDescribe = Utils.findRequiredViewAsType(source, R.id.tv_postage_describe, "field 'tvPostageDescribe'", TextView.class);
    target.tvSalesNum = Utils.findRequiredViewAsType(source, R.id.tv_sales_num, "field 'tvSalesNum'", TextView.class);
    target.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
    target.tvParam = Utils.findRequiredViewAsType(source, R.id.tv_param, "field 'tvParam'", TextView.class);
    target.tvDeliverPlace = Utils.findRequiredViewAsType(source, R.id.tv_deliver_place, "field 'tvDeliverPlace'", TextView.class);
    target.slideDetailLayout = Utils.findRequiredViewAsType(source, R.id.slideDetailLayout, "field 'slideDetailLayout'", SlideDetailsLayout.class);
    target.svScroll = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'svScroll'", FScrollView.class);
    fabUpToTopView = Utils.findRequiredView(source, R.id.fab_up_to_top, "field 'fabUpToTop' and method 'onClickFabUpSlide'");
    target.fabUpToTop = Utils.castView(fabUpToTopView, R.id.fab_up_to_top, "field 'fabUpToTop'", RoundedImageView.class);
    fabUpToTopView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickFabUpSlide();
      }
    });
    commentView = Utils.findRequiredView(source, R.id.ll_comment_view, "field 'llCommentView' and method 'onClickCommentList'");
    target.llCommentView = Utils.castView(commentView, R.id.ll_comment_view, "field 'llCommentView'", LinearLayout.class);
    commentView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickCommentList();
      }
    });
    target.recyclerCommentList = Utils.findRequiredViewAsType(source, R.id.recycler_comment_list, "field 'recyclerCommentList'", RecyclerView.class);
    target.llEmptyComment = Utils.findRequiredViewAsType(source, R.id.ll_empty_comment, "field 'llEmptyComment'", LinearLayout.class);
    target.llFineComment = Utils.findRequiredViewAsType(source, R.id.ll_fine_comment, "field 'llFineComment'", LinearLayout.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    // These two are stored as plain View with no type check, because findRequiredView performs no
    // cast.
    target.lineGoodDetailComment = Utils.findRequiredView(source, R.id.line_good_detail_comment, "field 'lineGoodDetailComment'");
    target.viewComment = Utils.findRequiredView(source, R.id.view_comment, "field 'viewComment'");
    target.tvCartCount = Utils.findRequiredViewAsType(source, R.id.tv_cart_count, "field 'tvCartCount'", TextView.class);
    target.tvSoldoutOrOfflineView = Utils.findRequiredViewAsType(source, R.id.tv_soldout_or_offline_view, "field 'tvSoldoutOrOfflineView'", TextView.class);
    joinCartView = Utils.findRequiredView(source, R.id.tv_join_cart, "field 'tvJoinCart' and method 'onClickJoinCart'");
    target.tvJoinCart = Utils.castView(joinCartView, R.id.tv_join_cart, "field 'tvJoinCart'", TextView.class);
    joinCartView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickJoinCart();
      }
    });
    buyNowView = Utils.findRequiredView(source, R.id.tv_buy_now, "field 'tvBuyNow' and method 'onClickBuyNow'");
    target.tvBuyNow = Utils.castView(buyNowView, R.id.tv_buy_now, "field 'tvBuyNow'", TextView.class);
    buyNowView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickBuyNow();
      }
    });
    target.mTvTimeLimitTime = Utils.findRequiredViewAsType(source, R.id.tv_time_limit_time, "field 'mTvTimeLimitTime'", TextView.class);
    timeLimitView = Utils.findRequiredView(source, R.id.rl_time_limit, "field 'mRlTimeLimit' and method 'jumpTimeLimit'");
    target.mRlTimeLimit = Utils.castView(timeLimitView, R.id.rl_time_limit, "field 'mRlTimeLimit'", RelativeLayout.class);
    timeLimitView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.jumpTimeLimit();
      }
    });
    target.mCustomProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_action, "field 'mCustomProgressBar'", CustomProgressBar.class);

    // The remaining five views are only click targets, so the fragment gets no field for them and
    // the error text names just the method.
    pullUpView = Utils.findRequiredView(source, R.id.iv_slide_pull_up, "method 'onClickPullUp'");
    pullUpView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickPullUp();
      }
    });

    serviceView = Utils.findRequiredView(source, R.id.ll_service_detail, "method 'onClickService'");
    serviceView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickService();
      }
    });

    toCartView = Utils.findRequiredView(source, R.id.iv_go_cart, "method 'onClickToCart'");
    toCartView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickToCart();
      }
    });

    paramView = Utils.findRequiredView(source, R.id.ll_param, "method 'onClickParam'");
    paramView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickParam();
      }
    });

    specView = Utils.findRequiredView(source, R.id.ll_specification, "method 'startSpec'");
    specView.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View view) {
        target.startSpec();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    GoodsInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before anything else means a second call fails at the check above instead
    // of running the teardown twice.
    this.target = null;

    // Every view the constructor stored on the fragment, 33 fields in all, is set back to null so
    // the fragment no longer holds them.
    target.tvGoodsName = null;
    target.tvGoodsDescribe = null;
    target.tvMarketingName = null;
    target.bannerGoodsImage = null;
    target.tvOldPrice = null;
    target.tvNewPrice = null;
    target.llMarketing = null;
    target.tvMarketingFetch = null;
    target.rlMarketingLeft = null;
    target.tvMarketingAmount = null;
    target.tvMarketingAmountRmb = null;
    target.tvPostageDescribe = null;
    target.tvSalesNum = null;
    target.tvSpecification = null;
    target.tvParam = null;
    target.tvDeliverPlace = null;
    target.slideDetailLayout = null;
    target.svScroll = null;
    target.fabUpToTop = null;
    target.llCommentView = null;
    target.recyclerCommentList = null;
    target.llEmptyComment = null;
    target.llFineComment = null;
    target.tvCommentCount = null;
    target.lineGoodDetailComment = null;
    target.viewComment = null;
    target.tvCartCount = null;
    target.tvSoldoutOrOfflineView = null;
    target.tvJoinCart = null;
    target.tvBuyNow = null;
    target.mTvTimeLimitTime = null;
    target.mRlTimeLimit = null;
    target.mCustomProgressBar = null;

    // Each listener still references the fragment through its captured parameter, so it is
    // detached here before the view reference is dropped.
    marketingView.setOnClickListener(null);
    marketingView = null;
    fabUpToTopView.setOnClickListener(null);
    fabUpToTopView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    joinCartView.setOnClickListener(null);
    joinCartView = null;
    buyNowView.setOnClickListener(null);
    buyNowView = null;
    timeLimitView.setOnClickListener(null);
    timeLimitView = null;
    pullUpView.setOnClickListener(null);
    pullUpView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    toCartView.setOnClickListener(null);
    toCartView = null;
    paramView.setOnClickListener(null);
    paramView = null;
    specView.setOnClickListener(null);
    specView = null;
  }
}
