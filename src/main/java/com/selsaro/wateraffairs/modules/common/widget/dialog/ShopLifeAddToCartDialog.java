/*
 * Shows a dialog where the user picks a product specification and a quantity, then adds it to the
 * cart or buys it now, and can also claim a coupon. showDialog stores the specs, callback, image
 * URL, initial index and pay mode on a new instance before calling show(), and initViews reads
 * those fields to choose the default spec and set the quantity picker's limits. A spec click
 * repeats the same stock and limit calculation and reports the choice to the AddToCartCallback.
 * setMarketing is called on the returned dialog to fill the coupon strip, and a click there runs
 * fetchCoupon, which restyles the strip and notifies the MarketingListener. activityType is
 * static, so every instance sees the value passed to the most recent showDialog.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollFlexboxLayoutManager;
import com.selsaro.wateraffairs.modules.common.widget.NumberPickerView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.base.BaseAnimDialog;
import com.selsaro.wateraffairs.modules.shoppingmall.model.FetchCouponResultModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.MarketingModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ProductSpecificationModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.SpecificationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiResult;
import unnamed.DensityUtils;
import unnamed.HttpApi;
import unnamed.ImageLoader2;
import unnamed.LoginUtils;
import unnamed.PriceFormatter;

/**
 * 生活馆加购弹窗
 */

@Deprecated
public class ShopLifeAddToCartDialog extends BaseAnimDialog {

    /**
     * Quantity picker. Its maximum comes from resolveQuantity, and its limit callbacks report
     * limitReason as a toast.
     */
    @BindView(2131297402)
    public NumberPickerView mNumberPickerView;
    @BindView(2131296885)
    public ImageView ivGoodsImage;
    @BindView(2131297757)
    public TextView tvAmount;
    @BindView(2131297928)
    public TextView tvInventory;
    @BindView(2131297832)
    public TextView tvCurrChoosedSpec;

    // 规格列表
    @BindView(2131297453)
    public RecyclerView recyclerSpec;

    /**
     * Last quantity read from the picker when an action button is pressed. It stays 1 until then.
     */
    public int quantity = 1;
    @BindView(2131296430)
    public LinearLayout llCouponRootView;
    @BindView(2131296584)
    public LinearLayout llMarketing;
    @BindView(2131296585)
    public RelativeLayout rlMarketingLeft;
    @BindView(2131297968)
    public TextView tvMarketingFetch;
    @BindView(2131297966)
    public TextView tvMarketingAmount;//优惠多少
    @BindView(2131297967)
    public TextView tvMarketingAmountRmb;
    /**
     * Coupon or event data set by setMarketing. While it is null, coupon clicks do nothing.
     */
    public MarketingModel marketing;
    @BindView(2131297099)
    public LinearLayout llPayNow;
    @BindView(2131297100)
    public LinearLayout llPayNow2;
    public String imageUrl = "";

