/*
 * Binds each order in the user's order list to a row that shows its number, item count, total
 * price, a nested product list, a status label and up to two action buttons. bindItem runs
 * bindHeader, which fills the texts and then calls bindProductList, and after it
 * bindActionButtons. bindActionButtons turns the order's status, pay status and delivery status
 * into a code and hands the row to one bind*Actions method per code. Those methods set the status
 * text, style the buttons through styleButton, and route clicks either to the shared
 * OrderActionListener or to activities and toasts started here. Rows are recycled, so each of
 * those methods sets both buttons' visibility itself.
 */
package com.selsaro.wateraffairs.modules.mine.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.modules.common.adapter.base.BaseMyRecyclerAdapter;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.MyDivider;
import com.selsaro.wateraffairs.modules.common.adapter.base.view.RecyclerHolder;
import com.selsaro.wateraffairs.modules.common.widget.NoScrollLinearLayout;
import com.selsaro.wateraffairs.modules.mine.model.MyOrderItemModel;
import com.selsaro.wateraffairs.modules.mine.ui.LogisticsDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.OrderDetailsActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.PublishCommentActivity;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.adapter.OrderProductSubListAdapter;
import com.umeng.analytics.MobclickAgent;

import unnamed.OrderStatusMapper2;
import unnamed.PriceFormatter;
import unnamed.ToastHelper;

/**
 * 我的订单界面适配
 *
 */
public class MyOrdersAdapter extends BaseMyRecyclerAdapter<MyOrderItemModel> {

    /**
     * Receives every button action not handled here by an activity or a toast. The click lambdas
     * read this field when the click happens, not when the row is bound, so it must be set before
     * the user taps a button.
     */
    public OrderActionListener listener;

