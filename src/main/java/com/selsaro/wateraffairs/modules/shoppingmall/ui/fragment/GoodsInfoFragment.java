/*
 * Renders the detail page for one goods item: a banner, price and spec labels, marketing or coupon
 * bar, comments, cart badge and, for seckill items, a countdown with a sold-progress bar. The host
 * GoodsDetailsActivity pushes data in through bindGoods, which overwrites goodsModel and redraws
 * every section from it. The fragment also acts as the GoodsActionListener for its own
 * CartOperator, so the cart, buy-now and coupon results come back to the callbacks here and patch
 * goodsModel in place. A user who is not logged in is sent to SMS login with a type code and a
 * comma-joined parameter string; handleLoginInfo later parses that same string to resume the
 * action.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.client.android.R;

import com.google.gson.Gson;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.modules.common.widget.FScrollView;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.common.widget.dialog.ShopLifeAddToCartDialog;
import com.selsaro.wateraffairs.modules.common.widget.dialog.ShopLifeCommodityParameterDialog;
import com.selsaro.wateraffairs.modules.common.widget.slidedetails.SlideDetailsLayout;
import com.selsaro.wateraffairs.modules.shoplife.custom.CustomProgressBar;
import com.selsaro.wateraffairs.modules.shoplife.ui.ShopLifeCommodityListActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommentItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.CommodityDetailsLoginInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GenericGoodsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.GoodsDetailsModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.MarketingModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.PreOrderInfoModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.CommitOrderActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeCommodityCommentListActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeMyCartActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.CommentListAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.Logger;

import java.util.ArrayList;
import java.util.List;

import unnamed.CartOperator;
import unnamed.CartState;
import unnamed.GoodsActionListener;
import unnamed.GoodsDetailsViewHelper;
import unnamed.LoginUtils;
import unnamed.MarketingViewHelper;
import unnamed.PriceFormatter;
import unnamed.StringUtils;
import unnamed.TimeFormatter;

/**
 * Host must be a GoodsDetailsActivity, since onAttach and initData both cast to it. initData must
 * run before bindGoods, because bindGoods uses configFragment, commentAdapter and cartOperator,
 * which initData creates.
 */
@Deprecated
public class GoodsInfoFragment extends BaseFragment implements SlideDetailsLayout.OnSlideDetailsListener, GoodsActionListener {
    /**
     * Tag used when logging stock levels in onAddedToCart.
     */
    public final String logTag = "GoodsInfoFragment";
    @BindView(R.id.banner)
    public Banner bannerGoodsImage;

    @BindView(R.id.tv_join_cart)
    public TextView tvJoinCart;
    @BindView(R.id.tv_soldout_or_offline_view)
    public TextView tvSoldoutOrOfflineView;
    @BindView(R.id.tv_buy_now)
    public TextView tvBuyNow;
    @BindView(R.id.tv_goods_name)
    public TextView tvGoodsName;
    @BindView(R.id.tv_goods_describe)
    public TextView tvGoodsDescribe;
    @BindView(R.id.tv_postage_describe)
    public TextView tvPostageDescribe;
    /**
     * Kept from createContentView; nothing else in this class reads it.
     */
    public LayoutInflater inflater;
    @BindView(R.id.tv_sales_num)
    public TextView tvSalesNum;
    @BindView(R.id.tv_new_price)
    public TextView tvNewPrice;
    @BindView(R.id.tv_old_price)
    public TextView tvOldPrice;
    @BindView(R.id.ll_marketing)
    public LinearLayout llMarketing;
    @BindView(R.id.tv_marketing_name)
    public TextView tvMarketingName;

    @BindView(R.id.tv_marketing_amount)
    public TextView tvMarketingAmount;


    @BindView(R.id.tv_marketing_amount_rmb)
    public TextView tvMarketingAmountRmb;

    @BindView(R.id.tv_marketing_fetch)
    public TextView tvMarketingFetch;
    @BindView(R.id.tv_specification)
    public TextView tvSpecification;
    @BindView(R.id.tv_param)
    public TextView tvParam;

    @BindView(R.id.rl_marketing_left)
    public RelativeLayout rlMarketingLeft;
    @BindView(R.id.tv_deliver_place)
    public TextView tvDeliverPlace;

