/*
 * Shows a paged list of shop orders as one flat RecyclerView list, and the code assumes that each
 * order's child item rows come directly before its parent summary row. Pages come from
 * MyOrderViewModel into listLiveData. Each button tap carries an integer action tag, and
 * onItemAction routes it to a dialog, a screen, a payment or a status update. Those requests
 * report back through four more EventLiveData fields. EventBus events either trigger a reload or
 * deliver WeChat payment results. pageIndex, selectedOrder, paymentRecordId and the two reused
 * dialogs are fragment state shared across these paths.
 */
package com.selsaro.wateraffairs.modules.mine.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.entity.WxRequestModel;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.CheckPayDialog;
import com.selsaro.wateraffairs.modules.mine.model.MyOrderItemModel;
import com.selsaro.wateraffairs.modules.mine.model.MyOrderOriginModel;
import com.selsaro.wateraffairs.modules.mine.vm.MyOrderViewModel;
import com.selsaro.wateraffairs.modules.mine.vm.MyOrderViewModel.OrderListEntry;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsAlipayPrePayModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterAffairsWechatPrePayModel;
import com.selsaro.wateraffairs.modules.shoppingmall.model.ShopLifeCartItemModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeAfterSaleRecordActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeEvaluateActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeLogisticsDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeOrderDetailActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeOrderPaySuccessActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.GroupTypeUtils;
import io.reactivex.rxjava3.functions.Function;
import unnamed.SchedulerUtil;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.JsonUtils;
import unnamed.ResultObserver;
import unnamed.AndroidUtils;
import unnamed.AlipayResult;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.OrderChangedEvent;
import unnamed.PriceFormatter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ToggleState;
import unnamed.RefreshEvent;
import unnamed.ListUtils2;
import unnamed.DeleteNotPaidOrderEvent;
import unnamed.DeleteOrderEvent;
import unnamed.EventBusHelper;
import unnamed.ShareHelper;
import unnamed.ImagePreviewDialog;
import unnamed.AppConfig;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ReactiveSingle;
import unnamed.ImageLoader2;
import unnamed.MessageDialog2;
import unnamed.PayResult;

public class MyOrderOriginFragment extends BaseFragment {

    /**
     * Holds the parent-order summary row: the price formula, the total to pay, the item count and
     * an action container with two buttons. Both buttons share one click path. The action tag that
     * bindActions stored on the tapped view is unboxed and passed, together with the binding
     * position, to OrderAdapter.onItemAction.
     */
    public static class OriginViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {

        public LinearLayoutCompat container;

        public AppCompatTextView leftButton;

        public AppCompatTextView rightButton;

        public AppCompatTextView priceDetailText;
        public AppCompatTextView amountText;
        public AppCompatTextView countText;