    /**
     * Protected, so only subclasses or classes in this package can create the adapter.
     */
    protected MyOrdersAdapter() {
        super(null);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Every data row uses this one layout, which holds all the views that the bind methods
        // look up by id.
        return inflater.inflate(2131493226, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Header positions come first and footer positions come last. Every position between them
        // is a data row and gets type 0, so the single layout from createItemView serves them all.
        if (position < getHeaderCount()) {
            return HEADER_VIEW_TYPE;
        } else if (position >= getItemCount() - getFooterCount()) {
            return FOOTER_VIEW_TYPE;
        } else {
            if (getData() != null && getData().size() - 1 >= position) {
                getData().get(position);
            }
        }
        return 0;
    }

    @Override
    public void bindItem(RecyclerHolder holder, final MyOrderItemModel model, final int position) {
        // A null entry returns before any view is touched.
        if (null == model) {
            return;
        }

        // The header and the buttons read different views, so the order of these two calls does
        // not matter.
        bindHeader(holder, model, position);
        bindActionButtons(holder, model, position);
    }

    /**
     * Fills the order number, the item count formatted into a string resource, and the price, then
     * binds the nested product list.
     */
    public final void bindHeader(RecyclerHolder holder, MyOrderItemModel item, int position) {
        //订单号
        ((TextView) holder.findView(R.id.id_order_number)).setText(item.getHumanId());
        //数量
        ((TextView) holder.findView(R.id.id_total)).setText(getContext()
                .getString(2131755521, item.getCount()));
        //价格
        TextView priceView = holder.findView(R.id.id_price);
        String price = PriceFormatter.formatPrice(getContext(), item.getAmount());
        // The formatted price fills the first placeholder of the format resource, and the two
        // remaining placeholders get empty strings.
        priceView.setText(getContext().getString(2131756003,
                price, "", ""));
        bindProductList(holder, item, position);
    }

    public final void bindProductList(RecyclerHolder holder, final MyOrderItemModel model, final int position) {
        RecyclerView mRcvOrderProductList = holder.findView(R.id.id_rcv_order_list);
        // Focus is switched off on the nested list, and it is marked as fixed-size, which tells
        // RecyclerView that changes to its items do not resize the list itself.
        mRcvOrderProductList.setFocusable(false);
        mRcvOrderProductList.setFocusableInTouchMode(false);
        mRcvOrderProductList.setHasFixedSize(true);
        mRcvOrderProductList.requestFocus();
        OrderProductSubListAdapter adapter = null;
        // A recycled row already holds its nested adapter, layout manager and divider, so these
        // are created only the first time a row view is bound. Adding the divider on every bind
        // would stack one more decoration each time.
        if (mRcvOrderProductList.getAdapter() == null) {
            adapter = new OrderProductSubListAdapter(getActivity());
            mRcvOrderProductList.setAdapter(adapter);
            NoScrollLinearLayout layout = new NoScrollLinearLayout(getContext());
            // Scrolling is disabled on the nested list, so it lays out all of its products inside
            // the outer row instead of scrolling on its own.
            layout.setScrollEnabled(false);
            mRcvOrderProductList.setLayoutManager(layout);
            mRcvOrderProductList.addItemDecoration(new MyDivider());
        } else {
            adapter = (OrderProductSubListAdapter) mRcvOrderProductList.getAdapter();
        }
        // Sets the price type for the nested adapter. For example, type "pin" with isCreator "1"
        // gives "createGroup", with "0" gives "partakeGroup", and with any other value gives
        // "single". Every type other than "pin" gives "NOGROUP".
        if (model.getType().equals("pin")) {
            String type = "single";
            if ("0".equals(model.getIsCreator())) {
                type = "partakeGroup";
            } else if ("1".equals(model.getIsCreator())) {
                type = "createGroup";
            }
            adapter.setPriceType(type);
        } else {
            adapter.setPriceType("NOGROUP");
        }
        // The product list is replaced on every bind, so a recycled nested adapter never shows the
        // previous order's products.
        adapter.setData(model.getOrderProductList());
        // The click listener is replaced on every bind, so tapping any product opens the details
        // of the order bound now. The extras carry that order's id as a String, its mall type and
        // the outer row position.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerHolder holder, View view, int childPosition) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("OrderId", "" + model.getId());
                intent.putExtra("MallType", model.getType());
                intent.putExtra("OrderListPosition", position);
                getActivity().startActivity(intent);
            }
        });
    }

    public final void bindActionButtons(RecyclerHolder holder, final MyOrderItemModel model, final int position) {
        final TextView leftButton = holder.findView(R.id.id_left_button);
        final TextView rightButton = holder.findView(R.id.id_right_button);
        final TextView status = holder.findView(R.id.id_status);

        // All three fields feed one code, and only codes 1 to 6 have a branch below. Any other
        // code changes neither the status label nor the buttons.
        int statusCode = OrderStatusMapper2.getStatusCode(
                model.getStatus(),
                model.getPayStatus(),
                model.getDeliveryStatus());

        // The codes map as follows: 1 unpaid, 2 waiting for shipment, 3 shipped and waiting for
        // receipt, 4 after-sale, 5 closed, 6 completed.
        switch (statusCode) {
            case 1:
                bindUnpaidActions(model, position, status, leftButton, rightButton);
                break;
            case 2:
                bindPendingShipActions(model, position, status, leftButton, rightButton);
                break;
            case 3:
                bindShippingActions(model, position, status, leftButton, rightButton);
                break;
            case 4:
                bindAfterSaleActions(model, position, status, leftButton, rightButton);
                break;
            case 5:
                bindClosedActions(model, position, status, leftButton, rightButton);
                break;
            case 6:
                bindSuccessActions(model, position, status, leftButton, rightButton);
                break;
        }
    }

    /**
     * An unpaid order shows cancel as a secondary button and pay as a primary button, and both
     * clicks go to the listener.
     */
    public final void bindUnpaidActions(MyOrderItemModel model, int position,
                                        TextView status, TextView leftButton, TextView rightButton) {
        status.setText("待付款");
        styleButton(leftButton, "取消订单", 1);
        styleButton(rightButton, "立即支付", 2);
        leftButton.setOnClickListener(v ->
                listener.onCancel(model, position));
        rightButton.setOnClickListener(v ->
                listener.onPay(model, position));
    }

    public final void bindPendingShipActions(MyOrderItemModel model, int position,
                                             TextView status, TextView leftButton, TextView rightButton) {
        // These two flags pick the action method once the status text is set. The type switch
        // below only chooses the label.
        boolean isGroup = TextUtils.equals("pin", model.getType());
        boolean isCrowd = TextUtils.equals("chou", model.getType());

        // For example, type "pin" with pin status "pindone" shows "待发货(拼团成功)". The types "shop",
        // unknown types and unmatched sub-statuses all show plain "待发货".
        switch (model.getType()) {
            case "pin":
                if (TextUtils.equals(model.getPinStatus(), "pindone")) {
                    status.setText("待发货(拼团成功)");
                } else if (TextUtils.equals(model.getPinStatus(), "pining")) {
                    status.setText("待发货(拼团中)");
                } else {
                    status.setText("待发货");
                }
                break;
            case "chou":
                status.setText("待发货");
                if (TextUtils.equals(model.getChouStatus(), "choudone")) {
                    status.setText("待发货(众筹成功)");
                } else if (TextUtils.equals(model.getChouStatus(), "chouing")) {
                    status.setText("待发货(众筹中)");
                } else {
                    status.setText("待发货");
                }
                break;
            case "shop":
                status.setText("待发货");
                break;
            default:
                status.setText("待发货");
                break;
        }
        if (isGroup) {
            bindGroupActions(model, position, status, leftButton, rightButton);
        } else if (isCrowd) {
            bindCrowdfundActions(model, position, status, leftButton, rightButton);
        } else {
            // Orders that are neither group nor crowdfunding orders get one remind-delivery button
            // on the left, and the right button is hidden.
            styleButton(leftButton, "提醒发货", 1);
            rightButton.setVisibility(View.GONE);
            leftButton.setOnClickListener(v ->
                    listener.onRemindDelivery(model, position));
        }
    }


    /**
     * Only "pining", "pindone" and "single" show a button. Any other pin status hides both
     * buttons. In each branch the left button is hidden, so its click handler
     * never fires.
     */
    public final void bindGroupActions(MyOrderItemModel model, int position,
                                       TextView status, TextView leftButton, TextView rightButton) {
        if (TextUtils.equals("pining", model.getPinStatus())) {
            leftButton.setVisibility(View.GONE);
            // The invite button uses the primary style, while the remind buttons in the next two
            // branches use the secondary style.
            styleButton(rightButton, "邀请好友拼单", 2);
            leftButton.setOnClickListener(v ->
                    listener.onRemindDelivery(model, position));
            rightButton.setOnClickListener(v ->
                    listener.onInviteFriends(model, position));
        } else if (TextUtils.equals("pindone", model.getPinStatus())) {
            leftButton.setVisibility(View.GONE);
            styleButton(rightButton, "提醒发货", 1);
            leftButton.setOnClickListener(v ->
                    listener.onRemindShipping());
            rightButton.setOnClickListener(v ->
                    listener.onRemindDelivery(model, position));
        } else if (TextUtils.equals("single", model.getPinStatus())) {
            leftButton.setVisibility(View.GONE);
            styleButton(rightButton, "提醒发货", 1);
            leftButton.setOnClickListener(v ->
                    listener.onRemindShipping());
            rightButton.setOnClickListener(v ->
                    listener.onRemindDelivery(model, position));
        } else {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * "chouing" shows no buttons and "choudone" shows remind-delivery on the right. Any other
     * crowdfunding status hides both buttons.
     */
    public final void bindCrowdfundActions(MyOrderItemModel model, int position,
                                           TextView status, TextView leftButton, TextView rightButton) {
        if (TextUtils.equals("chouing", model.getChouStatus())) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else if (TextUtils.equals("choudone", model.getChouStatus())) {
            leftButton.setVisibility(View.GONE);
            styleButton(rightButton, "提醒发货", 1);
            // Remind-delivery for a completed crowdfunding order goes to the listener with the
            // order and its row position.
            rightButton.setOnClickListener(v ->
                    listener.onRemindDelivery(model, position));
        } else {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }

    public final void bindShippingActions(MyOrderItemModel model, int position,
                                          TextView status, TextView leftButton, TextView rightButton) {
        status.setText("待收货");
        styleButton(leftButton, "查看物流", 1);
        styleButton(rightButton, "确认收货", 2);
        // Opens the logistics screen with the waybill and the courier. Here OrderId is passed as
        // an Integer, whereas bindProductList and bindSuccessActions pass it as a String, so each
        // receiving screen has to read the matching type.
        leftButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LogisticsDetailsActivity.class);
            intent.putExtra("LogisticsID", model.getWaybill());
            intent.putExtra("LogisticeUnit", model.getExpress());
            intent.putExtra("OrderId", Integer.valueOf(model.getId()));
            getActivity().startActivity(intent);
            // The analytics event is sent after the logistics screen is started.
            MobclickAgent.onEvent(getActivity(), "4143", "查看物流");
        });
        rightButton.setOnClickListener(v ->
                listener.onConfirmReceipt(model, position));
    }

    public final void bindAfterSaleActions(MyOrderItemModel model, int position,
                                           TextView status, TextView leftButton, TextView rightButton) {
        status.setText("待收货(售后中)");
        styleButton(leftButton, "查看物流", 1);
        // The confirm button gets the disabled style but still keeps a click handler. That handler
        // only shows a toast saying receipt cannot be confirmed while an after-sale request is
        // open.
        styleButton(rightButton, "确认收货", 3);
        leftButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LogisticsDetailsActivity.class);
            intent.putExtra("LogisticsID", model.getWaybill());
            intent.putExtra("LogisticeUnit", model.getExpress());
            intent.putExtra("OrderId", Integer.valueOf(model.getId()));
            getActivity().startActivity(intent);
        });
        rightButton.setOnClickListener(v ->
                ToastHelper.with(getContext())
                        .show("您已申请售后不能确认收货"));
    }

    public final void bindSuccessActions(MyOrderItemModel model, int position,
                                         TextView status, TextView leftButton, TextView rightButton) {
        String type = model.getType();
        status.setText("交易成功");
        // For example, a "chou" order always offers delete, whatever its comment flag. Any other
        // order with isComment "1" also offers delete. Every remaining order offers the review
        // button instead.
        if (TextUtils.equals("chou", type)) {
            rightButton.setVisibility(View.GONE);
            styleButton(leftButton, "删除订单", 1);
        } else if (TextUtils.equals("1", model.getIsComment())) {
            rightButton.setVisibility(View.GONE);
            styleButton(leftButton, "删除订单", 1);
        } else {
            styleButton(rightButton, "立即评价", 1);
            leftButton.setVisibility(View.GONE);
        }

        // 绑定点击事件
        leftButton.setOnClickListener(v -> listener.onDelete(model, position));

        rightButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PublishCommentActivity.class);
            intent.putExtra("OrderId", "" + model.getId());
            // The order type is read once at the top of the method and passed to the review
            // screen.
            intent.putExtra("OrderType", type);
            getActivity().startActivity(intent);
            MobclickAgent.onEvent(getActivity(), "4138", "立即评价");
        });
    }

    public final void bindClosedActions(MyOrderItemModel model, int position,
                                        TextView status, TextView leftButton, TextView rightButton) {
        // Only a failed group or a failed crowdfunding adds a reason in brackets. Every other
        // closed order shows plain "交易关闭".
        switch (model.getType()) {
            case "pin":
                if (TextUtils.equals(model.getPinStatus(), "pinfail")) {
                    status.setText("交易关闭(拼团失败)");
                } else {
                    status.setText("交易关闭");
                }
                break;
            case "chou":
                if (TextUtils.equals(model.getChouStatus(), "choufail")) {
                    status.setText("交易关闭(众筹失败)");
                } else {
                    status.setText("交易关闭");
                }
                break;
            case "shop":
                status.setText("交易关闭");
                break;
            default:
                status.setText("交易关闭");
                break;
        }

        // A closed order offers only delete, shown on the left.
        styleButton(leftButton, "删除订单", 1);
        rightButton.setVisibility(View.GONE);


        leftButton.setOnClickListener(v -> listener.onDelete(model, position));
    }

    /* ----------------- 样式配置公共方法 ---------------- */
    public final void styleButton(TextView button, String text, int type) {
        button.setText(text);
        // The button is made visible again here because other branches set it to GONE, and the row
        // view may be reused for a different order.
        button.setVisibility(View.VISIBLE);

        // Type 1 is secondary, 2 is primary and 3 is disabled. Any other value sets only the text
        // and visibility and leaves the color and background as they were.
        switch (type) {
            case 1: // 次要按钮
                button.setTextColor(getActivity().getResources().getColor(2131099678));
                button.setBackgroundResource(2131231737);
                break;
            case 2: // 主要按钮
                button.setTextColor(getActivity().getResources().getColor(2131099688));
                button.setBackgroundResource(2131231738);
                break;
            case 3: // 禁用按钮
                button.setTextColor(getActivity().getResources().getColor(2131099691));
                button.setBackgroundResource(2131231739);
                break;
        }
    }


    /* ----------------- 回调接口 ---------------- */
    public interface OrderActionListener {
        /**
         * Each callback gets the order and the row position captured when the row was bound.
         */
        void onCancel(MyOrderItemModel order, int position);

        void onPay(MyOrderItemModel order, int position);

        void onConfirmReceipt(MyOrderItemModel order, int position);
        void onRemindDelivery(MyOrderItemModel order, int position);

        void onInviteFriends(MyOrderItemModel order, int position);

        void onDelete(MyOrderItemModel order, int position);

        /**
         * This callback gets no order or position, so the host cannot tell which row it came from.
         */
        void onRemindShipping();
    }
}