    @BindView(R.id.fab_up_to_top)
    public RoundedImageView fabUpToTop;

    @BindView(R.id.tv_comment_count)
    public TextView tvCommentCount;

    @BindView(R.id.ll_comment_view)
    public LinearLayout llCommentView;


    /**
     * Set in onAttach, so it is non-null from attach onward and is used as the anchor for login
     * redirects and order launches.
     */
    public GoodsDetailsActivity detailsActivity;

    public FragmentManager childFragmentManager;
    /**
     * Child fragment that shows the detail image list below the slide panel; updateContent writes
     * into it and the up-to-top button scrolls it.
     */
    public GoodsConfigFragment configFragment;

    /**
     * Starts as an empty model rather than null, so the null checks before the first bindGoods
     * fall through to getProduct() instead of failing on the model itself.
     */
    public GenericGoodsModel goodsModel = new GenericGoodsModel();

    /**
     * Runs the cart, buy-now and coupon requests and reports results back through this fragment's
     * GoodsActionListener methods.
     */
    public CartOperator cartOperator;

    @BindView(R.id.ll_fine_comment)
    public LinearLayout llFineComment;

    /**
     * The same list instance is handed to the adapter in initCommentList; bindCommentSection
     * receives the adapter, not this list.
     */
    public List<CommentItemModel> comments = new ArrayList<>();
    @BindView(R.id.recycler_comment_list)
    public RecyclerView recyclerCommentList;
    public CommentListAdapter commentAdapter;
    /**
     * Index of the last spec picked in the spec dialog; it is passed back in so the dialog reopens
     * on the same spec, and bindProductInfo resets it to 0 for a new product.
     */
    public int selectedPosition = 0;

    @BindView(R.id.ll_empty_comment)
    public LinearLayout llEmptyComment;
    @BindView(R.id.line_good_detail_comment)
    public View lineGoodDetailComment;
    @BindView(R.id.v_comment)
    public View viewComment;

    @BindView(R.id.tv_cart_count)
    public TextView tvCartCount;
    @BindView(R.id.slide_detail_layout)
    public SlideDetailsLayout slideDetailLayout;

    @BindView(R.id.sv_scroll)
    public FScrollView svScroll;

    /**
     * Only set when a seckill item has less than a day left; onDestroy cancels it so onTick stops
     * writing to views.
     */
    public CountDownTimer countDownTimer;


    @BindView(R.id.custom_progress_bar)
    public CustomProgressBar mCustomProgressBar;

    @BindView(R.id.tv_time_limit_time)
    public TextView mTvTimeLimitTime;

    @BindView(R.id.rl_time_limit)
    public RelativeLayout mRlTimeLimit;


    /**
     * Values passed to the spec dialog as its select mode: 0 for the add-to-cart entry and 1 for
     * the spec row.
     */
    public final int specModeCart = 0;
    public final int specModeBuy = 1;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        // Inflated with a null parent, so layout params on the root of fragment_goods_info are not
        // applied from any container.
        return inflater.inflate(R.layout.fragment_goods_info, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Passes this fragment as the listener, which is how onAddedToCart, onPreOrderInfo,
        // onCouponReceived and onActionFailed get called.
        this.cartOperator = new CartOperator((GoodsDetailsActivity) getActivity(), this);
        slideDetailLayout.setOnSlideDetailsListener(this);
        // init fragment
        initConfigFragment();

        // Must come before any bindGoods, because bindProductInfo hands commentAdapter to
        // bindCommentSection.
        initCommentList();

        // Starts the page at the top of the scroll view.
        svScroll.smoothScrollTo(0, 0);

    }

