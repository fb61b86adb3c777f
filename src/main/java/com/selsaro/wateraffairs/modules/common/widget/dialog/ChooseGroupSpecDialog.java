/*
 * Shows a dialog for choosing a product specification and a quantity in one of three purchase
 * modes, "single", "partake" or "create", and hands the choice to a BuyListener. showDialog fills
 * the public fields and then calls show(), and initViews reads those fields, so activity, specs,
 * groupType and imageUrl must be set before the dialog is shown. initViews builds the spec list,
 * preselects the first spec that has stock in the chosen mode and sets up the number picker. Later
 * clicks on the list reset the picker's bounds for the clicked spec. The field limitReason is
 * shared by these paths and by the picker warnings, so each warning names the right cause of the
 * cap. A separate marketing strip lets a logged-in user claim a coupon through HttpApi and reports
 * the changed MarketingModel through MarketingListener.
 */
package com.selsaro.wateraffairs.modules.common.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollFlexboxLayoutManager;
import com.selsaro.wateraffairs.modules.common.widget.NumberPickerView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.base.BaseAnimDialog;
import com.selsaro.wateraffairs.modules.groups.model.GroupSpecificationModel;
import com.selsaro.wateraffairs.modules.groups.ui.adapter.GroupSpecificationAdapter;
import com.selsaro.wateraffairs.modules.shoppingmall.model.FetchCouponResultModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.MarketingModel;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiResult;
import unnamed.HttpApi;
import unnamed.ImageLoader2;
import unnamed.KeyboardVisibilityHelper;
import unnamed.LoginUtils;
import unnamed.PriceFormatter;
import unnamed.ToastHelper;

@Deprecated
public class ChooseGroupSpecDialog extends BaseAnimDialog {

    /**
     * Must be assigned before show(), because initViews, showToast and the login and token lookups
     * all use it; showDialog sets it.
     */
    public Activity activity;
    /**
     * ChooseGroupSpecDialog_ViewBinding assigns these view fields from the inflated layout; they
     * are null until that binding has run.
     */
    @BindView(R.id.number_picker_view)
    public NumberPickerView mNumberPickerView;
    @BindView(R.id.iv_goods_image)
    public ImageView ivGoodsImage;
    @BindView(R.id.tv_amount)
    public TextView tvAmount;
    @BindView(R.id.tv_inventory)
    public TextView tvInventory;
    @BindView(R.id.tv_curr_choosed_spec)
    public TextView tvCurrChoosedSpec;
    @BindView(R.id.recycler_spec)
    public RecyclerView recyclerSpec;
    @BindView(R.id.ll_coupon_root_view)
    public LinearLayout llCouponRootView;
    @BindView(R.id.ll_marketing)
    public LinearLayout llMarketing;
    @BindView(R.id.rl_marketing_lttle)
    public RelativeLayout rlMarketingLeft;
    @BindView(R.id.tv_market_fetch)
    public TextView tvMarketingFetch;
    @BindView(R.id.tv_marketing_amount)
    public TextView tvMarketingAmount;
    @BindView(R.id.tv_marketing_amount_rmb)
    public TextView tvMarketingAmountRmb;
    public GroupSpecificationAdapter specAdapter;
    /**
     * Left null when initViews finds no spec with stock for groupType and the user has not clicked
     * a spec.
     */
    public GroupSpecificationModel selectedSpec;
    /**
     * The list reference is kept as passed. Click handling looks up entries by adapter position,
     * so this list must stay in the same order as the adapter's data.
     */
    public List<GroupSpecificationModel> specs;
    public BuyListener buyListener;
    public int selectedCount = 1;
    public String imageUrl = "";

    public MarketingModel marketing;

    public MarketingListener marketingListener;

    /**
     * Chooses which per-mode count and which price the switches use: unitPrice for "single",
     * promotion for the other two modes. Any other value matches no case, so the price stays 0.0
     * and initViews keeps the spec's overall amount.
     */
    public String groupType = "single";
    /**
     * 0 means the picker's maximum comes from stock, and 1 means it comes from buyLimit. The
     * picker warning callbacks choose their toast from this value.
     */
    public int limitReason = 0;// 1购买上线
    public final int spanCountMode = 4;
    public final int maxSpanCount = 7;
    /**
     * handleCouponError treats these two codes as "already claimed" and greys out the marketing
     * strip.
     */
    public final int errorCodeFirst = 20007;
    public final int errorCodeSecond = 20008;

