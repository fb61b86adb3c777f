/*
 * Binds the products of one cart group: thumbnail, name, promotion price, struck-through price,
 * unit, a check box and a quantity picker capped by effectiveLimit. The owning adapter sets
 * expired, editing and both listeners before assigning data. Check taps and quantity changes are
 * only reported through those listeners with the row position, never written to the model here. A
 * zero amount or a matching status string replaces the picker with a text label.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.NumberPickerView;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;

import glong.libs.util.Logger;

import unnamed.ImageLoader2;
import unnamed.PriceFormatter;
import unnamed.StringUtils;
import unnamed.ToastHelper;

public class CartSubListAdapter extends BaseMyRecyclerAdapter<ShopLifeCartItemModel> {

    public OnAmountChangeListener amountChangeListener;
    public OnItemCheckListener checkChangeListener;
    /**
     * These are compared with model.getStatus() in bindAmountPicker; a match hides the quantity
     * picker.
     */
    public final String offlineStatus = "offline";
    public final String wksStatus = "wks";
    public final String yqgStatus = "yqg";
    public final String yjsStatus = "yjs";
    /**
     * When set and not editing, the row's check box and select area become invisible.
     */
    public boolean expired = false;
    public boolean editing = false;

    public CartSubListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_sub_shop_life_cart, parent, false);
    }

    @Override
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        super.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void bindItem(RecyclerHolder holder, ShopLifeCartItemModel item, final int position) {
        if (item == null) {
            return;
        }
        final TextView checkboxView = holder.findView(com.jxccp.ui.R.id.checkbox);
        final ImageView productThumb = holder.findView(R.id.product_thumb);
        final TextView productName = holder.findView(R.id.product_name);
        final TextView productBrand = holder.findView(R.id.product_brand);
        final TextView productSale = holder.findView(R.id.amount_sale);

        // Only the first URL is loaded. With a null or empty list, no image call is made.
        if (item.getImageUrl() != null && item.getImageUrl().size() != 0) {
            ImageLoader2.loadImage(productThumb, item.getImageUrl().get(0), R.drawable.icon_avatar_default, 2131230839);
        }
        setCheckBackground(checkboxView, item.getChecked());
        final View selectView = (LinearLayout) holder.findView(R.id.ll_market_select_group);
        if (expired && !editing) {
            checkboxView.setVisibility(View.INVISIBLE);
            selectView.setVisibility(View.INVISIBLE);
        } else {
            checkboxView.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.VISIBLE);
        }

        // Blocks only new selections whose count exceeds effectiveLimit. For example, amount 10,
        // buy limit 3 and count 4 gives a limit of 3, so the tap is refused. Unchecking and
        // editing mode always go through.
        selectView.setOnClickListener(v -> {
            //当库存购物车有商品超过库存。选择状态下。
            if (item.getCount() > effectiveLimit(item.getAmount(),
                    item.getBuylimit()) && !editing && !item.getChecked()) {
                //已经选择中的,可以取消选择
                ToastHelper.with(getContext()).show("超出上限，无法结算");
                return;
            }
            boolean checked = !item.getChecked();
            checkChangeListener.onItemChecked(position, checked);
        });
        productName.setText(item.getProductName());
        // A zero promotion shows a fixed string resource instead of a price.
        if (item.getPromotion() != 0) {
            productSale.setText(PriceFormatter.formatMoney(getActivity(), item.getPromotion()));
        } else {
            productSale.setText(getContext().getString(R.string.product_unique_sale));
        }
        if (item.getPrice() != 0) {
            productBrand.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's flags with only the strike-through flag.
            productBrand.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            productBrand.setText(PriceFormatter.formatMoney(getActivity(), item.getPrice()));
        } else {
            productBrand.setVisibility(View.GONE);
        }
        TextView productCategory = holder.findView(R.id.product_category);
        // An empty unit skips setText, so the view keeps its previous text.
        if (!StringUtils.isEmpty(item.getUnit())) {
            productCategory.setText(item.getUnit());
        }

        //设置购物车选择数量
        bindAmountPicker(holder, item, position);
        View view = holder.findView(R.id.divider);
        // The divider is hidden only on the last row of the group.
        if (position == getDataSize() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public final void bindAmountPicker(RecyclerHolder holder, final ShopLifeCartItemModel model, final int position) {
        NumberPickerView amountPicker = holder.findView(R.id.amount_picker);
        final View pickerLayout = (LinearLayout) holder.findView(R.id.ll_amount_picker);
        final TextView yqgTextView = holder.findView(R.id.yqg_text);
        final TextView limitTextView = holder.findView(R.id.limit_text);
        final View msTextView = holder.findView(R.id.ms_text);

        int amount = model.getAmount();
        Integer buyLimit = model.getBuylimit();

        // The limit text starts hidden; only the picker branch can show it again.
        limitTextView.setVisibility(View.GONE);
        // Order decides the label. A zero amount wins over every status, then offline, wks and yjs
        // are checked. Only a nonzero amount with none of these statuses gets the picker. The yqg
        // status changes the label only when amount is zero.
        if (amount == 0) {
            if (TextUtils.equals(yqgStatus, model.getStatus())) {
                yqgTextView.setText(getActivity().getString(R.string.product_yqg));
            } else {
                yqgTextView.setText(getActivity().getString(R.string.product_unique_insufficient));
            }
            amountPicker.setVisibility(View.GONE);
            yqgTextView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(offlineStatus, model.getStatus())) {
            amountPicker.setVisibility(View.GONE);
            yqgTextView.setVisibility(View.VISIBLE);
            yqgTextView.setText(getActivity().getString(R.string.product_offline));
        } else if (TextUtils.equals(wksStatus, model.getStatus())) {
            amountPicker.setVisibility(View.GONE);
            yqgTextView.setVisibility(View.VISIBLE);
            yqgTextView.setText(getActivity().getString(R.string.product_wks));
        } else if (TextUtils.equals(yjsStatus, model.getStatus())) {
            amountPicker.setVisibility(View.GONE);
            yqgTextView.setVisibility(View.VISIBLE);
            yqgTextView.setText(getActivity().getString(R.string.product_yjs));
        } else {
            amountPicker.setVisibility(View.VISIBLE);
            yqgTextView.setVisibility(View.GONE);
            boolean changeValue = false;
            int count = model.getCount();
            // A null buy limit becomes 0, which effectiveLimit treats as no per-user limit.
            if (buyLimit == null) {
                buyLimit = 0;
            }
            // changeValue marks that a nonzero per-user limit is the ceiling rather than amount,
            // which the limit text reports as the remaining stock.
            if (buyLimit <= amount && buyLimit != 0) {
                changeValue = true;
            }
            int minLimitCount = effectiveLimit(amount, buyLimit);
            String limitStr;
            if (changeValue) {
                limitStr = "每个用户限购" + minLimitCount + "件";
            } else {
                limitStr = "库存不足，仅剩" + amount + "件";
            }
            // If count already exceeds the ceiling, the picker max is raised to count so the
            // current value fits, and the limit text is shown. For example, amount 2, no limit and
            // count 5 gives max 5 with the stock text showing 2.
            if (count > minLimitCount) {
                amountPicker.setMaxValue(count);
                amountPicker.setCurrentInventory(count);
                limitTextView.setText(limitStr);
                limitTextView.setVisibility(View.VISIBLE);
            } else {
                amountPicker.setMaxValue(minLimitCount);
                amountPicker.setCurrentInventory(minLimitCount);
                limitTextView.setVisibility(View.GONE);
            }
            // A per-user limit keeps its text visible even when count is within it.
            if (changeValue) {
                limitTextView.setText(limitStr);
                limitTextView.setVisibility(View.VISIBLE);
            }

            amountPicker.setCurrentNum(count);
            amountPicker.setMinDefaultNum(1);
            // Decrement is disabled at count 1, which matches the minimum of 1 set above.
            if (count == 1) {
                amountPicker.setLeftButtonClickable(false);
            } else {
                amountPicker.setLeftButtonClickable(true);
            }
            amountPicker.setOnInputNumberListener(new NumberPickerView.OnInputNumberListener() {
                @Override
                public void onExceedMax(int value) {
                    ToastHelper.with(getContext()).show("数量已达上限");
                }

                @Override
                public void onBelowMin(int number) {

                }

                @Override
                public void onInputChanged(int number) {

                }
            });
            amountPicker.setOnAmountChangeListener(new NumberPickerView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(int amount, String changeType) {
                    // Reports the picker's new value with this row's position; the model's count
                    // is not changed here.
                    amountChangeListener.onAmountChanged(position, amount, changeType);
                }
            });

            amountPicker.setEditable(false);
            // The ms label appears only when msstatus equals "2".
            if ("2".equals(model.getMsstatus())) {
                msTextView.setVisibility(View.VISIBLE);
            } else {
                msTextView.setVisibility(View.GONE);
            }
        }
        pickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("", "点击");
            }
        });
    }

    /**
     * Returns buyLimit when it is nonzero and no greater than amount, otherwise amount: (10, 3)
     * gives 3, (2, 5) gives 2, (10, 0) gives 10. buyLimit is unboxed, so it must be non-null.
     */
    public int effectiveLimit(int amount, Integer buyLimit) {
        boolean changeValue = false;
        if (buyLimit <= amount && buyLimit != 0) {
            changeValue = true;
        }
        return changeValue ? buyLimit : amount;
    }

    public final void setCheckBackground(TextView checkboxView, boolean checked) {
        if (checked) {
            checkboxView.setBackgroundResource(R.drawable.icon_cart_item_checked);
        } else {
            checkboxView.setBackgroundResource(R.drawable.icon_cart_item_checked_default);
        }
    }

    public void setCheckChangeListener(OnItemCheckListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setAmountChangeListener(OnAmountChangeListener amountChangeListener) {
        this.amountChangeListener = amountChangeListener;
    }


    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public interface OnItemCheckListener {
        void onItemChecked(int position, boolean checked);
    }

    public interface OnAmountChangeListener {
        void onAmountChanged(int position, int amount, String changeType);
    }
}