    /**
     * isJoinCart decides what the dialog's pay button does in onPayNow (add to cart or buy now);
     * selectMode is passed to the dialog unchanged.
     */
    public final void showSpecDialog(boolean isJoinCart, int selectMode) {
        // The dialog opens only when the product has at least one spec; with none, the click does
        // nothing.
        if (goodsModel != null && goodsModel.getProduct() != null && goodsModel.getProduct().spc != null && goodsModel.getProduct().spc.size() != 0) {
            List<ProductSpecificationModel> mulSpecs = goodsModel.getProduct().spc;
            // The first banner image is used as the dialog thumbnail.
            String image = goodsModel.getProduct().fileUrl.get(0);

            ShopLifeAddToCartDialog dialog = ShopLifeAddToCartDialog.showDialog(getActivity(), mulSpecs, image, "", new ShopLifeAddToCartDialog.AddToCartCallback() {
                @Override
                public void onSpecificationSelected(ProductSpecificationModel specifications, int specificationIndex) {
                    // Picking a spec in the dialog also rewrites the page's price and spec labels,
                    // so the page matches the dialog after it closes.
                    selectedPosition = specificationIndex;


                    // A zero promotion price shows the R.string.wu text instead of a formatted
                    // price.
                    if (specifications.promotion != 0d) {
                        tvNewPrice.setText(PriceFormatter.formatPrice("" + specifications.promotion));
                    } else {
                        tvNewPrice.setText(getActivity().getString(R.string.wu));
                    }

                    // For a seckill product the old price is labelled as the selling price;
                    // otherwise as the market price.
                    if (specifications.price != 0d) {
                        String price = PriceFormatter.formatCurrency(getActivity(), specifications.price);
                        if ("seckill".equals(goodsModel.getProduct().marketType)) {
                            tvOldPrice.setText("售卖价：" + price);
                        } else {
                            tvOldPrice.setText("市场价：" + price);
                        }
                    } else {

                        // With a zero price the label is hidden; its text is still set, but
                        // nothing on this path makes it visible again.
                        tvOldPrice.setVisibility(View.GONE);
                        tvOldPrice.setText("市场价：" + getActivity().getString(R.string.wu));
                    }
                    if (!StringUtils.isEmpty(specifications.label)) {

                        tvSpecification.setText(getActivity().getString(R.string.text_goods_specification, specifications.label));
                    } else {
                        tvSpecification.setText(getActivity().getString(R.string.wu));
                    }

                }

                @Override
                public void onAddToCart2(ProductSpecificationModel specifications, int num) {
                    // When not logged in, the request is kept as "productId,specId,num" with login
                    // type 1; handleLoginInfo case 1 splits it back in that order.
                    if (LoginUtils.isLoggedIn(getActivity())) {
                        cartOperator.addToCart("" + specifications.productid, "" + specifications.id, num);
                    } else {
                        showToast("请先登录！");
                        String param = specifications.productid + "," + specifications.id + "," + num;
                        GoodsDetailsViewHelper.openSmsLogin(detailsActivity, 1, param, detailsActivity.getProductId());
                    }
                }

                @Override
                public void onPayNow(ProductSpecificationModel specifications, int num) {
                    if (LoginUtils.isLoggedIn(getActivity())) {
                        // Captured from the showSpecDialog argument: true when opened from the
                        // join-cart button.
                        if (isJoinCart) {
                            cartOperator.addToCart("" + specifications.productid, "" + specifications.id, num);
                        } else {
                            cartOperator.buyNow("" + specifications.id, num);
                        }
                    } else {
                        showToast("请先登录！");
                        int type;
                        String param;
                        // Type 1 keeps three fields for add-to-cart, type 2 keeps "specId,num" for
                        // buy-now, matching the two parse branches in handleLoginInfo.
                        if (isJoinCart) {
                            type = 1;
                            param = specifications.productid + "," + specifications.id + "," + num;
                        } else {
                            type = 2;
                            param = specifications.id + "," + num;
                        }
                        GoodsDetailsViewHelper.openSmsLogin(detailsActivity, type, param, detailsActivity.getProductId());
                    }

                }

                @Override
                public void onPayNowSecond(ProductSpecificationModel specifications, int num) {
                    // Always buys now, whatever isJoinCart is; its login fallback uses type 2 with
                    // the same "specId,num" layout.
                    if (LoginUtils.isLoggedIn(getActivity())) {
                        cartOperator.buyNow("" + specifications.id, num);
                    } else {
                        showToast("请先登录！");
                        String param = specifications.id + "," + num;
                        GoodsDetailsViewHelper.openSmsLogin(detailsActivity, 2, param, detailsActivity.getProductId());
                    }
                }
            }, selectedPosition, selectMode);
            // A coupon selector is attached to the dialog only while the marketing bar is on
            // screen.
            if (llMarketing.getVisibility() == View.VISIBLE) {
                if (dialog != null) {
                    bindMarketingSelector(dialog);

                }
            }
        }
    }