    /**
     * Sets every field initViews depends on before calling show(), then returns the dialog so the
     * caller can also set marketing and marketingListener.
     */
    public static ChooseGroupSpecDialog showDialog(Activity activity,
                                                   List<GroupSpecificationModel> specModelList,
                                                   String imageUrl,
                                                   String type,
                                                   BuyListener buyListener) {
        ChooseGroupSpecDialog dialog = new ChooseGroupSpecDialog(activity);
        dialog.activity = activity;
        dialog.groupType = type;
        dialog.specs = specModelList;
        dialog.buyListener = buyListener;
        dialog.imageUrl = imageUrl;
        dialog.show();
        return dialog;
    }

    public ChooseGroupSpecDialog(Context context) {
        super(context);
    }

    @Override
    public void initViews(View view) {
        ImageLoader2.loadImage(ivGoodsImage, imageUrl, R.mipmap.ic_new_goods_placeholder, 2131230839);

        // The adapter must exist before the default-selection loop below calls
        // specAdapter.setSelectedPosition.
        initSpecList();
        mNumberPickerView.setOnInputNumberListener(new NumberPickerView.OnInputNumberListener() {
            @Override
            public void onWarningMinInput(int i) {

            }

            @Override
            public void onWarningForInventory(int i) {
                // Both limit warnings choose their text the same way, and limitReason reflects the
                // last spec whose bounds were set.
                if (limitReason == 0) {
                    showToast("\u5e93\u5b58\u4e0d\u8db3");
                } else if (limitReason == 1) {
                    showToast("\u8be5\u5546\u54c1\u5df2\u8fbe\u9650\u8d2d\u4e0a\u9650");
                }
            }

            @Override
            public void onWarningMaxInput(int i) {
                if (limitReason == 0) {
                    showToast("\u5e93\u5b58\u4e0d\u8db3");
                } else if (limitReason == 1) {
                    showToast("\u8be5\u5546\u54c1\u5df2\u8fbe\u9650\u8d2d\u4e0a\u9650");
                }
            }
        });
        // Picks the first spec, in list order, whose overall amount is non-zero and whose count
        // for groupType is also non-zero. For example, with amounts [0, 4, 6] and single counts
        // [-, 0, 3], index 2 is chosen.
        boolean isNeedDefault = true;
        for (int i = 0; i < specs.size(); i++) {
            if (specs.get(i).amount != 0) {
                int amount = specs.get(i).amount;
                double price = 0.0;
                switch (groupType) {
                    case "single":
                        amount = specs.get(i).getSingleCount();
                        price = specs.get(i).unitPrice;
                        break;
                    case "partake":
                        amount = specs.get(i).getPartakeGroupCount();
                        price = specs.get(i).promotion;
                        break;
                    case "create":
                        amount = specs.get(i).getCreateGroupCount();
                        price = specs.get(i).promotion;
                        break;
                }
                if (amount == 0) {
                    continue;
                }
                Integer limit = specs.get(i).buyLimit;
                // Example: amount 5 with buyLimit 3 gives num 3 and limitReason 1. A buyLimit of 0
                // means no limit, giving 5 and 0. Amount 2 with limit 3 gives 2 and 0.
                int num = resolveAmount(amount, limit);
                limitReason = (limit <= amount && limit != 0) ? 1 : 0;
                // The picker starts at 1, with both stock and buy max set to the capped count.
                mNumberPickerView.setBuyMax(num)
                        .setInventory(num)
                        .setMinNum(1)
                        .setCurrentNum(1);
                tvAmount.setText(PriceFormatter.formatPrice(getContext(), price)); // 默认金额
                selectedSpec = specs.get(i);
                specAdapter.setSelectedPosition(i);
                tvCurrChoosedSpec.setText("\u5df2\u9009\u89c4\u683c\uff1a" + selectedSpec.label);
                isNeedDefault = false;
                break;
            }
        }
        // 清空信息
        if (isNeedDefault) {
            // No spec has stock in this mode. The picker is zeroed and disabled, and the first
            // spec's promotion price and label are shown for display only; selectedSpec is not
            // set. specs must be non-empty at this point.
            mNumberPickerView.setBuyMax(0)
                    .setInventory(0)
                    .setMinNum(0)
                    .setCurrentNum(0);
            mNumberPickerView.setEnabled(false);
            GroupSpecificationModel specTmp = specs.get(0);
            tvAmount.setText(PriceFormatter.formatPrice(getContext(), specTmp.promotion)); // 默认金额
            tvCurrChoosedSpec.setText("\u5df2\u9009\u89c4\u683c\uff1a" + specTmp.label);
        }
    }