        public OriginViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_calculate_and_action);
            leftButton = itemView.findViewById(R.id.atv_left_button);
            // Listeners are attached once, when the holder is created. What a tap does is decided
            // later by the tag that bindActions puts on the view, so a recycled holder needs no
            // new listener.
            leftButton.setOnClickListener(this);
            rightButton = itemView.findViewById(R.id.atv_right_button);
            rightButton.setOnClickListener(this);
            countText = itemView.findViewById(R.id.atv_product_count_summary);
            priceDetailText = itemView.findViewById(R.id.atv_price_formula);
            amountText = itemView.findViewById(R.id.atv_actual_total_payment_amount);
        }

        /**
         * Drops every view reference and detaches both button listeners. After close the holder
         * cannot be bound again, because binding dereferences these fields.
         */
        @Override
        public void close() {
            container = null;
            if (leftButton != null) {
                leftButton.setOnClickListener(null);
                leftButton = null;
            }
            if (rightButton != null) {
                rightButton.setOnClickListener(null);
                rightButton = null;
            }
            countText = null;
            priceDetailText = null;
            amountText = null;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // getBindingAdapter returns null when the holder is not bound to an adapter, and the
            // tap is ignored in that case.
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (R.id.atv_left_button == viewId) {
                // The tag is an Integer set by bindActions, and the cast unboxes it. bindActions
                // must therefore give a tag to every button it makes visible.
                adapter.onItemAction(getBindingAdapterPosition(), (int) v.getTag());
            } else if (R.id.atv_right_button == viewId) {
                adapter.onItemAction(getBindingAdapterPosition(), (int) v.getTag());
            }
        }
    }

    /**
     * Holds one child item row. It has a header with the order number, a status caption and an
     * after-sale button, then the product block, then an action row with two buttons. A product
     * tap opens order detail, an after-sale tap opens the after-sale record, and the two buttons
     * dispatch their tags the same way as OriginViewHolder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View divider;

        public LinearLayoutCompat itemContainer;
        public AppCompatTextView humanIdText;
        public AppCompatTextView extraText;
        public AppCompatTextView afterSaleButton;

        public ConstraintLayout productLayout;

        public LinearLayoutCompat actionRow;
        public AppCompatTextView leftButton;
        public AppCompatTextView rightButton;

        public AppCompatImageView productImage;
        public AppCompatTextView productNameText;
        public AppCompatTextView priceText;
        public AppCompatTextView unitText;
        public AppCompatTextView countText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_divider);
            itemContainer = itemView.findViewById(R.id.ll_container);
            humanIdText = itemView.findViewById(R.id.atv_humainid);
            extraText = itemView.findViewById(R.id.atv_content_explain_group_status_refund_type);

            productLayout = itemView.findViewById(R.id.cl_product_layout);
            productLayout.setOnClickListener(this);
            productImage = itemView.findViewById(R.id.iv_product_icon);
            productNameText = itemView.findViewById(R.id.atv_product_title);
            priceText = itemView.findViewById(R.id.atv_product_sale_price);
            countText = itemView.findViewById(R.id.atv_product_number);
            unitText = itemView.findViewById(R.id.atv_product_unit);

            actionRow = itemView.findViewById(R.id.ll_calculate_and_action);
            afterSaleButton = itemView.findViewById(R.id.atv_after_sales_service);
            afterSaleButton.setOnClickListener(this);
            leftButton = itemView.findViewById(R.id.atv_left_button);
            leftButton.setOnClickListener(this);
            rightButton = itemView.findViewById(R.id.atv_right_button);
            rightButton.setOnClickListener(this);

            // The after-sale button starts activated and not selected. bindActions only toggles
            // its visibility, so these two states stay fixed for the life of the holder.
            afterSaleButton.setActivated(true);
            afterSaleButton.setSelected(false);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            OrderAdapter adapter = (OrderAdapter) getBindingAdapter();
            if (adapter == null) {
                return;
            }
            if (R.id.cl_product_layout == viewId) {
                // Product and after-sale taps pass the absolute position, while button taps pass
                // the binding position. With one adapter set directly on the list, both positions
                // index the same items list.
                adapter.openOrderDetail(getAbsoluteAdapterPosition());
            } else if (R.id.atv_after_sales_service == viewId) {
                adapter.openAfterSale(getAbsoluteAdapterPosition());
            } else if (R.id.atv_left_button == viewId) {
                adapter.onItemAction(getBindingAdapterPosition(), (int) v.getTag());
            } else if (R.id.atv_right_button == viewId) {
                adapter.onItemAction(getBindingAdapterPosition(), (int) v.getTag());
            }
        }
    }

    /**
     * Adapts the flat items list to two row types and owns the mapping from order status to
     * buttons. As an inner class it reads fragment state and calls fragment methods such as
     * showPayDialog. The items list is replaced wholesale on refresh, appended to on load-more,
     * and edited in place after a delete.
     */
    public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<OrderListEntry> items;

        @Override
        public int getItemCount() {
            // items is null before the first page and after an EMPTY result, so the count goes
            // through ListUtils2.size rather than items.size().
            return ListUtils2.size(items);
        }

        @Override
        public int getItemViewType(int position) {
            // Parent orders get view type 1 and the summary layout. Every other entry gets type 0
            // and the child item layout.
            OrderListEntry item = ListUtils2.getItem(items, position);
            if (item instanceof MyOrderOriginModel) {
                return 0x01;
            }
            return 0x00;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (0x01 == viewType) {
                return new OriginViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mine_order_outside, parent, false));
            }
            return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mine_order_inner, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OrderListEntry item = ListUtils2.getItem(items, position);
            if (item == null) {
                return;
            }
            if (item instanceof MyOrderOriginModel) {
                MyOrderOriginModel order = (MyOrderOriginModel) item;
                OriginViewHolder originHolder = (OriginViewHolder) holder;
                // Each money field falls back to "0.00" when null and then gets a yen prefix. For
                // example, a null total and a discount of "5.00" become "¥0.00" and "¥5.00" before
                // being formatted into the price line.
                String totalPrice = order.getNewTotalPrice();
                if (totalPrice == null) {
                    totalPrice = "0.00";
                }
                totalPrice = "¥" + totalPrice;
                String discount = order.getNewDiscount();
                if (discount == null) {
                    discount = "0.00";
                }
                discount = "¥" + discount;
                String postage = order.getNewPostage();
                if (postage == null) {
                    postage = "0.00";
                }
                postage = "¥" + postage;

                String amount = order.getNewAmount();
                if (amount == null) {
                    amount = "0.00";
                }
                amount = "¥" + amount;
                // The price line takes total, discount and postage in that order. The count line
                // uses the number of child items in getNewJsArray, not the sum of the product
                // quantities.
                originHolder.priceDetailText.setText(getString(2131756003, totalPrice, discount, postage));
                originHolder.amountText.setText(amount);
                originHolder.countText.setText(getString(2131755521, ListUtils2.size(order.getNewJsArray())));
                // A paid parent shows no actions of its own, because each of its child rows
                // carries its own buttons. An unpaid order is acted on as a whole from this row,
                // so bindActions gets only the two buttons and the container, with no caption or
                // after-sale view.
                if (order.isPaid()) {
                    originHolder.container.setVisibility(View.GONE);
                } else {
                    originHolder.container.setVisibility(View.VISIBLE);
                    bindActions(order, null, null, originHolder.leftButton, originHolder.rightButton, originHolder.container);
                }
            } else if (item instanceof MyOrderItemModel) {
                MyOrderItemModel orderItem = (MyOrderItemModel) item;
                // parentOrder.get() yields the parent summary entry that owns this child. Payment
                // state is always taken from the parent, never from the child.
                MyOrderOriginModel order = orderItem.parentOrder.get();
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Only the first product of a child item is shown. bindProduct returns without
                // touching the views when that product is null.
                ShopLifeCartItemModel product = ListUtils2.getItem(orderItem.getOrderProductList(), 0);
                bindProduct(product, itemHolder, orderItem);
                // For paid orders every child shows its own header and actions. The first child of
                // a group, meaning one at the list start or right after another order's summary
                // row, gets the rounded background and no divider. Later children get a divider
                // and a plain white background, so the group reads as one card.
                if (order.isPaid()) {
                    itemHolder.divider.setVisibility(View.VISIBLE);
                    itemHolder.itemContainer.setVisibility(View.VISIBLE);
                    itemHolder.humanIdText.setText(orderItem.getHumanId());
                    OrderListEntry previousItem = ListUtils2.getItem(items, position - 1);
                    if (previousItem == null || previousItem instanceof MyOrderOriginModel) {
                        itemHolder.itemContainer.setBackgroundResource(R.drawable.bg_white_corner_10dp);
                        itemHolder.divider.setVisibility(View.GONE);
                    } else {
                        itemHolder.divider.setVisibility(View.VISIBLE);
                        itemHolder.itemContainer.setBackgroundColor(0xFFFFFFFF);
                    }
                    bindActions(orderItem, itemHolder.extraText, itemHolder.afterSaleButton, itemHolder.leftButton, itemHolder.rightButton, itemHolder.actionRow);
                } else {
                    // For unpaid orders the children have no action row. Only the first child of
                    // the group shows a header, filled with the parent's order number and the
                    // parent's status caption. Every other child hides its header entirely.
                    itemHolder.actionRow.setVisibility(View.GONE);
                    itemHolder.divider.setVisibility(View.GONE);
                    OrderListEntry previousItem = ListUtils2.getItem(items, position - 1);
                    if (previousItem == null || previousItem instanceof MyOrderOriginModel) {
                        itemHolder.itemContainer.setVisibility(View.VISIBLE);
                        itemHolder.humanIdText.setText(order.getHumanId());
                        // Passing null buttons and a null container makes bindActions set only the
                        // status caption and the after-sale button's visibility.
                        bindActions(order, itemHolder.extraText, itemHolder.afterSaleButton, null, null, null);
                    } else {
                        itemHolder.itemContainer.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Fills the product block of a child row. Only "pin" items map isCreator to a group type,
         * so every other item type gets a null type and shows the promotion price.
         */
        public final void bindProduct(ShopLifeCartItemModel product, ItemViewHolder itemHolder, MyOrderItemModel item) {
            if (product == null) {
                return;
            }
            ImageLoader2.load(itemHolder.productImage, product.getPicture());
            itemHolder.productNameText.setText(product.getProductName());
            String type = "pin".equals(item.getType()) ? GroupTypeUtils.fromIsCreator(item.getIsCreator()) : null;
            if ("single".equals(type)) {
                //做单独购买时，直接使用原价进行购买
                double price = product.getPrice();
                itemHolder.priceText.setText(PriceFormatter.format(getContext(), price));
            } else {
                //除了做单独购买是使用原价其余使用促销价
                double promotion = product.getPromotion();
                itemHolder.priceText.setText(PriceFormatter.format(getContext(), promotion));
            }
            itemHolder.unitText.setText(product.getUnit());
            // The quantity is shown with an "x " prefix, so a count of 2 reads "x 2".
            itemHolder.countText.setText("x " + product.getCount());
        }

        /**
         * Maps an entry's status strings to the status caption, the after-sale button and the left
         * and right action buttons, writing only into views that were passed. Checks run in a
         * fixed priority: status finished, deleted, canceled; then payStatus not_submit, not_paid,
         * refunding; then deliveryStatus not_send, then send or confirmed. The first match wins,
         * so a refunding order with delivery "send" takes the refunding branch, never the shipped
         * one. Every visible button gets an Integer tag that onItemAction dispatches on.
         */
        public final void bindActions(@NonNull OrderListEntry order, AppCompatTextView extraTargetView, AppCompatTextView afterSaleButton, AppCompatTextView leftButton, AppCompatTextView rightButton, LinearLayoutCompat actionRoot) {
            boolean commented;
            String type = null, chouStatus = null, pinStatus = null, status = null, payStatus = null, deliveryStatus = null;
            boolean virtualGoods = false;
            // Each entry type is read through its concrete class. Any other entry type leaves
            // every status null, so no branch below matches and the views keep whatever they last
            // showed.
            if (order instanceof MyOrderItemModel) {
                MyOrderItemModel orderItem = (MyOrderItemModel) order;
                type = orderItem.getType();
                chouStatus = orderItem.getChouStatus();
                pinStatus = orderItem.getPinStatus();
                // An order counts as commented only when isComment is exactly the string "1". Null
                // or any other value means it has not been commented.
                commented = TextUtils.equals("1", orderItem.getIsComment());
                status = orderItem.getStatus();
                payStatus = orderItem.getPayStatus();
                deliveryStatus = orderItem.getDeliveryStatus();
                virtualGoods = orderItem.isVirtualGoods();
            } else if (order instanceof MyOrderOriginModel) {
                MyOrderOriginModel orderItem = (MyOrderOriginModel) order;
                type = orderItem.getType();
                chouStatus = orderItem.getChouStatus();
                pinStatus = orderItem.getPinStatus();
                commented = TextUtils.equals("1", orderItem.getIsComment());
                status = orderItem.getStatus();
                payStatus = orderItem.getPayStatus();
                deliveryStatus = orderItem.getDeliveryStatus();
                virtualGoods = orderItem.isVirtualGoods();
            } else {
                commented = false;
            }
            if ("finished".equals(status)) //订单完成
            {
                if (extraTargetView != null) {
                    extraTargetView.setText(R.string.transaction_success);
                }
                // For finished, deleted and canceled orders the after-sale button appears only
                // when payStatus is "refunded". Otherwise it is hidden.
                if ("refunded".equals(payStatus)) {
                    // 订单中只要有退款的
                    if (afterSaleButton != null) {
                        afterSaleButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (afterSaleButton != null) {
                        afterSaleButton.setVisibility(View.GONE);
                    }
                }
                // In this branch the two buttons are dereferenced whenever actionRoot is non-null,
                // so a caller passing a container must also pass both buttons. Every call in
                // onBindViewHolder passes all three or none of them.
                if (actionRoot != null) {
                    actionRoot.setVisibility(View.VISIBLE);
                    // Lottery orders and already-commented orders offer delete (tag 2), plus
                    // logistics (tag 4) for physical goods. Other finished orders offer logistics
                    // on the left for physical goods and evaluate (tag 1) on the right.
                    if (TextUtils.equals("chou", type) || commented) {
                        //抽奖订单或已经评价了的订单
                        leftButton.setVisibility(View.VISIBLE);
                        leftButton.setActivated(true);
                        leftButton.setSelected(false);
                        leftButton.setText(R.string.delete_order);
                        leftButton.setTag(2);
                        if (virtualGoods) {
                            rightButton.setVisibility(View.GONE);
                        } else {
                            rightButton.setVisibility(View.VISIBLE);
                            rightButton.setActivated(true);
                            rightButton.setSelected(false);
                            rightButton.setText(R.string.btn_check_logistics);
                            rightButton.setTag(4);
                        }
                    } else {
                        if (virtualGoods) {
                            leftButton.setVisibility(View.GONE);
                        } else {
                            leftButton.setVisibility(View.VISIBLE);
                            leftButton.setActivated(true);
                            leftButton.setSelected(false);
                            leftButton.setText(R.string.btn_check_logistics);
                            leftButton.setTag(4);
                        }
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setActivated(true);
                        rightButton.setSelected(false);
                        rightButton.setText(R.string.evaluate_now);
                        rightButton.setTag(1);
                    }
                }
            } else if ("deleted".equals(status)) {   //订单关闭
                // The switch is on the type string directly, so a deleted or canceled entry must
                // carry a non-null type. Types other than pin, chou and shop leave the caption
                // unchanged.
                switch (type) {
                    case "pin":
                        // Pin orders show a separate caption for a failed group ("pinfail")
                        // instead of the plain closed text. Chou orders do the same for
                        // "choufail".
                        if (TextUtils.equals(pinStatus, "pinfail")) { //拼团失败
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.group_could_not_be_established);
                            }
                        } else {
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.closed);
                            }
                        }
                        break;
                    case "chou":
                        if (TextUtils.equals(chouStatus, "choufail")) { //抽奖失败
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.draw_failed);
                            }
                        } else {
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.closed);
                            }
                        }
                        break;
                    case "shop":
                        if (extraTargetView != null) {
                            extraTargetView.setText(R.string.closed);
                        }
                        break;
                }
                if ("refunded".equals(payStatus)) {
                    // 订单中只要有退款的
                    if (afterSaleButton != null) {
                        afterSaleButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (afterSaleButton != null) {
                        afterSaleButton.setVisibility(View.GONE);
                    }
                }
                // A closed order offers only delete (tag 2) on the left, and the right button is
                // hidden. Unlike the finished branch, each view here is null-checked on its own.
                if (actionRoot != null) {
                    actionRoot.setVisibility(View.VISIBLE);
                }
                if (leftButton != null) {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setActivated(true);
                    leftButton.setSelected(false);
                    leftButton.setText(R.string.delete_order);
                    leftButton.setTag(2);
                }
                if (rightButton != null) {
                    rightButton.setVisibility(View.GONE);
                }
            } else if ("canceled".equals(status)) {
                //订单关闭
                switch (type) {
                    // A canceled order gets exactly the same captions, after-sale rule and
                    // delete-only button as a deleted one.
                    case "pin":
                        if (TextUtils.equals(pinStatus, "pinfail")) { //拼团失败
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.group_could_not_be_established);
                            }
                        } else {
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.closed);
                            }
                        }
                        break;
                    case "chou":
                        if (TextUtils.equals(chouStatus, "choufail")) { //抽奖失败
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.draw_failed);
                            }
                        } else {
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.closed);
                            }
                        }
                        break;
                    case "shop":
                        if (extraTargetView != null) {
                            extraTargetView.setText(R.string.closed);
                        }
                        break;
                }
                if ("refunded".equals(payStatus)) {
                    // 订单中只要有退款的
                    if (afterSaleButton != null) {
                        afterSaleButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (afterSaleButton != null) {
                        afterSaleButton.setVisibility(View.GONE);
                    }
                }
                if (actionRoot != null) {
                    actionRoot.setVisibility(View.VISIBLE);
                }
                if (leftButton != null) {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setActivated(true);
                    leftButton.setSelected(false);
                    leftButton.setText(R.string.delete_order);
                    leftButton.setTag(2);
                }
                if (rightButton != null) {
                    rightButton.setVisibility(View.GONE);
                }
            } else if ("not_submit".equals(payStatus)) {
                if (extraTargetView != null) {
                    extraTargetView.setText(R.string.not_submitted);
                }
                if (afterSaleButton != null) {
                    afterSaleButton.setVisibility(View.GONE);
                }
                if (actionRoot != null) {
                    actionRoot.setVisibility(View.VISIBLE);
                }
                // An order that was never submitted gets a single highlighted button with tag 9.
                // That tag opens order detail rather than cancelling in place.
                if (leftButton != null) {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setActivated(true);
                    leftButton.setSelected(true);
                    leftButton.setText(R.string.btn_cancel_order);
                    leftButton.setTag(9);
                }
                if (rightButton != null) {
                    rightButton.setVisibility(View.GONE);
                }
            } else if ("not_paid".equals(payStatus)) { //待付款
                //付款
                if (extraTargetView != null) {
                    extraTargetView.setText(R.string.wait_for_payment);
                }
                if (afterSaleButton != null) {
                    afterSaleButton.setVisibility(View.GONE);
                }
                if (actionRoot != null) {
                    actionRoot.setVisibility(View.VISIBLE);
                }
                // While awaiting payment, cancel sits on the left (tag 3, confirmed through the
                // dialog) and pay on the right (tag 0). The pay button is the selected one.
                if (leftButton != null) {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setActivated(true);
                    leftButton.setSelected(false);
                    leftButton.setText(R.string.cancel_order);
                    leftButton.setTag(3);
                }
                if (rightButton != null) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setActivated(true);
                    rightButton.setSelected(true);
                    rightButton.setText(R.string.pay);
                    rightButton.setTag(0);

                }
            } else if ("refunding".equals(payStatus)) { //退款中
                // While refunding, the outcome depends on delivery. Not yet shipped allows another
                // refund application (tag 7). Shipped or confirmed shows a verification caption
                // for virtual goods and a shipped caption otherwise. Any other delivery value
                // under refunding changes nothing.
                if ("not_send".equals(deliveryStatus)) {
                    if (extraTargetView != null) {
                        extraTargetView.setText(R.string.refunding_waiting_for_shipment);
                    }
                    if (afterSaleButton != null) {
                        afterSaleButton.setVisibility(View.VISIBLE);
                    }
                    if (actionRoot != null) {
                        actionRoot.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        leftButton.setActivated(true);
                        leftButton.setSelected(false);
                        leftButton.setText(R.string.apply_for_refund);
                        leftButton.setTag(7);

                        rightButton.setVisibility(View.GONE);
                    }
                } else if ("send".equals(deliveryStatus) || "confirmed".equals(deliveryStatus)) {
                    if (virtualGoods) {
                        if (extraTargetView != null) {
                            extraTargetView.setText(R.string.refunding_waiting_for_verification);
                        }
                    } else {
                        if (extraTargetView != null) {
                            extraTargetView.setText(R.string.refunding_shipped);
                        }
                    }
                    if (afterSaleButton != null) {
                        afterSaleButton.setVisibility(View.VISIBLE);
                    }
                    if (actionRoot != null) {
                        // Unlike the normal shipped branch, these buttons are set not activated.
                        // Their tags are 11, which opens detail, and 6, which only shows the
                        // refunding tip instead of confirming receipt.
                        if (virtualGoods) {
                            actionRoot.setVisibility(View.VISIBLE);
                            leftButton.setVisibility(View.GONE);
                            rightButton.setVisibility(View.VISIBLE);
                            rightButton.setActivated(false);
                            rightButton.setSelected(false);
                            rightButton.setText(R.string.service_confirm);
                            rightButton.setTag(11);
                        } else {
                            actionRoot.setVisibility(View.VISIBLE);
                            leftButton.setVisibility(View.VISIBLE);
                            leftButton.setActivated(true);
                            leftButton.setSelected(false);
                            leftButton.setText(R.string.btn_check_logistics);
                            leftButton.setTag(4);

                            rightButton.setVisibility(View.VISIBLE);
                            rightButton.setActivated(false);
                            rightButton.setSelected(false);
                            rightButton.setText(R.string.delivery_confirmation);
                            rightButton.setTag(6);
                        }
                    }
                }
            } else if ("not_send".equals(deliveryStatus)) {
                // Paid but not yet shipped; the switch again needs a non-null type. A group buy in
                // progress offers invite friends (tag 8). A completed or other pin state, a
                // finished draw or a shop order offers a refund application (tag 7). A draw still
                // running hides both buttons, and any other chou status changes nothing.
                switch (type) {
                    case "pin":
                        //拼团中
                        if (TextUtils.equals(pinStatus, "pining")) {
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.in_group);
                            }
                            if (afterSaleButton != null) {
                                afterSaleButton.setVisibility(View.GONE);
                            }
                            if (actionRoot != null) {
                                actionRoot.setVisibility(View.VISIBLE);
                                leftButton.setVisibility(View.VISIBLE);
                                leftButton.setActivated(true);
                                leftButton.setSelected(true);
                                leftButton.setText(R.string.invite_friends);
                                leftButton.setTag(8);

                                rightButton.setVisibility(View.GONE);
                            }
                        }
                        //拼团完成
                        else if (TextUtils.equals(pinStatus, "pindone")) {
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.waiting_for_shipment);
                            }
                            if (afterSaleButton != null) {
                                afterSaleButton.setVisibility(View.VISIBLE);
                            }
                            if (actionRoot != null) {
                                actionRoot.setVisibility(View.VISIBLE);
                                leftButton.setVisibility(View.VISIBLE);
                                leftButton.setActivated(true);
                                leftButton.setSelected(false);
                                leftButton.setText(R.string.apply_for_refund);
                                leftButton.setTag(7);
                                rightButton.setVisibility(View.GONE);
                            }
                        } else {
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.payment_success);
                            }
                            if (afterSaleButton != null) {
                                afterSaleButton.setVisibility(View.VISIBLE);
                            }
                            if (actionRoot != null) {
                                actionRoot.setVisibility(View.VISIBLE);
                                leftButton.setVisibility(View.VISIBLE);
                                leftButton.setActivated(true);
                                leftButton.setSelected(false);
                                leftButton.setText(R.string.apply_for_refund);
                                leftButton.setTag(7);
                                rightButton.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "chou":

                        if (TextUtils.equals(chouStatus, "chouing")) {
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.in_the_draw);
                            }
                            if (afterSaleButton != null) {
                                afterSaleButton.setVisibility(View.VISIBLE);
                            }
                            if (actionRoot != null) {
                                actionRoot.setVisibility(View.VISIBLE);
                                leftButton.setVisibility(View.GONE);
                                rightButton.setVisibility(View.GONE);
                            }
                        } else if (TextUtils.equals(chouStatus, "choudone")) {
                            if (extraTargetView != null) {
                                extraTargetView.setText(R.string.draw_complete);
                            }
                            if (afterSaleButton != null) {
                                afterSaleButton.setVisibility(View.VISIBLE);
                            }
                            if (actionRoot != null) {
                                actionRoot.setVisibility(View.VISIBLE);
                                leftButton.setVisibility(View.VISIBLE);
                                leftButton.setActivated(true);
                                leftButton.setSelected(false);
                                leftButton.setText(R.string.apply_for_refund);
                                leftButton.setTag(7);
                                rightButton.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "shop":
                        if (extraTargetView != null) {
                            extraTargetView.setText(R.string.payment_success);
                        }
                        if (afterSaleButton != null) {
                            afterSaleButton.setVisibility(View.VISIBLE);
                        }
                        if (actionRoot != null) {
                            actionRoot.setVisibility(View.VISIBLE);
                            leftButton.setVisibility(View.VISIBLE);
                            leftButton.setActivated(true);
                            leftButton.setSelected(false);
                            leftButton.setText(R.string.apply_for_refund);
                            leftButton.setTag(7);
                            rightButton.setVisibility(View.GONE);
                        }
                        break;
                }
            } else if ("send".equals(deliveryStatus) || "confirmed".equals(deliveryStatus)) {
                // Shipped or confirmed. Virtual goods show a verification caption and a single
                // confirm-service button (tag 10, which opens detail). Physical goods get
                // logistics (tag 4) and confirm receipt (tag 5, which goes through the confirm
                // dialog).
                if (virtualGoods) {
                    if (extraTargetView != null) {
                        extraTargetView.setText(R.string.waiting_for_verification);
                    }
                } else {
                    if (extraTargetView != null) {
                        extraTargetView.setText(R.string.shipped);
                    }
                }
                if (afterSaleButton != null) {
                    afterSaleButton.setVisibility(View.VISIBLE);
                }
                if (actionRoot != null) {
                    actionRoot.setVisibility(View.VISIBLE);
                    if (virtualGoods) {
                        leftButton.setVisibility(View.GONE);
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setActivated(true);
                        rightButton.setSelected(true);
                        rightButton.setText(R.string.service_confirm);
                        rightButton.setTag(10);
                    } else {
                        leftButton.setVisibility(View.VISIBLE);
                        leftButton.setActivated(true);
                        leftButton.setSelected(false);
                        leftButton.setText(R.string.btn_check_logistics);
                        leftButton.setTag(4);
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setActivated(true);
                        rightButton.setSelected(true);
                        rightButton.setText(R.string.delivery_confirmation);
                        rightButton.setTag(5);
                    }
                }
            }

        }

        /**
         * Routes a button's tag to its handler. Tags 2, 3 and 5 share the confirm dialog, which
         * later turns them into a view-model event. Tags 9, 10 and 11 only open order detail, and
         * tag 6 only shows a tip. Any unknown tag is ignored.
         */
        public void onItemAction(int pos, int tag) {
            switch (tag) {
                case 0: //支付
                    showPayDialog(pos);
                    break;
                case 1: //评价
                    openEvaluate(pos);
                    break;
                case 2: //删除订单
                case 3: //取消订单
                case 5: //收货（确认收货）
                    showOperateDialog(pos, tag);
                    break;
                case 4: //查看物流
                    openLogistics(pos);
                    break;
                case 6:
                    showToast(getString(R.string.refunding_tips));
                    break;
                case 7: //售后退款
                    updateItemStatus(pos);
                    break;
                case 8: //拼团--邀请好友拼单
                    shareGroupBuy(pos);
                    break;
                case 9://取消订单
                case 10://服务确认
                case 11://服务确认
                    openOrderDetail(pos);
                    break;
                default:

            }
        }

        public void openOrderDetail(int pos) {
            // Reads through the fragment's adapter field, which is the same instance initData
            // installs. Each entry carries its own id, so tapping a child opens that child's
            // detail and tapping a parent opens the parent's.
            @Nullable OrderListEntry item = ListUtils2.getItem(adapter.items, pos);
            String orderId = null;
            if (item instanceof MyOrderItemModel) {
                orderId = ((MyOrderItemModel) item).getId();
            } else if (item instanceof MyOrderOriginModel) {
                orderId = ((MyOrderOriginModel) item).getId();
            } else {
                // Any other entry, including a null one, is logged in its string form and no
                // screen opens.
                Logger.error(tag, "错误的类型，检查数据：\n%s", String.valueOf(item));
                return;
            }
            ShopLifeOrderDetailActivity.startOrderDetail(getActivity(), orderId, null, false);
        }

        public void openAfterSale(int pos) {
            @Nullable OrderListEntry item = ListUtils2.getItem(adapter.items, pos);
            String orderId = null;
            if (item instanceof MyOrderItemModel) {
                orderId = ((MyOrderItemModel) item).getId();
            } else if (item instanceof MyOrderOriginModel) {
                orderId = ((MyOrderOriginModel) item).getId();
            } else {
                Logger.error(tag, "错误的类型，检查数据：\n%s", String.valueOf(item));
                return;
            }
            // Resolves the id the same way as openOrderDetail before handing it to
            // ShopLifeAfterSaleRecordActivity.createIntent.
            ShopLifeAfterSaleRecordActivity.createIntent(getActivity(), orderId, null, false);
        }
    }

    /**
     * views is created in createContentView and adapter in initData. The result handlers and event
     * handlers below read both, so none of them may run before initData.
     */
    public ViewRefs views;
    public OrderAdapter adapter;

    /**
     * 根据本地ViewStub视图创建的包装类
     */
    public static class ViewRefs implements View.OnClickListener, AutoCloseable {

        /**
         * Both stub fields start as ViewStub and are replaced by the inflated view on first use.
         * That is why they are typed View and tested with instanceof ViewStub before inflating.
         */
        public View emptyStub;
        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public View errorStub;

        public ViewRefs(@NonNull View rootView) {
            emptyStub = (ViewStub) rootView.findViewById(R.id.stub_placeholder);
            refreshLayout = rootView.findViewById(R.id.refresh_layout);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            errorStub = (ViewStub) rootView.findViewById(R.id.stub_net_error);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }

        @Override
        public void close() {
            emptyStub = null;
            refreshLayout = null;
            recyclerView = null;
            errorStub = null;
        }
    }

    public MyOrderViewModel viewModel;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_mine_order_recycler_view, container, false);
        // ViewRefs is built from the freshly inflated root, so initData and the handlers can reach
        // the list, the refresh layout and the stubs through fields.
        views = new ViewRefs(view);
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // observeModel is called before the view model is first used. The view model is kept in a
        // field because the refresh listener, the dialogs and the payment callbacks call it later.
        MyOrderViewModel viewModel = getViewModel(MyOrderViewModel.class);
        observeModel(viewModel);
        this.viewModel = viewModel;
        views.recyclerView.setAdapter(adapter = new OrderAdapter());
        views.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh always requests page 1. Load-more requests the page after pageIndex,
        // which only an APPEND result advances. For example, after pages 1 and 2 have loaded,
        // pageIndex is 2 and the next load-more asks for page 3.
        views.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                MyOrderOriginFragment.this.viewModel.loadOrderPage(listType, 1, listLiveData);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                MyOrderOriginFragment.this.viewModel.loadOrderPage(listType, pageIndex + 1, listLiveData);
            }
        });
        // Load-more stays off until the first REFRESH or EMPTY result turns it on, so no second
        // page can be requested before the first one arrives.
        views.refreshLayout.setEnableLoadMore(false);
        // The observers are tied to the fragment's own lifecycle, and each one handles one request
        // channel.
        listLiveData.observe(this, this::handleListResult);
        operateLiveData.observe(this, this::handleOperateResult);
        statusLiveData.observe(this, this::handleStatusResult);
        alipayLiveData.observe(this, this::handleAlipayResult);
        wechatLiveData.observe(this, this::handleWechatResult);
        // EventBus registration here pairs with unregistration in onDestroyView. autoRefresh then
        // fires onRefresh, which loads the first page.
        registerEventBus();
        //首次进入自动刷新
        views.refreshLayout.autoRefresh();

    }

    /**
     * Each request type has its own channel. The view model posts to it, and the matching handle
     * method reads the event type, the data and the positional params, with the message always
     * first.
     */
    public final EventLiveData<List<OrderListEntry>> listLiveData = new EventLiveData<>();
    public final EventLiveData<Boolean> operateLiveData = new EventLiveData<>();
    public final EventLiveData<Boolean> statusLiveData = new EventLiveData<>();
    public final EventLiveData<WaterAffairsAlipayPrePayModel> alipayLiveData = new EventLiveData<>();
    public final EventLiveData<WaterAffairsWechatPrePayModel> wechatLiveData = new EventLiveData<>();

    /**
     * listType is passed to every page load and also decides whether cancel and confirm-receipt
     * results reload the list or patch a row. pageIndex is the last page that was loaded.
     */
    public int listType = 0, pageIndex = 1;
    /**
     * Set from the pay dialog's tag when a payment method is picked, and read by navigateAfterPay
     * to choose the success screen.
     */
    public MyOrderOriginModel selectedOrder;
    public int selectedIndex;
    public CheckPayDialog payDialog;
    /**
     * Record id from the latest prepay response, passed on to the pay-success screen.
     */
    public String paymentRecordId;

    public MessageDialog2 confirmDialog;
    /**
     * Stored by newInstance and exposed only through getOrderType.
     */
    public String orderType;

    public ImagePreviewDialog shareDialog;

    /**
     * Both values are assigned straight to fields; nothing is put into the fragment's arguments.
     */
    public static MyOrderOriginFragment newInstance(int listType, String orderType) {
        MyOrderOriginFragment fragment = new MyOrderOriginFragment();
        fragment.listType = listType;
        fragment.orderType = orderType;
        return fragment;
    }

    /**
     * Called by the no-network view's reload button. With a connection it hides the error view and
     * starts a refresh. Without one it only shows a toast and leaves the error view up. It does
     * nothing while the fragment has no context.
     */
    public final void retryLoad() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (AndroidUtils.isNetworkConnected(context)) {
            views.errorStub.setVisibility(View.GONE);
            views.refreshLayout.autoRefresh();
        } else {
            showToast(getResources().getString(R.string.please_check_the_network));
        }
    }

    /**
     * The isRegistered check keeps the same subscriber from being registered twice.
     */
    public final void registerEventBus() {
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            //注册事件
            EventBusHelper.getInstance().register(this);
        }
    }

    /**
     * Only parent rows get tag 0, so the entry is cast to the parent type. The dialog is built
     * once and then reused. Its callback reads the order and position from the dialog tag, and
     * that tag is rewritten on every call, so payment always targets the row tapped last rather
     * than the one the dialog was created for.
     */
    public final void showPayDialog(int pos) {
        MyOrderOriginModel order = (MyOrderOriginModel) ListUtils2.getItem(adapter.items, pos);
        if (order == null) {
            return;
        }
        if (payDialog == null) {
            payDialog = CheckPayDialog.createAndShow(getActivity(), order.getAmount(), new CheckPayDialog.PayCallback() {
                @Override
                public void onPay(CheckPayDialog.ChoosePayType type, CheckPayDialog dialog) {
                    // selectedOrder is fixed at the moment a method is picked. navigateAfterPay
                    // reads it later, once the payment outcome arrives.
                    selectedOrder = (MyOrderOriginModel) ((Object[]) dialog.getTag())[0];
                    selectedIndex = (int) ((Object[]) dialog.getTag())[1];
                    if (type == CheckPayDialog.ChoosePayType.ALIPAY) {
                        // The two methods return along different paths. The Alipay prepay lands in
                        // handleAlipayResult. The WeChat prepay lands in handleWechatResult, and
                        // its final outcome comes back afterwards as a PayResult event.
                        viewModel.requestAlipayPay(selectedOrder.getId(), alipayLiveData);
                    } else if (type == CheckPayDialog.ChoosePayType.WECHAT) {
                        viewModel.requestWechatPay(selectedOrder.getId(), wechatLiveData);
                    }
                }
            });
        } else {
            payDialog.show();
        }
        payDialog.updateAmount(order.getAmount());
        payDialog.setTag(new Object[]{order, pos});
    }

    /**
     * Shared confirm step for delete (2), cancel (3) and confirm receipt (5). Like the pay dialog
     * it is created once. The tag array holds position, action and order id, and it is rewritten
     * before each use so the positive callback acts on the current row.
     */
    public final void showOperateDialog(int pos, int tag) {
        if (confirmDialog == null) {
            confirmDialog = MessageDialog2.showConfirm(getActivity(), "", "", new MessageDialog2.DialogListener() {
                @Override
                public void onPositiveClick(MessageDialog2 dialog) {
                    int pos = (int) ((Object[]) dialog.getTag())[0];
                    int type = (int) ((Object[]) dialog.getTag())[1];
                    String orderId = (String) ((Object[]) dialog.getTag())[2];
                    // Action 3 keeps the CANCEL default, and any action other than 2 or 5 would
                    // also be sent as CANCEL.
                    EventLiveData.EventType eventType = EventLiveData.EventType.CANCEL;
                    switch (type) {
                        case 2:
                            eventType = EventLiveData.EventType.DELETE;
                            break;
                        case 3:
                            break;
                        case 5:
                            eventType = EventLiveData.EventType.COMPLETE;
                            break;
                    }
                    viewModel.updateOrderStatus(orderId, eventType, pos, operateLiveData);
                }
            });
            confirmDialog.setCancelable(true);
        } else {
            confirmDialog.show();
        }
        MessageDialog2 dialog = confirmDialog;
        OrderListEntry item = ListUtils2.getItem(adapter.items, pos);
        MyOrderOriginModel order = null;
        MyOrderItemModel orderItem = null;
        if (item instanceof MyOrderOriginModel) {
            order = (MyOrderOriginModel) item;
        } else if (item instanceof MyOrderItemModel) {
            orderItem = (MyOrderItemModel) item;
            order = orderItem.parentOrder.get();
        }
        // For a paid order the tapped child's id is sent, because paid children are acted on one
        // by one. For an unpaid order the parent's id is used, because it is handled as a whole.
        if (order.isPaid()) {
            confirmDialog.setTag(new Object[]{pos, tag, orderItem.getId()});
        } else {
            confirmDialog.setTag(new Object[]{pos, tag, order.getId()});

        }
        // Title and message follow the action. Any other action would leave whatever text the
        // dialog showed last.
        switch (tag) {
            case 2:
                dialog.updateText(getString(R.string.delete_order),
                        getString(R.string.are_you_sure_to_delete_this_order));
                break;
            case 3:
                dialog.updateText(getString(R.string.cancel_order),
                        getString(R.string.alert_cancel_order));
                break;
            case 5:
                dialog.updateText(getString(R.string.delivery_confirmation),
                        getString(R.string.alert_delivery_confirmation));
                break;
        }
    }

    /**
     * Evaluate (tag 1) is set only in the finished branch of bindActions. The entry is cast to a
     * child item, the evaluate screen gets its id and type, and an analytics event is then logged.
     */
    public final void openEvaluate(int pos) {
        MyOrderItemModel order = (MyOrderItemModel) ListUtils2.getItem(adapter.items, pos);
        if (order == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        ShopLifeEvaluateActivity.start(getActivity(), order.getId(), order.getType());
        MobclickAgent.onEvent(getActivity(), "4138", "立即评价");
    }

    /**
     * A refund application (tag 7) is handed to the view model's finishAfterDelay together with
     * the row position. The outcome comes back on statusLiveData.
     */
    public final void updateItemStatus(int pos) {
        MyOrderItemModel order = (MyOrderItemModel) ListUtils2.getItem(adapter.items, pos);
        if (order == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        viewModel.finishAfterDelay(order, pos, statusLiveData);
    }

    /**
     * Runs after a successful Alipay result or a WeChat PayResult of 0. It first reloads the list
     * so the paid order's new state shows, then opens the pay-success screen for selectedOrder.
     * Group buys pass the creator role plus the first product's name and first image. Draws and
     * shop orders pass their type. Any other type only gets the refresh.
     */
    public final void navigateAfterPay() {
        views.refreshLayout.autoRefresh();

        MyOrderOriginModel order = selectedOrder;
        if (order != null) {
            String type = order.getType();
            switch (type) {
                case "pin": {
                    String creatorType = GroupTypeUtils.fromIsCreator(order.getIsCreator());
                    String o_productName = getString(R.string.unknown_product);
                    String img = null;
                    // A missing product or image list makes these lookups throw. The catch keeps
                    // the unknown-product name and a null image, so navigation still goes ahead.
                    try {
                        o_productName = order.getOrderProductList().get(0).getProductName();
                        img = order.getOrderProductList().get(0).getImageUrl().get(0);
                    } catch (Exception e) {
                    }
                    ShopLifeOrderPaySuccessActivity.startPinGroup(getActivity(), paymentRecordId, order.getAmount(), creatorType, o_productName, img, order.isVirtualGoods());

                    break;
                }
                case "chou":
                case "shop":
                    ShopLifeOrderPaySuccessActivity.start(getActivity(), paymentRecordId, order.getAmount(), type, order.isVirtualGoods());
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is cleared before super.onCreate runs, and this fragment finds its own views
        // through ViewRefs instead.
        bindViewsEnabled = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initData, so no event handler touches the views after the
        // view is destroyed.
        if (EventBusHelper.getInstance().isRegistered(this)) {
            //取消注册事件
            EventBusHelper.getInstance().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Applies a page result. The params are, in order: the error message, whether the request was
     * a refresh, whether no more pages remain, and the page number. Network errors on refresh show
     * the placeholder only when nothing is listed yet; on load-more they only toast. Content
     * errors always toast. EMPTY clears the list and shows the empty placeholder, REFRESH replaces
     * the list, and APPEND adds rows after the current ones.
     */
    public final void handleListResult(EventLiveData.EventData<List<OrderListEntry>> eventData) {
        String msg = (String) eventData.getParam(0);
        Boolean isRefresh = (Boolean) eventData.getParam(1);
        Boolean noMoreData = (Boolean) eventData.getParam(2);
        Integer pageNo = (Integer) eventData.getParam(3);
        switch (eventData.getType()) {
            case ERROR_NETWORK:
                if (isRefresh) {
                    // The no-network stub is inflated on first use, and the field then holds the
                    // inflated view. Its reload callback is attached once, at that moment.
                    if (views.errorStub instanceof ViewStub) {
                        views.errorStub = ((ViewStub) views.errorStub).inflate();
                        ((CustomNoNetworkView) views.errorStub).setOnClickReloadListener(() -> retryLoad());
                    }
                    if (ListUtils2.isEmpty(adapter.items)) {
                        views.errorStub.setVisibility(View.VISIBLE);
                    } else {
                        views.errorStub.setVisibility(View.GONE);
                    }
                    views.refreshLayout.finishRefresh(false);
                } else {
                    showToast(msg);
                    views.refreshLayout.finishLoadMore(false);
                }
                break;
            case ERROR_CONTENT:
                showToast(msg);
                if (isRefresh) {
                    views.refreshLayout.finishRefresh(false);
                } else {
                    views.refreshLayout.finishLoadMore(false);
                }
                break;
            case EMPTY:
                views.errorStub.setVisibility(View.GONE);
                pageIndex = 1;
                // The empty stub is likewise inflated once, and its text and logo are set only at
                // that point.
                if (views.emptyStub instanceof ViewStub) {
                    views.emptyStub = ((ViewStub) views.emptyStub).inflate();

                    ((CustomNoContentView) views.emptyStub).setContent(getResources().getString(R.string.the_order_is_empty));
                    ((CustomNoContentView) views.emptyStub).setLogo(R.drawable.shopping_mall__placeholder_empty_order);
                }
                views.emptyStub.setVisibility(View.VISIBLE);

                // Both the refresh and the load-more indicators are closed, since this result is
                // handled the same way whichever request produced it.
                views.refreshLayout.setEnableLoadMore(true);
                views.refreshLayout.finishRefresh(true);
                views.refreshLayout.finishLoadMore();
                // Setting items to null makes getItemCount return zero until the next REFRESH
                // assigns a fresh list.
                adapter.items = null;
                adapter.notifyDataSetChanged();
                break;
            case REFRESH:
                pageIndex = 1;
                views.refreshLayout.setEnableLoadMore(true);
                views.emptyStub.setVisibility(View.GONE);
                // When more pages exist, automatic load-more on reaching the bottom is switched
                // off, so further pages load only on an explicit pull-up.
                if (noMoreData) {
                    views.refreshLayout.finishRefresh();
                } else {
                    views.refreshLayout.finishRefresh(true);
                    views.refreshLayout.setEnableAutoLoadMore(false);
                }
                // The view model's list object is kept as is, so a later APPEND's addAll writes
                // into that same list.
                adapter.items = eventData.getData();
                adapter.notifyDataSetChanged();
                break;
            case APPEND:
                // pageIndex follows the page number that came back. For example, pageNo 3 makes
                // the next load-more request page 4.
                pageIndex = pageNo;
                if (noMoreData) {
                    views.refreshLayout.finishLoadMore();
                } else {
                    views.refreshLayout.finishLoadMore(true);
                    views.refreshLayout.setEnableAutoLoadMore(false);
                }
                // startPos is read before addAll, so the notified range covers exactly the new
                // rows. For example, 12 rows plus 5 new ones notifies an insertion at 12 with a
                // count of 5.
                int startPos = adapter.getItemCount();
                adapter.items.addAll(eventData.getData());
                adapter.notifyItemRangeInserted(startPos, ListUtils2.size(eventData.getData()));
                break;
        }
    }

    /**
     * Every event type other than the two errors is treated as a successful prepay. The response
     * body goes to the Alipay SDK's PayTask.payV2, which blocks while the payment UI is open. It
     * therefore runs on the io scheduler, and the boolean outcome is delivered back on the main
     * thread.
     */
    public final void handleAlipayResult(EventLiveData.EventData<WaterAffairsAlipayPrePayModel> eventData) {
        String msg = (String) eventData.getParam(0);
        switch (eventData.getType()) {
            default:
                //啟動支付
                paymentRecordId = eventData.getData().getPayMentRecordId();
                ReactiveSingle.just(eventData.getData())
                        .subscribeOn(SchedulerUtil.io())
                        .map(new Function<WaterAffairsAlipayPrePayModel, Boolean>() {
                            @Override
                            public Boolean apply(WaterAffairsAlipayPrePayModel data) {
                                PayTask alipay = new PayTask(getActivity());
                                Map<String, String> result = alipay.payV2(data.getBody(), true);
                                AlipayResult aliResult = new AlipayResult(result);
                                Logger.debug(tag, "支付宝结果:\n%s", aliResult.toString());
                                // Success is decided only by the result status matching the string
                                // compared here. Any other status reports a payment failure.
                                boolean status = TextUtils.equals("9000", aliResult.getResultStatus());
                                return status;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<Boolean>() {
                            @Override
                            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull Boolean value) {
                                if (value) {
                                    showToast(getString(R.string.alipay_payment_success));
                                    MyOrderOriginFragment.this.navigateAfterPay();
                                } else {
                                    showToast(getString(R.string.payment_failure));
                                }
                            }

                            @Override
                            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                            }

                            @Override
                            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                            }
                        });
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showToast(msg);
                break;
        }
    }

    /**
     * Also treats every non-error event as a successful prepay. The app id from the response is
     * written to the shared AppConfig.wechatAppId before the SDK API is created and registered.
     * The prepay fields are copied one to one into a PayReq. The outcome is not returned here; it
     * arrives later as a PayResult event.
     */
    public final void handleWechatResult(EventLiveData.EventData<WaterAffairsWechatPrePayModel> eventData) {
        String msg = (String) eventData.getParam(0);
        switch (eventData.getType()) {
            default:
                WaterAffairsWechatPrePayModel model = eventData.getData();
                paymentRecordId = model.getPaymentRecordId();
                WxRequestModel body = model.getBody();

                AppConfig.wechatAppId = body.getAppid();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), AppConfig.wechatAppId, true);
                msgApi.registerApp(AppConfig.wechatAppId);
                // Without the WeChat app installed, no request is sent and only a tip is shown,
                // even though paymentRecordId was already stored above.
                boolean supported = msgApi.isWXAppInstalled();
                if (supported) {
                    PayReq req = new PayReq();
                    req.appId = body.getAppid();
                    req.partnerId = body.getPartnerid();
                    req.prepayId = body.getPrepayid();
                    req.packageValue = body.getPackagew();
                    req.nonceStr = body.getNoncestr();
                    req.timeStamp = body.getTimestamp();
                    req.sign = body.getSign();
                    msgApi.sendReq(req);
                } else {
                    showToast(getString(R.string.tips_wechat_not_install));
                }
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showToast(msg);
                break;
        }
    }

    /**
     * Applies the outcome of delete, cancel or confirm receipt from the confirm dialog. Param 1 is
     * the row position captured when the dialog was shown, so the local patches assume the list
     * has not shifted since then.
     */
    public final void handleOperateResult(EventLiveData.EventData<Boolean> eventData) {
        String msg = (String) eventData.getParam(0);
        int pos = (Integer) eventData.getParam(1);
        switch (eventData.getType()) {
            case COMPLETE:
                // With listType 3 the whole list reloads. Otherwise the confirmed child is marked
                // finished locally and rebound, which switches its buttons to the finished set.
                if (listType == 3) {
                    views.refreshLayout.autoRefresh();
                } else {
                    OrderListEntry order = ListUtils2.getItem(adapter.items, pos);
                    if (order == null) {
                        return;
                    }
                    if (order instanceof MyOrderItemModel) {
                        ((MyOrderItemModel) order).setStatus("finished");
                        adapter.notifyItemChanged(pos);
                    } else {
                        Logger.error(tag, "这个Item不应该是母订单，请检查数据：\n%s", JsonUtils.toJson(order));
                    }
                }
                showToast(getString(R.string.confirm_receipt_success));
                break;
            case DELETE:
                OrderListEntry order = ListUtils2.getItem(adapter.items, pos);
                if (order == null) {
                    return;
                }
                // Deleting a parent removes its children first, then the parent itself. The
                // notified range assumes the children sit directly above the parent. With 3
                // children and the parent at position 7, the removal starts at 4 with a count of
                // 4.
                if (order instanceof MyOrderOriginModel) {
                    MyOrderOriginModel originOrder = (MyOrderOriginModel) order;
                    List<MyOrderItemModel> items = originOrder.getNewJsArray();
                    //先删除该母订单下的所有子订单
                    for (MyOrderItemModel item : items) {
                        adapter.items.remove(item);
                    }
                    //再删除母订单
                    adapter.items.remove(originOrder);
                    adapter.notifyItemRangeRemoved(pos - items.size(), items.size() + 1);
                } else if (order instanceof MyOrderItemModel) {
                    // Deleting a child removes it both from the flat list and from its parent's
                    // child list. If that leaves the parent with no children, the parent row is
                    // removed as well.
                    MyOrderItemModel orderItem = (MyOrderItemModel) order;
                    MyOrderOriginModel originOrder = orderItem.parentOrder.get();
                    adapter.items.remove(orderItem);
                    adapter.notifyItemRemoved(pos);
                    List<MyOrderItemModel> items = originOrder.getNewJsArray();
                    //先删除该子订单
                    items.remove(orderItem);
                    if (items.size() == 0) { //接着删除母订单
                        adapter.items.remove(originOrder);
                        adapter.notifyItemRemoved(pos);
                    } else {
                        adapter.notifyItemChanged(pos);
                    }
                }
                break;
            case CANCEL:
                // With listType 1 the list reloads. Otherwise the parent is marked canceled
                // locally and the range from its first child to itself is rebound. For example, a
                // parent at 5 with 2 children rebinds rows 3 to 5.
                if (listType == 1) {
                    views.refreshLayout.autoRefresh();
                } else {
                    OrderListEntry totalOrder = ListUtils2.getItem(adapter.items, pos);
                    if (totalOrder == null) {
                        return;
                    }
                    if (totalOrder instanceof MyOrderOriginModel) {
                        MyOrderOriginModel originOrder = (MyOrderOriginModel) totalOrder;
                        originOrder.setStatus("canceled");
                        int size = ListUtils2.size(originOrder.getNewJsArray());
                        adapter.notifyItemRangeChanged(pos - size, size + 1);
                    } else {
                        Logger.error(tag, "这个Item不应该是子订单，请检查数据：\n%s", JsonUtils.toJson(totalOrder));
                    }
                }
                showToast(getString(R.string.btn_cancel));
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showToast(msg);
                break;
        }
    }

    /**
     * Only shows a toast: the server message on error and a fixed success text otherwise. The row
     * itself is left as it is.
     */
    public final void handleStatusResult(EventLiveData.EventData<Boolean> eventData) {
        String msg = (String) eventData.getParam(0);
        int pos = (Integer) eventData.getParam(1);
        switch (eventData.getType()) {
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showToast(msg);
                break;
            default:
                showToast(getString(R.string.apply_success));
                break;
        }
    }

    /**
     * This handler and the four after it reload the list on the main thread, but only while the
     * fragment is not hidden. An event that arrives while the fragment is hidden is dropped, not
     * kept for later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(OrderChangedEvent event) {
        if (isHidden()) {
            return;
        }

        views.refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCommentedOrderEvent(ToggleState support) {
        if (isHidden()) {
            return;
        }

        views.refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeleteNotPaidOrderEvent(DeleteNotPaidOrderEvent support) {
        if (isHidden()) {
            return;
        }

        views.refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeleteOrderEvent(RefreshEvent support) {
        if (isHidden()) {
            return;
        }

        views.refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDeleteOrderEvent(DeleteOrderEvent support) {
        if (isHidden()) {
            return;
        }

        views.refreshLayout.autoRefresh();
    }

    /**
     * WeChat payment outcome. A code of -2 shows a cancelled tip, 0 continues to navigateAfterPay,
     * and -1 or any other code shows the payment-failure text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(PayResult result) {
        switch (result.payResult) {
            case -2:
                showToast(getString(R.string.wechat_cancelled));
                break;
            case -1:
                showToast(getString(R.string.payment_failure));
                break;
            case 0:
                navigateAfterPay();
                break;
            default:
                showToast(getString(R.string.payment_failure));
                break;
        }
    }


    /**
     * Logistics (tag 4) opens for the entry's own id, with the entry cast to a child item. An
     * analytics event is logged after the screen is started.
     */
    public final void openLogistics(int pos) {
        MyOrderItemModel order = (MyOrderItemModel) ListUtils2.getItem(adapter.items, pos);
        if (order == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        ShopLifeLogisticsDetailActivity.start(getActivity(), order.getId());
        MobclickAgent.onEvent(getActivity(), "4143", "查看物流");
    }


    /**
     * Invite friends (tag 8) for a group buy in progress. The share parameters are built from the
     * child's id, amount and first product name. The picture is the product's picture or, when
     * that is null, its first image URL. The reused preview dialog then receives these options and
     * is shown.
     */
    public final void shareGroupBuy(int pos) {
        MyOrderItemModel order = (MyOrderItemModel) ListUtils2.getItem(adapter.items, pos);
        if (order == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        if (shareDialog == null) {
            // The preview dialog and its listener are created once. Each callback receives the
            // dialog and reads its current options, so the same listener serves every later share
            // without being rebuilt.
            shareDialog = ImagePreviewDialog.create(getActivity(), new ImagePreviewDialog.ImagePreviewListener() {
                @Override
                public void onSaved(ImagePreviewDialog dialog, boolean saveToSdcardOnly, byte[] pictureData) {
                    //保存完毕的同时，显示分享
                    ShareHelper.share(getActivity(), dialog.getOptions());
                    dismissLoading();
                }

                // Cancel and confirm both reload the picture under a loading indicator. onSaved
                // dismisses that indicator after calling ShareHelper.share with the dialog's
                // options.
                public final void reloadImage(ImagePreviewDialog dialog) {
                    showLoading(null);
                    dialog.loadImage(dialog.getOptions().picture);
                }

                @Override
                public void onCancel(ImagePreviewDialog dialog) {
                    reloadImage(dialog);
                }

                @Override
                public void onConfirm(ImagePreviewDialog dialog) {
                    reloadImage(dialog);
                }
            });
        }

        ShopLifeCartItemModel shopLifeCartItemModel = ListUtils2.getItem(order.getOrderProductList(), 0);
        // productName defaults to an empty string when the child has no products.
        String productName = "";
        if (shopLifeCartItemModel != null) {
            productName = shopLifeCartItemModel.getProductName();
        }
        ShareHelper.ShareParams options = new ShareHelper.ShareParams();
        ShareHelper.prepareShare(getActivity(), order.getId(), order.getAmount(), productName, options);
        //自动加载内容图片
        String pictureUrl = null;
        if (shopLifeCartItemModel != null) {
            pictureUrl = shopLifeCartItemModel.getPicture();
            if (pictureUrl == null) {
                pictureUrl = ListUtils2.getItem(shopLifeCartItemModel.getImageUrl(), 0);
            }
        }
        options.picture = pictureUrl;
        shareDialog.setOptions(options);
        shareDialog.show();

        MobclickAgent.onEvent(getActivity(), "4212", "邀请好友拼单");
    }

    public String getOrderType() {
        return orderType;
    }
}