    /**
     * Static and shared by all instances, and overwritten by each showDialog. The value "chou"
     * switches the limit toasts to crowdfunding wording.
     */
    public static String activityType;

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(2131493012, null);
    }

    @Override
    public void initViews(View contentView) {
        ImageLoader2.loadImage(ivGoodsImage, imageUrl, 2131230838, 2131230839);

        // 规格列表
        setupSpecList();

        // Pay mode 1 shows the second buy-now bar. Any other value shows the first one.
        if (payMode == 1) {

            llPayNow.setVisibility(View.GONE);
            llPayNow2.setVisibility(View.VISIBLE);

        } else {

            llPayNow.setVisibility(View.VISIBLE);
            llPayNow2.setVisibility(View.GONE); // 立即购买显示
        }

        // Both bounds show the same message, chosen by activityType and limitReason. Exceeding the
        // maximum shows nothing.
        mNumberPickerView.setOnLimitListener(new NumberPickerView.OnLimitListener() {
            @Override
            public void onReachMin(int newValue) {
                if (getActivityType().equals("chou")) {
                    if (limitReason == reasonStockShortage) {
                        showToast("众筹剩余份额不足");
                    } else if (limitReason == reasonLimitReached) {
                        showToast("该商品已达限购上限");
                    }
                } else {
                    if (limitReason == reasonStockShortage) {
                        showToast("库存不足");
                    } else if (limitReason == reasonLimitReached) {
                        showToast("该商品已达限购上限");
                    }
                }

            }

            @Override
            public void onExceedMax(int newValue) {
            }

            @Override
            public void onReachMax(int newValue) {
                if (getActivityType().equals("chou")) {
                    if (limitReason == reasonStockShortage) {
                        showToast("众筹剩余份额不足");
                    } else if (limitReason == reasonLimitReached) {
                        showToast("该商品已达限购上限");
                    }
                } else {
                    if (limitReason == reasonStockShortage) {
                        showToast("库存不足");
                    } else if (limitReason == reasonLimitReached) {
                        showToast("该商品已达限购上限");
                    }
                }
            }
        });

        // The loop stops at the first spec with non-zero stock, so the flag ends true only when no
        // spec has stock. Example: amounts [0, 0, 5] give false.
        int isDefaultPosition = 0;
        boolean isAllUnSoldOut = true;
        for (int i = 0; i < specs.size(); i++) {
            if (specs.get(i).amount != 0) {
                isAllUnSoldOut = false; // 说明还有库存
                break;
            } else {
                isAllUnSoldOut = true; // 说明已售罄
            }
        }
        // An index past the end falls back to the first spec. Example: selectedIndex 3 with two
        // specs gives 0.
        if (selectedIndex < specs.size()) {
            isDefaultPosition = selectedIndex;
        } else {
            isDefaultPosition = 0;
        }

        ProductSpecificationModel spec = specs.get(isDefaultPosition);
        tvAmount.setText(PriceFormatter.formatPrice(getContext(), spec.promotion));
        tvInventory.setText(getContext().getString(2131755565, spec.amount));

        int stock = spec.amount;// 该商品可售库存
        int specLimit = spec.buyLimit;// 商品限购
        // The picker ceiling is the buy limit when one applies, otherwise the stock.
        int defaultNum = resolveQuantity(stock, specLimit);

        // This is the inverse of resolveQuantity's test, so the reason matches whichever bound set
        // the ceiling. Example: stock 10 with limit 3 gives "limit reached". Limit 0 or limit 12
        // gives "stock shortage".
        if (specLimit > stock || specLimit == 0) {// 还有库存

            limitReason = reasonStockShortage;

        } else {// 达到上限

            limitReason = reasonLimitReached;

        }

        // The picker starts at 1, with stock and maximum both set to the resolved ceiling.
        mNumberPickerView.setStock(defaultNum).setMaxValue(defaultNum).setMinValue(1).setCurrentValue(1);

        selectedSpec = specs.get(isDefaultPosition);
        specAdapter.setSelectedPosition(isDefaultPosition);
        tvCurrChoosedSpec.setText("已选规格：" + selectedSpec.label);

        // When every spec is sold out, the picker is pinned to 0 and disabled. The action buttons
        // then read 0 and show the stock toast instead of calling back.
        if (isAllUnSoldOut) {
            mNumberPickerView.setStock(0).setMaxValue(0).setMinValue(0).setCurrentValue(0);
            mNumberPickerView.setEnabled(false);
        }

    }

    /**
     * Returns specLimit only when it is non-zero and no larger than stock. Otherwise it returns
     * stock. Examples: (10, 3) gives 3, (2, 5) gives 2, (10, 0) gives 10. specLimit is unboxed, so
     * null would throw NullPointerException.
     */
    public int resolveQuantity(int stock, Integer specLimit) {
        boolean limitApplies = specLimit <= stock && specLimit != 0;
        return limitApplies ? specLimit : stock;
    }

    /**
     * onMarketingError gets type 3 and the marketing id when a logged-out user taps the coupon.
     * onCouponFetched fires after every claim attempt, whether it succeeds or fails.
     */
    public interface MarketingListener {
        void onMarketingError(int type, String couponId);

        void onCouponFetched(MarketingModel marketing);
    }

    public MarketingListener marketingListener;

    // 商品规格/款式
    public List<ProductSpecificationModel> specs;
    /**
     * The spec passed to the callback by every action button. initViews sets it to the default
     * spec, and clicks on in-stock specs replace it.
     */
    public ProductSpecificationModel selectedSpec;
    public SpecificationAdapter specAdapter;

    /**
     * Requested initial spec index, checked against the list size in initViews.
     */
    public int selectedIndex;

    /**
     * Lays the specs out as wrapping, non-scrolling rows and handles taps that change the
     * selection.
     */
    private void setupSpecList() {

        specAdapter = new SpecificationAdapter(getContext());
        specAdapter.setData(specs);
        recyclerSpec.setAdapter(specAdapter);

        NoScrollFlexboxLayoutManager flexboxLayoutManager = new NoScrollFlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setScrollEnabled(false);

        recyclerSpec.setLayoutManager(flexboxLayoutManager);

        specAdapter.setOnItemClickListener(new BaseMyRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerHolder holder, View view, final int position) {

                // Tapping a sold-out spec leaves the selection and the picker unchanged.
                if (specs.get(position).amount == 0) return;// 售罄不能选中

                selectedSpec = specs.get(position);
                specAdapter.setSelectedPosition(position);

                int stock = selectedSpec.amount;
                int specLimit = selectedSpec.buyLimit;// 商品限购

                int defaultNum = resolveQuantity(stock, specLimit);

                if (specLimit > stock || specLimit == 0) {// 还有库存

                    limitReason = reasonStockShortage;

                } else {// 达到上限

                    limitReason = reasonLimitReached;

                }

                // Only the picker's bounds change here. Unlike initViews, the current value is not
                // reset to 1.
                mNumberPickerView.setStock(defaultNum);
                mNumberPickerView.setMaxValue(defaultNum);
                mNumberPickerView.setMinValue(1);

                tvInventory.setText(getContext().getString(2131755565, stock));

                tvCurrChoosedSpec.setText("已选规格：" + selectedSpec.label);
                tvAmount.setText(PriceFormatter.formatPrice(getContext(), selectedSpec.promotion));

                // callback is used without a null check, so showDialog must have received one.
                callback.onSpecificationSelected(selectedSpec, position);
            }
        });

    }

    // 限购原因：0=库存不足，1=达到上限
    public int limitReason = 0;
    /**
     * Values compared against limitReason by the picker's limit listener.
     */
    public final int reasonStockShortage = 0;
    public final int reasonLimitReached = 1;

    public int payMode = 0;

    // 优惠金额文字长度阈值，超过时加宽左侧区域
    public final int discountShortLength = 4;
    /**
     * Discount text longer than 4 and shorter than 7 characters widens the left area to 80dp. Text
     * of 7 or more characters widens it to 100dp.
     */
    public final int discountLongLength = 7;

    /**
     * Sets the static activityType first, then fills the instance fields before show(), so they
     * are already in place when initViews reads them. Returns the shown dialog, on which
     * setMarketing can then be called.
     */
    public static ShopLifeAddToCartDialog showDialog(Activity ctx,
                                                     List<ProductSpecificationModel> specs,
                                                     String imageUrl,
                                                     String activityType,
                                                     AddToCartCallback callback,
                                                     int selectedIndex,
                                                     int payMode) {
        ShopLifeAddToCartDialog.activityType = activityType;
        ShopLifeAddToCartDialog dialog = new ShopLifeAddToCartDialog(ctx);
        dialog.specs = specs;
        dialog.callback = callback;
        dialog.imageUrl = imageUrl;
        dialog.selectedIndex = selectedIndex;
        dialog.payMode = payMode;
        dialog.show();
        return dialog;
    }

    public ShopLifeAddToCartDialog(Context context) {
        super(context);
    }

    @OnClick(2131297018)
    public void onClickBack() {
        dismiss();
    }

    /**
     * Posts the toast to the application's handler and uses the application context instead of the
     * dialog's.
     */
    public void showToast(String message) {
        MyApplication.getInstance2().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getInstance2(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 领取优惠券

    public final int codeCouponAlreadyFetched = 20007;
    /**
     * Server codes that mean the coupon can no longer be claimed. handleCouponError greys out the
     * strip for these.
     */
    public final int codeCouponSoldOut = 20008;
    /**
     * Sends an asynchronous claim for the given marketing id on behalf of the logged-in user.
     */
    public void fetchCoupon(String marketingId) {
        String userId = LoginUtils.getUserId2(getContext());
        HttpApi.getApiService(getContext()).addCouponSingle(marketingId, userId)
                .enqueue(new ApiCallback<FetchCouponResultModel>() {
                    @Override
                    public void onFailure(ApiResult apiResult) {// 优惠券领取失败

                        showToast(apiResult.getMessage());

                        // Any failure marks the coupon as status 2, before the error code is
                        // inspected. A failure posts the server message first and then the toast
                        // chosen by handleCouponError.
                        marketing.setIsReceive(2);
                        notifyCouponFetched();
                        handleCouponError(apiResult.getCode(), apiResult.getMessage());
                    }

                    @Override
                    public void onSuccess(FetchCouponResultModel result) {// 优惠券领取成功
                        // On success the coupon is marked claimed (1), relabelled and greyed out,
                        // and the listener is told.
                        marketing.setIsReceive(1);
                        tvMarketingFetch.setText(getContext().getString(2131755561));
                        setCouponFetchedStyle();
                        showToast("优惠券领取成功，请立即使用");
                        notifyCouponFetched();
                    }
                });
    }

    /**
     * Example: code 20007 greys out the strip and shows the server message. Codes -1, -2 and -3
     * show the generic retry toast. Any other code shows the message unchanged.
     */
    public void handleCouponError(int code, String msg) {
        if (code == codeCouponAlreadyFetched || code == codeCouponSoldOut) {
            setCouponFetchedStyle();
            tvMarketingFetch.setText(getContext().getString(2131755560));
        }
        if (code == -3 || code == -2) {
            showToast("优惠券领取失败，请重试");
        } else if (code != -1) {
            showToast("" + msg);
        } else {
            showToast("优惠券领取失败，请重试");
        }
    }

    /**
     * Leaves the coupon strip visible but not clickable, and recolours its text, button and left
     * background.
     */
    private void setCouponFetchedStyle() {
        llMarketing.setVisibility(View.VISIBLE);
        llMarketing.setClickable(false);
        tvMarketingAmountRmb.setTextColor(getContext().getResources().getColor(2131099699));
        tvMarketingAmount.setTextColor(getContext().getResources().getColor(2131099699));
        tvMarketingFetch.setTextColor(getContext().getResources().getColor(2131099699));
        tvMarketingFetch.setBackgroundColor(getContext().getResources().getColor(2131099790));
        rlMarketingLeft.setBackgroundResource(2131230879);
    }

    @OnClick(2131297751)
    public void onAddToCart() {
        quantity = mNumberPickerView.getNumText();
        if (callback != null && quantity != 0) {
            callback.onAddToCart2(selectedSpec, quantity);
        } else {
            showToast("库存不足");
        }
        dismiss();
    }

    @OnClick(2131297099)
    public void onClickPayNow() {
        quantity = mNumberPickerView.getNumText();
        if (callback != null && quantity != 0) {
            callback.onPayNow(selectedSpec, quantity);
        } else {
            showToast("库存不足");
        }
        dismiss();
    }

    @OnClick(2131298019)
    public void onClickPayNow2() {
        quantity = mNumberPickerView.getNumText();
        if (callback != null && quantity != 0) {
            callback.onPayNowSecond(selectedSpec, quantity);
        } else {
            showToast("库存不足");
        }
        dismiss();
    }

    /**
     * Logged-out users get a toast and an error callback instead of a request. That path needs
     * marketingListener, which setMarketing sets together with marketing. A claim attempt also
     * logs an analytics event.
     */
    @OnClick(2131296584)
    public void onClickPromotion() {
        if (marketing == null) return;

        if (!LoginUtils.isLoggedIn(getContext())) {
            showToast("请先登录！");
            String marketingId = "" + marketing.getId();
            marketingListener.onMarketingError(3, marketingId);
            return;
        }
        fetchCoupon("" + marketing.getId());

        MobclickAgent.onEvent(getContext(), "4048", "选择规格-优惠券领取");
    }

    /**
     * Needs both the marketing data and a listener. With either one missing, nothing is sent.
     */
    private void notifyCouponFetched() {
        if (marketing != null && marketingListener != null) {
            marketingListener.onCouponFetched(marketing);
        }
    }

    public AddToCartCallback callback;

    /**
     * Implemented by the caller. onSpecificationSelected fires on each in-stock spec tap, and the
     * other methods receive the chosen spec and quantity.
     */
    public interface AddToCartCallback {
        void onSpecificationSelected(ProductSpecificationModel spec, int position);

        void onAddToCart2(ProductSpecificationModel spec, int quantity);

        void onPayNow(ProductSpecificationModel spec, int quantity);

        void onPayNowSecond(ProductSpecificationModel spec, int quantity);
    }

    /**
     * The listener is stored even when the strip gets hidden. A marketing object with a null
     * marketing type hides the strip. Otherwise the generic type decides: "coupon" shows it,
     * "event" hides it, and any other value leaves visibility unchanged.
     */
    public void setMarketing(MarketingModel marketing, MarketingListener listener) {
        this.marketingListener = listener;
        this.marketing = marketing;

        if (marketing == null || marketing.getMarketingType() == null) {
            llCouponRootView.setVisibility(View.GONE);
            return;
        }
        switch (this.marketing.getGenericType()) {
            case "coupon":
                llCouponRootView.setVisibility(View.VISIBLE);
                updateCouponView(this.marketing, this.marketing.getIsReceive());
                break;
            case "event":
                llCouponRootView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 0：未领取，1：已领取，2：已领完（默认0）
     */
    private void updateCouponView(MarketingModel marketing, int isReceive) {
        llCouponRootView.setVisibility(View.VISIBLE);

        // The width is chosen by the length of the discount as text. Example: "12.5" (4) keeps the
        // layout width, "100.00" (6) gives 80dp, "1000.00" (7) gives 100dp.
        String strDiscount = marketing.getDiscount() + "";
        tvMarketingAmount.setText(strDiscount);

        if (strDiscount.length() > discountShortLength && strDiscount.length() < discountLongLength) {

            // Java代码的形式修改宽度
            ViewGroup.LayoutParams layoutParams = rlMarketingLeft.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(getContext(), 80f);
            rlMarketingLeft.setLayoutParams(layoutParams);

        } else if (strDiscount.length() >= discountLongLength) {

            // Java代码的形式修改宽度
            ViewGroup.LayoutParams layoutParams = rlMarketingLeft.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(getContext(), 100f);
            rlMarketingLeft.setLayoutParams(layoutParams);

        }

        // Every status other than 0 or 1 is shown as exhausted.
        switch (isReceive) {
            case 0: // 未领取
                llMarketing.setClickable(true);
                break;
            case 1: // 已领取
                tvMarketingFetch.setText(getContext().getString(2131755561));
                setCouponFetchedStyle();

                break;
            default: // 已领完
                tvMarketingFetch.setText(getContext().getString(2131755560));
                setCouponFetchedStyle();
                break;
        }

    }

    /**
     * Returns the static value from the last showDialog call.
     */
    public static String getActivityType() {
        return activityType;
    }
}