    /**
     * Caps amount by limit, where a limit of 0 means unlimited. Equal values count as over the
     * limit: amount 4 with limit 4 returns 4, but callers record the cause as the limit.
     */
    public int resolveAmount(int amount, Integer limit) {
        boolean isOverLimit = limit <= amount && limit != 0;
        return isOverLimit ? limit : amount;
    }

    /**
     * Applies the same cap using the selected spec's buyLimit, and updates limitReason as a side
     * effect so the picker warnings use the right text.
     */
    private int limitedCount(int amount) {
        int limit = selectedSpec.buyLimit;
        limitReason = (limit <= amount && limit != 0) ? 1 : 0;
        return resolveAmount(amount, limit);
    }

    /**
     * Builds the adapter for groupType over specs, lays its items out in a wrapping flexbox with
     * scrolling turned off, and installs the click handler and keyboard listener. initViews calls
     * this before it chooses the default spec.
     */
    public final void initSpecList() {
        specAdapter = new GroupSpecificationAdapter(activity);

        specAdapter.setSelectType(groupType);
        specAdapter.setData(specs);

        recyclerSpec.setAdapter(specAdapter);

        NoScrollFlexboxLayoutManager layoutManager = new NoScrollFlexboxLayoutManager(getContext());
        // Items wrap onto new lines instead of scrolling sideways.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setScrollEnabled(false);
        recyclerSpec.setLayoutManager(layoutManager);

        specAdapter.setOnItemClickListener(new BaseMyRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerHolder holder, View view, int position) {
                // 库存为零不可点击
                if (specs.get(position).amount == 0) {
                    return;
                }
                // The clicked spec becomes the selection. The bounds below come from its count for
                // groupType, capped by buyLimit, and the current number is left as it is.
                selectedSpec = specs.get(position);
                specAdapter.setSelectedPosition(position);
                double price = 0.0;
                switch (groupType) {
                    case "single":
                        // On a click, the max is the per-type count capped by buyLimit,
                        // limitReason is updated, and the current
                        // number is not reset.
                        mNumberPickerView.setInventory(limitedCount(selectedSpec.getSingleCount()))
                                .setBuyMax(limitedCount(selectedSpec.getSingleCount()));
                        mNumberPickerView.setMinNum(1);
                        price = selectedSpec.unitPrice;
                        break;
                    case "partake":
                        // Same as "single", but uses the partake count and the promotion price.
                        mNumberPickerView.setInventory(limitedCount(selectedSpec.getPartakeGroupCount()))
                                .setBuyMax(limitedCount(selectedSpec.getPartakeGroupCount()));
                        mNumberPickerView.setMinNum(1);
                        price = selectedSpec.promotion;
                        break;
                    case "create":
                        // Same as "single", but uses the create-group count and the promotion
                        // price.
                        mNumberPickerView.setInventory(limitedCount(selectedSpec.getCreateGroupCount()))
                                .setBuyMax(limitedCount(selectedSpec.getCreateGroupCount()));
                        mNumberPickerView.setMinNum(1);
                        price = selectedSpec.promotion;
                        break;
                }
                // The label and price are refreshed after the bounds, so the header matches the
                // new selection.
                tvCurrChoosedSpec.setText("\u5df2\u9009\u89c4\u683c\uff1a" + selectedSpec.label);
                tvAmount.setText(PriceFormatter.formatPrice(getContext(), price));
            }
        });

        // Listens for the soft keyboard on the host activity. Only the hide event does anything:
        // it reads the picker's number.
        KeyboardVisibilityHelper.attach(activity)
                .setListener(new KeyboardVisibilityHelper.KeyboardListener() {
                    @Override
                    public void onKeyboardShown() {
                    }

                    @Override
                    public void onKeyboardHidden() {
                        mNumberPickerView.getNumText();
                    }
                });
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // The layout must contain every id the binding class requires, or the lookups there fail.
        return inflater.inflate(R.layout.dialog_choose_group_spec, null);
    }


    @OnClick(R.id.tv_pay_now)
    public void onClickPayNow() {
        // With a listener present and a positive count, the selected spec and the count are
        // reported. Otherwise a stock toast is shown, with a different message in "create" mode.
        // The dialog closes in every case.
        int buyCount = mNumberPickerView.getNumText();
        selectedCount = buyCount;
        if (buyListener != null && buyCount > 0) {
            buyListener.onBuy(selectedSpec, buyCount);
        } else {
            if (TextUtils.equals(groupType, "create")) {
                showToast("\u5e93\u5b58\u4e0d\u8db3\uff0c\u60a8\u53ef\u4ee5\u9009\u62e9\u53c2\u4e0e\u62fc\u5355\u6216\u5355\u72ec\u8d2d\u4e70");
            } else {
                showToast("\u5e93\u5b58\u4e0d\u8db3");
            }
        }
        dismiss();
    }

    @OnClick(R.id.ll_marketing)
    public void onClickPromotion() {
        // Does nothing without a marketing model. A logged-out user gets a toast, and the listener
        // is asked to handle action 3 with the marketing id. A logged-in user claims the coupon
        // directly.
        if (marketing == null) return;
        if (!LoginUtils.isLoggedIn(activity)) {
            showToast("\u8bf7\u5148\u767b\u5f55\uff01");
            String marketingId = marketing.getId() + "";
            marketingListener.onActionRequired(3, marketingId);
            return;
        }
        String marketingId = marketing.getId() + "";
        fetchCoupon(marketingId);
    }

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        dismiss();
    }

    public void showToast(final String msg) {
        // Posts the toast to the activity's UI thread, so callers on other threads can use it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.getInstance(activity).show(msg);
            }
        });
    }

    /**
     * 领取优惠券
     */
    public void fetchCoupon(String couponId) {
        // The stored user id is sent as the token for the claim request.
        String userToken = LoginUtils.getUserId2(activity);
        HttpApi.getApiService(getContext())
                .addCouponSingle(couponId, userToken)
                .enqueue(new ApiCallback<FetchCouponResultModel>() {
                    // On success, marks the coupon as received (1), greys out the strip and
                    // notifies the listener.
                    @Override
                    public void onSuccess(FetchCouponResultModel data) {
                        marketing.setIsReceive(1);
                        tvMarketingFetch.setText(getContext().getString(R.string.market_fetched));
                        applyMarketingFetchedStyle();
                        showToast("\u4f18\u60e0\u5238\u9886\u53d6\u6210\u529f\uff0c\u8bf7\u7acb\u5373\u4f7f\u7528");
                        dispatchMarketingUpdate();
                    }

                    // On failure, shows the server message, sets the receive state to 2, notifies
                    // the listener, and then lets handleCouponError restyle the strip and show a
                    // toast.
                    @Override
                    public void onFailure(ApiResult data) {
                        showToast(data.getMessage());
                        marketing.setIsReceive(2);
                        dispatchMarketingUpdate();
                        handleCouponError(data.getCode(), data.getMessage());
                    }
                });
    }

    /**
     * Codes 20007 and 20008 grey out and disable the strip and set its already-claimed text. A
     * toast is then chosen: -1, -2 and -3 share one fixed message, and any other code shows msg,
     * where a null msg becomes the text "null". For example, code 20007 greys the strip and then
     * toasts msg.
     */
    public void handleCouponError(int code, String msg) {
        if (code == errorCodeFirst || code == errorCodeSecond) {
            applyMarketingFetchedStyle();
            tvMarketingFetch.setText(getContext().getString(R.string.market_fetched_haved));
        }
        switch (code) {
            case -3:
            case -2:
                showToast("\u4f18\u60e0\u5238\u9886\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                break;
            case -1:
                showToast("\u4f18\u60e0\u5238\u9886\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                break;
            default:
                showToast(msg + "");
        }
    }

    /**
     * Keeps the strip visible but makes it unclickable and greys its text and backgrounds, so a
     * claimed coupon cannot be requested again from this view.
     */
    public final void applyMarketingFetchedStyle() {
        llMarketing.setVisibility(View.VISIBLE);
        llMarketing.setClickable(false);

        tvMarketingAmountRmb.setTextColor(getContext().getResources().getColor(R.color.gray_9b));
        tvMarketingAmount.setTextColor(getContext().getResources().getColor(R.color.gray_9b));
        tvMarketingFetch.setTextColor(getContext().getResources().getColor(R.color.gray_9b));
        tvMarketingFetch.setBackgroundColor(getContext().getResources().getColor(R.color.white_fb));
        rlMarketingLeft.setBackgroundResource(R.mipmap.ic_card_tail_number_bg_gray);
    }

    /**
     * Notifies only when both the model and the listener exist.
     */
    public final void dispatchMarketingUpdate() {
        if (marketing != null && marketingListener != null) {
            marketingListener.onMarketingUpdated(marketing);
        }
    }

    /**
     * onClickPayNow calls this only with a count greater than zero.
     */
    public interface BuyListener {
        void onBuy(GroupSpecificationModel spec, int count);
    }

    public interface MarketingListener {
        void onMarketingUpdated(MarketingModel marketingModel);

        /**
         * Called with type 3 when a logged-out user taps the marketing strip.
         */
        void onActionRequired(int type, String marketingId);
    }
}
