/*
 * Renders a shopping cart grouped by promotion. Each group row shows an optional promotion title,
 * a promotion summary, a group check box and a nested CartSubListAdapter holding the group's
 * products. No selection or quantity change is applied here: group taps go to parentCheckListener,
 * and child check and quantity events go to childCheckListener and childAddListener with the group
 * position added. The editing flag relaxes the stock check on group selection and is copied into
 * every child adapter on each bind. All three listeners are called without null checks, so they
 * need to be set before the user interacts.
 */
package com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.MyDivider;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartGroupModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.GoodsListEventsActivity;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.Logger;

import java.util.List;

import unnamed.PriceFormatter;
import unnamed.StringUtils;
import unnamed.ToastHelper;

/**
 * 购物车列表适配器
 */

@Deprecated
public class CartListAdapter extends BaseMyRecyclerAdapter<ShopLifeCartGroupModel> {
    public OnChildCheckListener childCheckListener;
    public OnParentCheckListener parentCheckListener;
    public OnChildAddListener childAddListener;
    /**
     * When true, the stock checks on group and child selection are bypassed. Child adapters
     * receive it only when a row is bound, so a change reaches existing rows after they are
     * rebound.
     */
    public boolean editing;

    protected CartListAdapter() {
        super(null);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_shop_life_cart, parent, false);

    }


    /**
     * Binds the group header, the check box, the nested product list and the promotion text, in
     * that order.
     */
    @Override
    public void bindItem(RecyclerHolder holder, final ShopLifeCartGroupModel item, final int position) {
        if (item == null) {
            return;
        }
        RelativeLayout rvTitle = holder.findView(R.id.view_market_title);
        View market_group_view = holder.findView(R.id.market_group_view);
        final TextView promotionName = holder.findView(R.id.promotion_name);
        final TextView checkboxView = holder.findView(com.jxccp.ui.R.id.checkbox);
        final LinearLayout llSelectGroup = holder.findView(R.id.ll_market_select_group);

        // A null, empty, "expire" or "common" market type hides the title bar; any other type
        // shows it with the group's market name.
        final String promotionType = item.getMarketType();
        if (StringUtils.isEmpty(promotionType) ||
                TextUtils.equals("expire", promotionType) ||
                TextUtils.equals("common", promotionType)) {
            rvTitle.setVisibility(View.GONE);
            market_group_view.setVisibility(View.GONE);
        } else {
            promotionName.setText(item.getMarketName());
            rvTitle.setVisibility(View.VISIBLE);
            market_group_view.setVisibility(View.VISIBLE);
        }

        checkboxView.setVisibility(View.VISIBLE);
        setCheckIcon(checkboxView, item.getChecked());
        // The click listeners below capture this list, so they act on the products the row was
        // bound with.
        final List<ShopLifeCartItemModel> productList = item.getProductList();
        llSelectGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当购物车有商品超过库存，选择状态下
                boolean outCount = false;
                // Flags the group if any product's amount is below its count; for example, amount
                // 3 with count 5 sets outCount.
                for (int i = 0; i < productList.size(); i++) {
                    ShopLifeCartItemModel model = productList.get(i);
                    int amount = model.getAmount();
                    int count = model.getCount();
                    if (amount < count) {
                        outCount = true;
                        break;
                    }
                }
                // Only new selections are blocked: an already checked group can always be
                // unchecked, and editing mode skips the check. Over-stock groups of type "expire"
                // also pass through.
                if (outCount && !editing && !item.getChecked()) {
                    //已经选择中的,可以取消选择
                    if (!TextUtils.equals("expire", promotionType)) {
                        ToastHelper.with(getContext()).show("部分商品超出库存，无法结算");
                        return;
                    }

                }
                // The new state is the inverse of the model's flag. The model is not changed here;
                // only the listener receives the value.
                boolean checked = !item.getChecked();
                Logger.debug("---MY-Cart---", "父层选择  父层=" + position);
                parentCheckListener.onParentChecked(position, checked);
            }
        });

        bindChildList(holder, item, position);
        final TextView promotionCurrent = holder.findView(R.id.promotion_current);
        final LinearLayout llPromotionDetail = holder.findView(R.id.ll_promotion_detail);
        // The detail link is hidden for "common", "expire" and "product". It shows for every other
        // type, including a null or empty type, which the title bar above hides.
        if (TextUtils.equals("common", promotionType) ||
                TextUtils.equals("expire", promotionType) ||
                TextUtils.equals("product", promotionType)) {
            llPromotionDetail.setVisibility(View.GONE);
        } else {
            llPromotionDetail.setVisibility(View.VISIBLE);
        }
        llPromotionDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsListEventsActivity.class);
                intent.putExtra("type", promotionType);
                // Title, market id and description all come from the first product. An empty list
                // throws on get(0), and a non-numeric market id makes parseInt throw
                // NumberFormatException.
                ShopLifeCartItemModel firstItem = productList.get(0);
                intent.putExtra("title", firstItem.getMarketName());
                intent.putExtra("marketId", Integer.parseInt(firstItem.getMarketId()));
                intent.putExtra("marketDesc", firstItem.getDesc());
                getActivity().startActivity(intent);
            }
        });
        bindPromotionText(item, promotionCurrent);
    }

    public final void setCheckIcon(TextView checkboxView, boolean checked) {
        if (checked) {
            checkboxView.setBackgroundResource(R.drawable.icon_cart_item_checked);
        } else {
            checkboxView.setBackgroundResource(R.drawable.icon_cart_item_checked_default);
        }
    }

    public final void bindChildList(RecyclerHolder holder, ShopLifeCartGroupModel item, final int position) {
        // The nested RecyclerView keeps its adapter across recycling. Only the first bind creates
        // the adapter, the non-scrolling layout manager and the divider, so decorations are not
        // stacked on reuse.
        RecyclerView rvChildList = holder.findView(R.id.rv_child_list);
        final CartSubListAdapter cartSubListAdapter;
        rvChildList.setFocusable(false);
        rvChildList.setFocusableInTouchMode(false);
        rvChildList.setHasFixedSize(true);
        if (rvChildList.getAdapter() == null) {
            cartSubListAdapter = new CartSubListAdapter(getActivity());
            rvChildList.setAdapter(cartSubListAdapter);
            NoScrollLinearLayout layoutManager = new NoScrollLinearLayout(getContext());
            layoutManager.setScrollEnabled(false);
            rvChildList.setLayoutManager(layoutManager);
            rvChildList.addItemDecoration(new MyDivider());
        } else {
            cartSubListAdapter = (CartSubListAdapter) rvChildList.getAdapter();
        }
        // Both flags are reset on every bind, because a reused child adapter still holds the
        // values from the group it showed before.
        if (TextUtils.equals("expire", item.getMarketType())) {
            cartSubListAdapter.setExpired(true);
        } else {
            cartSubListAdapter.setExpired(false);
        }

        cartSubListAdapter.setEditing(editing);
        cartSubListAdapter.setData(item.getProductList());
        // Listeners are replaced on each bind so they capture this row's current group position.
        bindChildListeners(cartSubListAdapter, position);
    }

    public final void bindChildListeners(CartSubListAdapter cartSubListAdapter, final int parentPosition) {
        // Each callback adds the captured parentPosition to the child's position. The outer
        // listeners get group index plus product index.
        cartSubListAdapter.setCheckChangeListener(new CartSubListAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(int childPosition, boolean checked) {
                Logger.debug("---MY-Cart---", "子层选择  父层=" + parentPosition + " 子层=" + childPosition);
                childCheckListener.onChildChecked(parentPosition, childPosition, checked);
            }
        });
        cartSubListAdapter.setAmountChangeListener(new CartSubListAdapter.OnAmountChangeListener() {
            @Override
            public void onAmountChanged(int childPosition, int amount, String changeType) {
                Logger.debug("---MY-Cart---", "子层添加  父层=" + parentPosition + " 子层=" + childPosition);
                childAddListener.onChildAdded(parentPosition, childPosition, amount, changeType);
            }
        });
        cartSubListAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerHolder holder, View v, int position) {
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                // Reads the product from this adapter's data at click time, using the captured
                // group position and the clicked child position, rather than the list captured at
                // bind time.
                intent.putExtra("ProductId", "" + getItemAt(parentPosition).getProductList().get(position).getProductId());
                getActivity().startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "4052", "购物车商品点击");
            }
        });
    }

    public final void bindPromotionText(ShopLifeCartGroupModel item, TextView promotionCurrent) {
        // Non-empty market tips are shown first. For reduce, ms, product and discount types the
        // computed text below replaces them; other types keep the tips. Empty tips leave the
        // view's previous text.
        if (item.getMarketTips() != null && !StringUtils.isEmpty(item.getMarketTips())) {
            promotionCurrent.setText(item.getMarketTips());
        }
        if (item.getMarketType() == null) {
            return;
        }
        double minPrice = item.getMinPrice();
        double discount = item.getDiscount();
        List<ShopLifeCartItemModel> productModelList = item.getProductList();
        switch (item.getMarketType()) {
            // Example: minPrice 100, discount 20 and a promotion total of 80 shows the 20 still
            // needed and the 20 off. A total of 100 or more shows the threshold as met.
            case "reduce":
                double totalNew = sumPromotion(productModelList);
                if (totalNew < minPrice) {
                    promotionCurrent.setText("还差" + PriceFormatter.formatPrice(minPrice - totalNew + "")
                            .concat("元，可减").concat(PriceFormatter.formatPrice(discount + "") + "元"));
                } else {
                    promotionCurrent.setText("已满" + PriceFormatter.formatPrice(minPrice + "") + "元，已减".concat(PriceFormatter.formatPrice(discount + "")) + "元");
                }
                break;
            case "ms":
                double totalOld = sumPromotion(productModelList);
                String currentDiscount = PriceFormatter.formatPrice(discount + "");
                if (totalOld < minPrice) {
                    promotionCurrent.setText("还差" + PriceFormatter.formatPrice(minPrice - totalOld + "")
                            .concat("元，可获得").concat(currentDiscount + "元"));
                } else {
                    promotionCurrent.setText("已满" + PriceFormatter.formatPrice(minPrice + "") + "元，送" + currentDiscount + "元");
                }
                break;
            case "product":
                // The raw double is concatenated without PriceFormatter, so a discount of 5 prints
                // as 5.0.
                promotionCurrent.setText("已减" + "" + discount + "元");
                break;
            case "discount":
                // discount is read on a 0 to 100 scale: 85 means 15 percent off. With a total of
                // 200, reduce is 15 and realReduce formats 30; the label shows 8.5. For 80, 80 %
                // 10 == 0, so the int branch prints 8 rather than 8.0.
                double avgOff = sumPromotion(productModelList);
                double reduce = 100 - discount;
                String realReduce = PriceFormatter.formatPrice(avgOff * reduce / 100 + "");
                if (discount % 10 == 0) {
                    promotionCurrent.setText("限时" + ((int) discount / 10) + "折，已减" + realReduce + "元");
                } else {
                    promotionCurrent.setText("限时" + (discount / 10) + "折，已减" + realReduce + "元");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 总计
     */
    public final double sumPromotion(List<ShopLifeCartItemModel> models) {
        // Sums promotion price times count over all products; an empty list gives 0. Promotions 10
        // and 25 with counts 2 and 1 give 45.
        double total = 0;
        for (int i = 0; i < models.size(); i++) {
            ShopLifeCartItemModel shopCartItemModel = models.get(i);
            total += shopCartItemModel.getPromotion() * shopCartItemModel.getCount();
        }
        return total;
    }

    /**
     * 子层选择
     */
    public interface OnChildCheckListener {
        /**
         * childPosition indexes the product list of the group at parentPosition.
         */
        void onChildChecked(int parentPosition, int childPosition, boolean checked);
    }

    /**
     * 子层添加/减少
     */
    public interface OnChildAddListener {
        /**
         * amount and changeType pass through unchanged from CartSubListAdapter's picker callback.
         */
        void onChildAdded(int parentPosition, int childPosition, int amount, String changeType);
    }

    /**
     * 父层选择
     */
    public interface OnParentCheckListener {
        void onParentChecked(int parentPosition, boolean checked);
    }


}