    /**
     * Sets up the comment list inside the outer scroll view: not focusable and without nested
     * scrolling, so the list does not take focus and nested scroll from the page.
     */
    public final void initCommentList() {
        recyclerCommentList.setFocusable(false);
        recyclerCommentList.setNestedScrollingEnabled(false);
        commentAdapter = new CommentListAdapter(getActivity());

        commentAdapter.setData(comments);

        recyclerCommentList.setAdapter(commentAdapter);

        // Project layout manager with scrolling switched on; the divider below is transparent with
        // dp5 height, so it only adds spacing between rows.
        NoScrollLinearLayout llManager = new NoScrollLinearLayout(getActivity());
        llManager.setScrollEnabled(true);
        recyclerCommentList.setLayoutManager(llManager);

        recyclerCommentList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .j(getResources().getColor(R.color.transparent))
                        .p(R.dimen.dp5)
                        .build());

    }

    /**
     * Replaces whatever is in the goos_config container with a new GoodsConfigFragment.
     */
    public void initConfigFragment() {
        configFragment = new GoodsConfigFragment();
        childFragmentManager = getChildFragmentManager();
        // commitAllowingStateLoss lets this run even after state has been saved, at the cost that
        // the transaction may not be kept if the state is later restored.
        childFragmentManager.beginTransaction()
                .replace(R.id.goos_config, configFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Marks the coupon as received (isReceive 1) on the current model and redraws the marketing
     * bar from it.
     */
    @Override
    public void onCouponReceived(String msg) {
        showToast("优惠券领取成功，请立即使用");
        // Uses the model's own market object, so getProduct() must be non-null here.
        goodsModel.getProduct().market.setIsReceive(1);
        updateMarketing();

    }

    /**
     * Failure callback from CartOperator; codes 20007 and 20008 mark the coupon state as 2 and
     * redraw the marketing bar.
     */
    @Override
    public void onActionFailed(int code, String msg) {
        if (code == 20007 || code == 20008) {
            showToast("优惠券已失效");
            goodsModel.getProduct().market.setIsReceive(2);
            updateMarketing();

        }
        // After the code check above, a separate chain picks the toast: -1, -2 and -3 share a
        // retry message, and every other code shows the server message.
        if (code == -3 || code == -2) {
            showToast("优惠券领取失败，请重试");
        } else if (code == -1) {
            showToast("优惠券领取失败，请重试");
        } else {
            showToast("" + msg);
        }
    }

    /**
     * Fills the seckill block: a progress bar of units sold, a countdown or day/hour text, and
     * which buy buttons to show.
     */
    public final void bindFlashSale(GoodsDetailsModel product) {
        mRlTimeLimit.setVisibility(View.VISIBLE);
        // supportRate is read as a percent string; a value that does not parse as an int leaves
        // support at 0.
        String supportRate = product.supportRate.replace("%", "");
        int support = 0;
        try {
            support = Integer.parseInt(supportRate);
        } catch (Exception ex) {

        }
        mCustomProgressBar.setState(105);
        mCustomProgressBar.setCustomerProgressTextFormat(getContext().getString(R.string.text_flash_purchase_num));
        mCustomProgressBar.setProgress(product.flashSalesVolume);
        // Zero becomes 1 so the division below cannot divide by zero.
        support = support == 0 ? 1 : support;
        // Max is sold count scaled by the percent, floored at 100. Example: 50 sold at "25%" gives
        // 50*100/25 = 200, so the bar is a quarter full; at rate 0 it becomes 50*100/1 = 5000.
        mCustomProgressBar.setMax(Math.max(product.flashSalesVolume * 100 / support, 100));

        final String status = product.msStatus;
        long time = product.remainingTime;
        final GoodsDetailsActivity activity = (GoodsDetailsActivity) getActivity();
        // At zero remaining time, a "before" item asks the activity to reload the product,
        // presumably to pick up the started state; other states just show a zero countdown.
        if (time == 0) {
            String formatTime = TimeFormatter.formatCountdown(0);
            if ("before".equals(status)) {
                mTvTimeLimitTime.setText("距离开始  " + formatTime);
                activity.reloadProduct();

            } else {
                mTvTimeLimitTime.setText("距离结束  " + formatTime);
            }
        } else if (time / (24 * 3600 * 1000) >= 1) {
            //大于一天
            int days = (int) (time / (24 * 3600 * 1000));
            // A day or more left shows static whole days and hours with no ticking. Example:
            // 90,000,000 ms gives 1 day, and the 3,600,000 ms remainder gives 1 hour.
            int hours = ((int) (time % (24 * 3600 * 1000))) / (3600 * 1000);
            if ("before".equals(status)) {
                mTvTimeLimitTime.setText("距离开始  " + days + "天" + hours + "小时");
            } else {
                mTvTimeLimitTime.setText("距离结束  " + days + "天" + hours + "小时");
            }
        } else {
            // Under a day, the timer ticks each second and shows the remaining whole seconds
            // through formatCountdown.
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String formatTime = TimeFormatter.formatCountdown(millisUntilFinished / 1000);
                    if ("before".equals(status)) {
                        mTvTimeLimitTime.setText("距离开始  " + formatTime);
                    } else {
                        mTvTimeLimitTime.setText("距离结束  " + formatTime);
                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends it writes a zero countdown and reloads the product
                    // so the page can move to the next sale status.
                    cancel();
                    String formatTime = TimeFormatter.formatCountdown(0);
                    if ("before".equals(status)) {
                        mTvTimeLimitTime.setText("距离开始  " + formatTime);
                    } else {
                        mTvTimeLimitTime.setText("距离结束  " + formatTime);
                    }

                    activity.reloadProduct();
                }
            };
            countDownTimer.start();
        }

        // Runs after bindStockStatus in bindGoods, so for these four statuses it overrides the
        // stock-based button state; any other status leaves the buttons as bindStockStatus set
        // them.
        if (TextUtils.equals("before", status)) {
            tvJoinCart.setVisibility(View.GONE);
            tvBuyNow.setVisibility(View.GONE);
            tvSoldoutOrOfflineView.setText("未开始");
            tvSoldoutOrOfflineView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("mssoldout", status)) {
            tvJoinCart.setVisibility(View.GONE);
            tvBuyNow.setVisibility(View.GONE);
            tvSoldoutOrOfflineView.setText("已抢光");
            tvSoldoutOrOfflineView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("msing", status)) {
            tvJoinCart.setVisibility(View.VISIBLE);
            tvBuyNow.setVisibility(View.VISIBLE);
            tvSoldoutOrOfflineView.setVisibility(View.GONE);
        } else if (TextUtils.equals("msdone", status)) {
            tvJoinCart.setVisibility(View.GONE);
            tvBuyNow.setVisibility(View.GONE);
            tvSoldoutOrOfflineView.setText("已结束");
            tvSoldoutOrOfflineView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fallback style for the marketing bar when bindCouponMarketing returns false: bar visible,
     * not clickable, orange text and the first marketing background.
     */
    public final void showMarketingBar() {
        llMarketing.setVisibility(View.VISIBLE);
        llMarketing.setClickable(false);
        tvMarketingAmountRmb.setTextColor(getResources().getColor(R.color.orange_ff6504));
        tvMarketingAmount.setTextColor(getResources().getColor(R.color.orange_ff6504));
        tvMarketingFetch.setTextColor(getResources().getColor(R.color.orange_ff6504));
        tvMarketingFetch.setBackgroundColor(getResources().getColor(R.color.bg_goods_attr_orange));
        rlMarketingLeft.setBackgroundResource(R.drawable.bg_shop_marketing_1);
    }

    /**
     * Lets the spec dialog fetch a coupon; the returned market object replaces the product's and
     * the page bar is redrawn from it.
     */
    public final void bindMarketingSelector(ShopLifeAddToCartDialog dialog) {
        dialog.setMarketing(goodsModel.getProduct().market, new ShopLifeAddToCartDialog.MarketingListener() {
            @Override
            public void onCouponFetched(MarketingModel market) {
                goodsModel.getProduct().market = market;

                updateMarketing();
            }

            @Override
            public void onMarketingError(int code, String message) {
                // The code and message from the dialog are passed on as the login type and
                // parameter.
                GoodsDetailsViewHelper.openSmsLogin(detailsActivity, code, message, detailsActivity.getProductId());
            }
        });
    }

    /**
     * position is used as the new cart count, written both to the model and to the shared
     * CartState before the badge is redrawn.
     */
    @Override
    public void onAddedToCart(String goodsId, int position, int count) {
        showToast("加入购物车成功！");

        List<ProductSpecificationModel> models = goodsModel.getProduct().spc;

        // Matches the spec by id in string form and lowers its local stock by the added count; the
        // page does not refetch stock.
        for (int i = 0; i < models.size(); i++) {
            if (TextUtils.equals("" + models.get(i).id, goodsId)) {
                Logger.debug(logTag, "当前库存=" + models.get(i).amount);
                models.get(i).amount -= count;
            }
        }
        goodsModel.setCartCount(position);
        CartState.cartCount = position;
        GoodsDetailsViewHelper.updateCartBadge(tvCartCount);

    }

    /**
     * Opens the shop list activity and finishes the details activity.
     */
    @OnClick(R.id.rl_time_limit)
    public void jumpTimeLimit() {
        ShopLifeCommodityListActivity.createShopIntent(getActivity(),
                getString(R.string.text_goods_time_limit), "shop", null, false);
        getActivity().finish();
    }

    /**
     * A null model is ignored and the page keeps its old content.
     */
    public void bindGoods(GenericGoodsModel goods) {
        if (goods == null) {
            return;
        }

        // Order matters: bindProductInfo sets buttons from stock, then bindFlashSale may override
        // them for seckill items.
        goodsModel = goods;
        bindProductInfo();
        updateContent();


        // getProduct() is used here without a null check, although bindProductInfo returns early
        // on a null product.
        GoodsDetailsModel product = goods.getProduct();
        String marketType = (product.marketType);
        if ("seckill".equals(marketType)) {
            //秒杀
            bindFlashSale(product);
        }

    }

    /**
     * A null model, product or content shows the empty state in the detail fragment instead of
     * images.
     */
    public final void updateContent() {
        if (goodsModel == null || goodsModel.getProduct() == null || goodsModel.getProduct().content == null) {
            configFragment.showNoContent();
        } else {
            // 宝贝详情
            configFragment.setImageUrls(goodsModel.getProduct().content);
        }


    }

    /**
     * Redraws every section from goodsModel, in the numbered order below, and returns early with
     * no product.
     */
    public final void bindProductInfo() {
        GoodsDetailsModel product = goodsModel.getProduct();

        if (product == null) {
            return;
        }
        // 1. banner
        GoodsDetailsViewHelper.setupBanner(detailsActivity, product.fileUrl, bannerGoodsImage);
        // 2. status
        GoodsDetailsViewHelper.bindStockStatus(goodsModel, tvJoinCart, tvBuyNow, tvSoldoutOrOfflineView);
        // 3. name/desc
        GoodsDetailsViewHelper.bindNameAndDesc(product, tvGoodsName, tvGoodsDescribe);

        // 4. postage/sales
        GoodsDetailsViewHelper.bindPostageAndSales(getActivity(), goodsModel, tvPostageDescribe, tvSalesNum);

        // 5. marketing
        updateMarketing();

        // 6 spec
        GoodsDetailsViewHelper.bindSpecification(getActivity(), product, tvNewPrice, tvOldPrice, tvSpecification, tvMarketingName, tvParam, tvDeliverPlace);

        // 7. comment
        GoodsDetailsViewHelper.bindCommentSection(
                getActivity(), goodsModel, llCommentView, llFineComment, llEmptyComment,
                tvCommentCount, commentAdapter, lineGoodDetailComment, viewComment
        );

        // The shared CartState count is set from the model before the badge is drawn, since
        // updateCartBadge takes only the view.
        CartState.cartCount = (goodsModel.getCartCount());
        GoodsDetailsViewHelper.updateCartBadge(tvCartCount);
        // A new product starts the spec dialog on its first spec.
        selectedPosition = 0;

    }

    /**
     * Only the model itself is checked for null; getProduct() must be non-null here.
     */
    public final void updateMarketing() {
        if (goodsModel == null) {
            return;
        }
        int type = MarketingViewHelper.getMarketingType(goodsModel.getProduct());
        MarketingModel marketing = goodsModel.getProduct().market;

        // Types 0–2 are coupon styles, 3 price cut, 11 product marketing, 12 discount; any other
        // value leaves the marketing views as they were.
        switch (type) {
            case 0:
            case 1:
            case 2:
                boolean success = MarketingViewHelper.bindCouponMarketing(
                        getContext(), marketing, tvMarketingName, tvMarketingAmount,
                        tvMarketingFetch, llMarketing, rlMarketingLeft, type
                );
                // If the coupon binding cannot fill the bar, the plain orange bar is shown
                // instead.
                if (!success) {
                    showMarketingBar();
                }
                break;

            case 3:
                MarketingViewHelper.bindPriceCut(tvMarketingName, llMarketing);
                break;

            case 11:
                MarketingViewHelper.bindProductMarketing(goodsModel.getProduct(), tvMarketingName, llMarketing);
                break;

            case 12:
                MarketingViewHelper.bindDiscount(tvMarketingName, llMarketing);
                break;
        }
    }

    /**
     * Resumes the action that was interrupted by login; extra is JSON for
     * CommodityDetailsLoginInfoModel, and an empty extra does nothing.
     */
    public void handleLoginInfo(String extra) {
        if (StringUtils.isEmpty(extra)) {
            return;
        }
        // Parses the JSON and reads the type code that was passed to openSmsLogin.
        CommodityDetailsLoginInfoModel model = new Gson().fromJson(extra, CommodityDetailsLoginInfoModel.class);

        // 1加入购物车,2立即购买,3领取优惠券,4购物车
        int type = model.getType();

        switch (type) {
            case 1:
                // Expects "productId,specId,num" as built on the join-cart paths of
                // showSpecDialog; fewer than three parts or a non-numeric count throws.
                String[] arr = model.getTypeInfo().split(",");
                int num = Integer.parseInt(arr[2]);
                cartOperator.addToCart(arr[0], arr[1], num);
                break;
            case 2:
                // Expects "specId,num" as built on the buy-now paths.
                String[] arr2 = model.getTypeInfo().split(",");
                int num2 = Integer.parseInt(arr2[1]);
                cartOperator.buyNow(arr2[0], num2);
                break;
            case 3:
                // The parameter here is the marketId sent by onClickPromotion.
                cartOperator.fetchCoupon(model.getTypeInfo());
                break;
            case 4:
                ShopLifeMyCartActivity.startCartOrLogin(getActivity());
                break;
        }
    }

    /**
     * Buy-now result: the pre-order model is sent as JSON in the "InitData" extra to the order
     * confirmation screen.
     */
    @Override
    public void onPreOrderInfo(final PreOrderInfoModel model) {

        // Sets the host activity's first-load flag before the order screen opens.
        detailsActivity.isFirstLoad = true;

        Intent intent = new Intent(getActivity(), CommitOrderActivity.class);
        intent.putExtra("InitData", new Gson().toJson(model));
        getActivity().startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is any other activity.
        detailsActivity = (GoodsDetailsActivity) context;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Redraws the badge from the shared CartState, for use when the count has changed elsewhere.
     */
    public void refreshCartCount() {
        GoodsDetailsViewHelper.updateCartBadge(tvCartCount);
    }

    /**
     * Opens the spec dialog in buy-now mode and logs the click event.
     */
    @OnClick({R.id.tv_buy_now})
    public void onClickBuyNow() {
        showSpecDialog(false, 0);
        MobclickAgent.onEvent(getActivity(), "4046", "立即购买");
    }

    /**
     * Uses the product id as a string; the product must already be bound.
     */
    @OnClick({R.id.ll_comment_view})
    public void onClickCommentList() {
        ShopLifeCommodityCommentListActivity.start(getActivity(), String.valueOf(goodsModel.getProduct().id));
        MobclickAgent.onEvent(getActivity(), "4049", "查看全部评论");
    }


    /**
     * Returns the whole page to the top: the outer scroll view, the slide panel and the detail
     * fragment's own list.
     */
    @OnClick({R.id.fab_up_to_top})
    public void onClickFabUpSlide() {
        svScroll.smoothScrollTo(0, 0);
        slideDetailLayout.smoothClose(true);
        if (configFragment != null) {
            configFragment.scrollToTop();
        }

    }

    /**
     * Opens the spec dialog with isJoinCart set, so its pay button adds to cart.
     */
    @OnClick({R.id.tv_join_cart})
    public void onClickJoinCart() {
        // 加入购物车
        showSpecDialog(true, specModeCart);
        MobclickAgent.onEvent(getActivity(), "4045", "加入购物车");
    }


    /**
     * Shows the brand, pack, origin and quality-date fields in a parameter dialog.
     */
    @OnClick(R.id.ll_param)
    public void onClickParam() {
        GoodsDetailsModel product = goodsModel.getProduct();
        String shopLifeCommodityBrand = product.productBrand;
        String shopLifeCommodityPack = product.pack;
        String shopLifeCommodityOrigin = product.originPlace;
        String shopLifeCommodityGuaranteePeriod = product.qualityDate;
        ShopLifeCommodityParameterDialog dialog = ShopLifeCommodityParameterDialog.create(getActivity());
        dialog.setParameters(shopLifeCommodityBrand, shopLifeCommodityPack, shopLifeCommodityOrigin, shopLifeCommodityGuaranteePeriod);
    }


    /**
     * Fetches the product's coupon; login type 3 carries the marketId so handleLoginInfo can fetch
     * it after login.
     */
    @OnClick(R.id.ll_marketing)
    public void onClickPromotion() {
        if (goodsModel == null || goodsModel.getProduct() == null) {
            return;
        }
        // A marketId of 0 means no coupon.
        if (goodsModel.getProduct().marketId == 0) {
            // 没有优惠券
            return;
        }
        // When not logged in, the fetch is deferred to login; the analytics event is not sent on
        // this path.
        if (!LoginUtils.isLoggedIn(getActivity())) {
            showToast("请先登录！");
            GoodsDetailsViewHelper.openSmsLogin(detailsActivity, 3, "" + goodsModel.getProduct().marketId, detailsActivity.getProductId());
            return;
        }

        cartOperator.fetchCoupon("" + goodsModel.getProduct().marketId);

        MobclickAgent.onEvent(getActivity(), "4042", "优惠券领取");
    }

    /**
     * When logged in only the analytics event is recorded; otherwise login is opened with type 5
     * and an empty parameter.
     */
    @OnClick(R.id.tv_service)
    public void onClickService() {
        if (LoginUtils.isLoggedIn(getActivity())) {
            MobclickAgent.onEvent(getActivity(), "4043", "客服");
        } else if (!LoginUtils.isLoggedIn(getActivity())) {
            showToast("请先登录！");
            GoodsDetailsViewHelper.openSmsLogin(detailsActivity, 5, "", detailsActivity.getProductId());

        }
    }

    /**
     * Login type 4 maps to opening the cart in handleLoginInfo.
     */
    @OnClick(R.id.iv_to_cart)
    public void onClickToCart() {
        // 进入购物车
        if (!LoginUtils.isLoggedIn(getActivity())) {
            showToast("请先登录！");
            GoodsDetailsViewHelper.openSmsLogin(detailsActivity, 4, "", detailsActivity.getProductId());
        } else {
            ShopLifeMyCartActivity.startCartOrLogin(getActivity());
            MobclickAgent.onEvent(getActivity(), "4044", "购物车");
        }


    }

    /**
     * Opens the lower detail panel.
     */
    @OnClick(R.id.iv_pull_up)
    public void onClickPullUp() {
        slideDetailLayout.smoothOpen(true);


    }

    /**
     * Opens the spec dialog with select mode 1 and isJoinCart false, so its pay button buys now.
     */
    @OnClick(R.id.rl_specification)
    public void startSpec() {
        showSpecDialog(false, 1);
    }

    /**
     * Passes the new panel status to the helper along with the activity and the up-to-top button.
     */
    @Override
    public void onStatusChanged(SlideDetailsLayout.Status second) {
        GoodsDetailsViewHelper.applySlideStatus(second, detailsActivity, fabUpToTop);
    }

    /**
     * Cancels the countdown before the fragment is destroyed so no more ticks reach its views.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
    }


}
