/*
 * Shows the detail page for one water-meter bill payment. The launch intent carries the bill id
 * and an optional business type, system type and message id. onCreate builds the views and
 * subscribes to the view model's details stream, and every onStart asks the view model for the
 * bill's details. Each REFRESH event is turned by bindDetails into a flat list of ListItem rows,
 * whose type numbers pick the view holders in DetailAdapter. Error events reveal a lazily inflated
 * no-network view with a reload action. Tapping an action row either opens the gift order or, once
 * the call-phone permission is held, shows a dialog that dials the service phone.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.payment.model.PaymentDetailsModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterPaymentDetailViewModel;
import com.selsaro.wateraffairs.modules.shoppingmall.ui.ShopLifeOrderDetailActivity;

import glong.libs.util.EventLiveData;
import glong.libs.widget.AutoLeftTextView;
import glong.libs.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AndroidUtils;
import unnamed.ListUtils2;
import unnamed.MessageDialog2;
import unnamed.MessageOpener;
import unnamed.PriceFormatter;

public class MyWaterMeterPaymentDetailsActivity extends BaseActivity {

    /**
     * Created in onCreate only after the bill id check passes. It holds the root views, and the
     * no-network view once that view is inflated.
     */
    public ContentHolder holder;
    public MyWaterMeterPaymentDetailViewModel viewModel;

    /**
     * Built on the first showPhoneDialog call and reused afterwards, so its listener is attached
     * only once.
     */
    public MessageDialog2 phoneDialog;

    /**
     * These three are filled from the intent in onCreate. createIntent leaves out empty business
     * and system types, so for those getStringExtra yields null and replaces the empty-string
     * defaults.
     */
    public String billId = "";
    public String businessType = "";
    public String systemType = "";

    /**
     * Assigned in onCreate when it is set on the RecyclerView. bindDetails replaces its list on
     * each refresh.
     */
    public DetailAdapter adapter;

    /**
     * Builds the launch intent. The bill id is always put, while the other three extras are added
     * only when non-empty. With isCreate true the intent is returned unstarted for the caller to
     * use. Otherwise it is started at once with the given context and null is returned, so the
     * result must not be used in that case.
     */
    public static Intent createIntent(Context context, String billId, String businessType, String systemType, String msgId, boolean isCreate) {
        Intent intent = new Intent(context, MyWaterMeterPaymentDetailsActivity.class);
        intent.putExtra("billId", billId);
        if (!TextUtils.isEmpty(businessType))
            intent.putExtra("businessType", businessType);
        if (!TextUtils.isEmpty(systemType))
            intent.putExtra("systemType", systemType);
        if (!TextUtils.isEmpty(msgId))
            intent.putExtra("msgId", msgId);

        if (isCreate) {
            return intent;
        }
        context.startActivity(intent);
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so anything the base class reads during
        // its own onCreate already sees them as false.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);

        billId = getIntent().getStringExtra("billId");
        businessType = getIntent().getStringExtra("businessType");
        systemType = getIntent().getStringExtra("systemType");
        // Without a bill id there is nothing to load. The activity finishes before the holder or
        // view model is created, which is why onStart checks the id again before touching
        // viewModel.
        if (TextUtils.isEmpty(billId)) {
            showDebugToast("账单Id为空");
            finish();
            return;
        }

        // Constructing the holder calls setContentView, so it must come before any view lookup,
        // such as the title bar on the next line.
        holder = new ContentHolder(this);
        this.setStatusBarForView(ContentHolder.getTitleBar(holder), true);

        // 初始化ViewModel
        viewModel = getViewModel(MyWaterMeterPaymentDetailViewModel.class);
        // Registers the view model with the base class. Then the adapter is attached and details
        // is observed with this activity as owner, routing each event to onDetailsEvent.
        observeModel(viewModel);
        // RecyclerView
        ContentHolder.getRecyclerView(holder).setAdapter(adapter = new DetailAdapter());
        // 订阅
        viewModel.details.observe(this, this::onDetailsEvent);

        //  消息Id
        String msgId = getIntent().getStringExtra("msgId");
        // A message id is present only when createIntent was given a non-empty one; it is handed
        // to MessageOpener after the page is set up.
        if (!TextUtils.isEmpty(msgId)) {
            MessageOpener.open(this, msgId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what lets it invoke the method annotated
        // with request code 102 once CALL_PHONE is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Details are requested on every start, so returning to this page from the order screen or
        // the dialer reloads them. The guard skips the request when onCreate finished early, in
        // which case viewModel was never assigned.
        if (!isFinishing() && !TextUtils.isEmpty(billId)) {
            viewModel.requestPaymentDetail(this.billId, this.businessType, this.systemType);
        }
    }

    /**
     * Handles one event from the details stream. Both error types show the no-network view and a
     * toast with the message taken from parameter 0. REFRESH hides that view and rebuilds the
     * list, and any other event type is ignored.
     */
    public final void onDetailsEvent(EventLiveData.EventData<PaymentDetailsModel> e) {
        //  错误信息
        String message = (String) e.getParam(0);
        switch (e.getType()) {
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                //  显示无网络
                if (ContentHolder.inflateNoNetworkIfNeeded(holder)) {
                    //  设置点击
                    ContentHolder.getNoNetworkView(holder).setOnClickReloadListener(this::reloadDetails);
                } else if (ContentHolder.getNoNetworkView(this.holder) != null) {
                    // On later errors the stub is already consumed, so the existing view is only
                    // made visible again; its reload listener was set at the first inflation.
                    ContentHolder.getNoNetworkView(this.holder).setVisibility(View.VISIBLE);
                }
                //  提示错误
                this.showShortToast(message);
                break;
            case REFRESH:
                if (ContentHolder.getNoNetworkView(this.holder) != null) {
                    // A successful load hides the no-network view, if it was ever inflated, before
                    // the rows are bound.
                    ContentHolder.getNoNetworkView(this.holder).setVisibility(View.GONE);
                }
                PaymentDetailsModel paymentDetailsModel = e.getData();
                bindDetails(paymentDetailsModel);
                break;
        }
    }

    /**
     * Turns one details model into the ordered row list for DetailAdapter. Type 0 is a blank
     * separator, 1 the header, 2 a label-value row, 3 a tappable row identified by its tag string,
     * and 4 a plain text tip. Period readings, arrears and last read date show "-" when empty.
     * Water quantity is "-" when empty; otherwise it is the number joined to the unit, so "12"
     * with "t" gives "12t", or the string_cost_water format when no unit is set.
     */
    public final void bindDetails(PaymentDetailsModel paymentDetailsModel) {
        //  标题
        List<ListItem> items = new ArrayList<>();
        // The header keeps the whole model as its tag because onBindViewHolder reads the refund
        // flag and raw amount from it to draw the status. An empty amount shows "--" instead of a
        // formatted price.
        if (TextUtils.isEmpty(paymentDetailsModel.amount)) {
            ListItem headerItem = new ListItem(1,
                    paymentDetailsModel.watercompanyname,
                    "--");
            ListItem.setTag(headerItem, paymentDetailsModel);
            items.add(headerItem);

        } else {
            ListItem headerItem = new ListItem(1,
                    paymentDetailsModel.watercompanyname,
                    PriceFormatter.formatAmount(getHostActivity(), paymentDetailsModel.amount));
            ListItem.setTag(headerItem, paymentDetailsModel);
            items.add(headerItem);

        }
        // The fixed customer rows after the header show their fields as received, with no dash
        // substitution.
        items.add(new ListItem(2,
                this.getString(R.string.string_water_metre_number),
                paymentDetailsModel.watermeterno));
        //  户主
        items.add(new ListItem(2,
                this.getString(R.string.string_customer_name),
                paymentDetailsModel.owner));
        //  地址
        items.add(new ListItem(2,
                this.getString(R.string.string_address),
                paymentDetailsModel.address));
        // This row shows watercompanyname, the same field used as the header title.
        items.add(new ListItem(2,
                this.getString(R.string.string_user_ctn),
                paymentDetailsModel.watercompanyname));
        //  条目分割
        items.add(new ListItem(0, null, null));
        //  本期底数
        items.add(new ListItem(2,
                this.getString(R.string.string_this_period_ds),
                TextUtils.isEmpty(paymentDetailsModel.currentperiod) ? "-" : paymentDetailsModel.currentperiod));
        //  上期底数
        items.add(new ListItem(2,
                this.getString(R.string.string_last_period_ds),
                TextUtils.isEmpty(paymentDetailsModel.priorperiod) ? "-" : paymentDetailsModel.priorperiod));
        //  本期用水量
        items.add(new ListItem(2,
                this.getString(R.string.string_bill_water_content),
                TextUtils.isEmpty(paymentDetailsModel.waterquantity) ? "-" :
                        (TextUtils.isEmpty(paymentDetailsModel.unit) ? this.getString(R.string.string_cost_water,
                                paymentDetailsModel.waterquantity) :
                                paymentDetailsModel.waterquantity + paymentDetailsModel.unit)));
        //  以往欠费
        items.add(new ListItem(2,
                this.getString(R.string.string_hum_of_arrears),
                TextUtils.isEmpty(paymentDetailsModel.arrears) ? "-" :
                        paymentDetailsModel.arrears));
        //  最后抄表时间
        items.add(new ListItem(2,
                this.getString(R.string.string_last_read_date),
                !TextUtils.isEmpty(paymentDetailsModel.lastreaddate) ? paymentDetailsModel.lastreaddate : "-"));
        //  支付金额
        items.add(new ListItem(2,
                this.getString(R.string.string_payment_amount),
                PriceFormatter.formatAmountValue(paymentDetailsModel.amount) + this.getString(R.string.string_unit_price)));

        // 缴费赠品
        if (paymentDetailsModel.hasGift()) {
            // Gift rows appear only when the model has a gift. They come in this order: gift name,
            // a status row for platform delivery only, the delivery method, and a contact row for
            // other delivery methods only.
            items.add(new ListItem(2,
                    this.getString(R.string.string_bill_gift),
                    paymentDetailsModel.proshortname));
            //　平台配送
            if (paymentDetailsModel.isPlatformDelivery()) {
                // A submitted gift order gets a plain type 2 status row. Otherwise a tappable type
                // 3 row is added, which onItemClick turns into opening the order details.
                if (paymentDetailsModel.isGiftOrderSubmit()) {
                    items.add(new ListItem(2,
                            this.getString(R.string.string_bill_gift_status),
                            this.getString(R.string.string_bill_has_submitted),
                            this.getString(R.string.string_bill_submitted_desc)));
                } else {
                    ListItem submitItem = new ListItem(3,
                            this.getString(R.string.string_bill_gift_status),
                            this.getString(R.string.string_to_submit_desc),
                            this.getString(R.string.string_bill_submitted_desc));
                    // This tag string must equal the one onItemClick compares against, or tapping
                    // the row does nothing.
                    ListItem.setTag(submitItem, "toSubmit");
                    items.add(submitItem);
                }
            }
            //  配送方式
            items.add(new ListItem(2,
                    this.getString(R.string.string_delivery_method),
                    paymentDetailsModel.deliverytypeName));

            // 非平台配送
            if (!paymentDetailsModel.isPlatformDelivery()) {
                // For non-platform delivery the service phone becomes a tappable row tagged
                // callPhone. onItemClick uses that tag to check the call permission and show the
                // phone dialog.
                ListItem phoneItem = new ListItem(3,
                        this.getString(R.string.string_contact_way),
                        paymentDetailsModel.servicephone);
                ListItem.setTag(phoneItem, "callPhone");
                items.add(phoneItem);
            }
        }
        //  条目分割
        items.add(new ListItem(0, null, null));
        //  支付方式
        String payType = paymentDetailsModel.payment == null ? "" : paymentDetailsModel.payment;
        // Null is mapped to an empty string on the line above because switching on a null String
        // throws NullPointerException. Any value other than alipay or wechat, including the empty
        // one, is shown as a balance payment. Each branch adds a payment-method row and a row with
        // the formatted amount.
        switch (payType) {
            case "alipay":
                items.add(new ListItem(2, this.getString(R.string.string_payment_type),
                        this.getString(R.string.string_payment_way_alipay_name)));
                items.add(new ListItem(2, this.getString(R.string.string_payment_way_alipay),
                        PriceFormatter.formatAmount(getHostActivity(), paymentDetailsModel.amount)));
                break;
            case "wechat":
                items.add(new ListItem(2, this.getString(R.string.string_payment_type),
                        this.getString(R.string.string_payment_way_wechat_name)));
                items.add(new ListItem(2, this.getString(R.string.string_payment_way_wechat),
                        PriceFormatter.formatAmount(getHostActivity(), paymentDetailsModel.amount)));
                break;
            default:
                items.add(new ListItem(2, this.getString(R.string.string_payment_type),
                        this.getString(R.string.string_payment_way_balance_name)));
                items.add(new ListItem(2, this.getString(R.string.string_payment_way_balance),
                        PriceFormatter.formatAmount(getHostActivity(), paymentDetailsModel.amount)));
                break;
        }
        //  福利抵扣
        if (!TextUtils.isEmpty(paymentDetailsModel.deductionamount)) {
            //  福利金额
            try {
                // The deduction row is added only for a value that parses to more than zero. "0"
                // adds nothing, "3.5" adds a discount row, and an unparsable value is dropped
                // silently by the catch.
                double d = Double.parseDouble(paymentDetailsModel.deductionamount);
                if (d > 0) {
                    items.add(new ListItem(2,
                            this.getString(R.string.string_deductionamount),
                            PriceFormatter.formatDiscount(getHostActivity(), d)));
                }
            } catch (Exception ignored) {
            }
        }
        //  赠送积分
        int score;
        try {
            // A missing or non-integer score, such as null or "2.5", makes parseInt throw, so the
            // row shows 0. Refunded bills use a different format string for the same number.
            score = Integer.parseInt(paymentDetailsModel.score);
        } catch (Exception e) {
            score = 0;
        }
        //  赠送积分
        items.add(new ListItem(2,
                this.getString(R.string.string_points_awarded),
                this.getString(paymentDetailsModel.isRefund() ? R.string.string_points : R.string.string_points_value,
                        score)));

        //  交易流水号
        items.add(new ListItem(2,
                this.getString(R.string.string_transaction_serial_number),
                paymentDetailsModel.tradeno));
        //  交费时间
        items.add(new ListItem(2,
                this.getString(R.string.string_payment_date),
                AndroidUtils.formatDateTime(paymentDetailsModel.createdate)));
        //  退款时间
        if (paymentDetailsModel.isRefund()) {
            // Refund date and refund number are added only for refunded bills, after the payment
            // time.
            items.add(new ListItem(2,
                    this.getString(R.string.string_refund_date),
                    AndroidUtils.formatDateTime(paymentDetailsModel.refundDate)));
            // 退款单号
            items.add(new ListItem(2,
                    this.getString(R.string.string_refund_code),
                    paymentDetailsModel.refundSn));
        }
        // The closing type 4 tip appears only for a gift delivered by the platform; TextViewHolder
        // shows only its title.
        if (paymentDetailsModel.hasGift() && paymentDetailsModel.isPlatformDelivery()) {
            //  赠品提示
            items.add(new ListItem(4,
                    this.getString(R.string.string_bill_gift_add_ttile),
                    null
            ));
        }

        //  提交并更新
        adapter.setItems(items);
        // The whole list is replaced, so every row is rebound with no diffing.
        adapter.notifyDataSetChanged();
    }

    //  重新加载详情
    public final void reloadDetails() {
        // Reload action of the no-network view. With a connection it hides that view and asks the
        // view model again, leaving the next event to show the view again if the request fails.
        // Without a connection it only shows a toast and leaves the view as it is.
        if (AndroidUtils.isNetworkConnected(this)) {
            if (ContentHolder.getNoNetworkView(this.holder) != null) {
                ContentHolder.getNoNetworkView(this.holder).setVisibility(View.GONE);
            }
            this.viewModel.requestPaymentDetail(this.billId, this.businessType, this.systemType);
            return;
        }
        this.showShortToast(this.getResources().getString(R.string.tip_no_network));
    }

    /**
     * Holder for type 1 header rows, with a label, a value and a status text that onBindViewHolder
     * fills from the model in the item tag. Its value view is looked up by the textActionView id.
     */
    public static class ThreeTextViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView labelView;
        public AppCompatTextView valueView;
        public AppCompatTextView statusView;

        public ThreeTextViewHolder(@NonNull View itemView) {
            super(itemView);
            this.labelView = itemView.findViewById(R.id.textLabelView);
            this.valueView = itemView.findViewById(R.id.textActionView);
            this.statusView = itemView.findViewById(R.id.textStatusView);
        }

        public static ThreeTextViewHolder create(ViewGroup parent) {
            return ThreeTextViewHolder.inflateView(parent);
        }

        public static ThreeTextViewHolder inflateView(ViewGroup parent) {
            return new ThreeTextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bill_detail_three_text, parent, false));
        }

        public static AppCompatTextView getLabelView(ThreeTextViewHolder $this) {
            return $this.labelView;
        }

        public static AppCompatTextView getValueView(ThreeTextViewHolder $this) {
            return $this.valueView;
        }

        public static AppCompatTextView getStatusView(ThreeTextViewHolder $this) {
            return $this.statusView;
        }
    }

    /**
     * Holder for type 4 rows; only the item title is shown.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.tv_text);
        }

        public static TextViewHolder create(ViewGroup parent) {
            return TextViewHolder.inflateView(parent);
        }

        public static TextViewHolder inflateView(ViewGroup parent) {
            return new TextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bill_detail_text_view, parent, false));
        }

        public static AppCompatTextView getTextView(TextViewHolder $this) {
            return $this.textView;
        }
    }

    /**
     * Holder for type 3 rows. Only the action text listens for clicks. It reports the holder's
     * current position to DetailAdapter.onItemClick, which picks the behaviour from the item's
     * tag.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatTextView titleView;
        public AppCompatTextView valueView;
        public AutoLeftTextView actionView;

        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.textLabelView);
            this.valueView = itemView.findViewById(R.id.textValueView);
            this.actionView = itemView.findViewById(R.id.textActionView);
            this.actionView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            DetailAdapter adapter = (DetailAdapter) this.getBindingAdapter();
            // getBindingAdapter is null when the holder is no longer bound to an adapter, and the
            // click is then dropped.
            if (adapter == null) return;
            if (R.id.textActionView == id) {
                //  对应的选项
                adapter.onItemClick(getBindingAdapterPosition());
            }
        }

        public static ActionViewHolder create(ViewGroup parent) {
            return ActionViewHolder.inflateView(parent);
        }

        public static ActionViewHolder inflateView(ViewGroup parent) {
            return new ActionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bill_detail_action, parent, false));
        }

        public static AppCompatTextView getTitleView(ActionViewHolder $this) {
            return $this.titleView;
        }

        public static AutoLeftTextView getActionView(ActionViewHolder $this) {
            return $this.actionView;
        }

        public static AppCompatTextView getValueView(ActionViewHolder $this) {
            return $this.valueView;
        }
    }

    /**
     * Holder for type 2 rows. It uses a different layout from ActionViewHolder with the same three
     * ids and registers no click listener. onBindViewHolder puts the item value in the action view
     * and the extra text in the value view.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleView;
        public AppCompatTextView valueView;
        public AutoLeftTextView actionView;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.textLabelView);
            this.valueView = itemView.findViewById(R.id.textValueView);
            this.actionView = itemView.findViewById(R.id.textActionView);
        }

        public static DetailViewHolder create(ViewGroup parent) {
            return DetailViewHolder.inflateView(parent);
        }

        public static DetailViewHolder inflateView(ViewGroup parent) {
            return new DetailViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bill_detail_with_action, parent, false));
        }

        public static AppCompatTextView getTitleView(DetailViewHolder $this) {
            return $this.titleView;
        }

        public static AutoLeftTextView getActionView(DetailViewHolder $this) {
            return $this.actionView;
        }

        public static AppCompatTextView getValueView(DetailViewHolder $this) {
            return $this.valueView;
        }
    }

    /**
     * Holder for type 0 separators and for any unknown type; nothing is bound to it.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public static EmptyViewHolder create(ViewGroup parent) {
            return EmptyViewHolder.inflateView(parent);
        }

        public static EmptyViewHolder inflateView(ViewGroup parent) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bill_detail_empty, parent, false));
        }
    }

    /**
     * One row of the details list. type selects the view holder, title, value and extra fill its
     * texts, and tag is either the whole model for the header or a string that marks a tappable
     * row. The three-argument constructor leaves extra null.
     */
    public static class ListItem {

        public final int type;
        public final String title;
        public final String value;
        public final String extra;

        /**
         * Unlike the other fields, tag is mutable and is set only through setTag after
         * construction.
         */
        public Object tag;

        public ListItem(int type, String title, String value) {
            this.type = type;
            this.title = title;
            this.value = value;
            this.extra = null;
        }

        public ListItem(int type, String title, String value, String extra) {
            this.type = type;
            this.title = title;
            this.value = value;
            this.extra = extra;
        }

        public static String getTitle(ListItem $this) {
            return $this.title;
        }

        public static String getValue(ListItem $this) {
            return $this.value;
        }

        public static String getExtra(ListItem $this) {
            return $this.extra;
        }

        public static Object getTag(ListItem $this) {
            return $this.tag;
        }

        public static Object setTag(ListItem $this, Object tag) {
            return $this.tag = tag;
        }

        public static int getType(ListItem $this) {
            return $this.type;
        }
    }

    /**
     * An inner class, so tap handling can reach the activity's view model and host activity. Its
     * items list stays null until the first bindDetails.
     */
    public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<ListItem> items;

        @Override
        public int getItemViewType(int position) {
            ListItem item = items.get(position);
            // A null entry is treated as a separator of type 0.
            return item != null ? ListItem.getType(item) : 0;
        }

        /**
         * Stores the given list as is, without copying. The caller must notify the adapter
         * afterwards, as bindDetails does.
         */
        public List setItems(List items) {
            return this.items = items;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Maps view types 1 to 4 onto their holders; every other value, including 0, gets the
            // empty separator holder.
            switch (viewType) {
                case 1:
                    return ThreeTextViewHolder.create(parent);
                case 2:
                    return DetailViewHolder.create(parent);
                case 3:
                    return ActionViewHolder.create(parent);
                case 4:
                    return TextViewHolder.create(parent);
            }
            return EmptyViewHolder.create(parent);
        }

        /**
         * Dispatches a tap on an action row by comparing the item's tag with the strings set in
         * bindDetails. toSubmit opens the order details for the orderId of the latest loaded data.
         * callPhone shows the phone dialog if CALL_PHONE is held; otherwise it requests the
         * permission with code 102, so afterPermissionGranted_callPhone shows the dialog once it
         * is granted.
         */
        public void onItemClick(int position) {
            ListItem item = ListUtils2.getItem(this.items, position);
            if (item == null) return;
            if (Objects.equals(ListItem.getTag(item), "toSubmit")) {
                //  订单详情
                ShopLifeOrderDetailActivity.startOrderDetail(
                        MyWaterMeterPaymentDetailsActivity.this.getHostActivity(),
                        MyWaterMeterPaymentDetailsActivity.this.viewModel.details.getData().orderId,
                        null, false);
            } else if (Objects.equals(ListItem.getTag(item), "callPhone")) {
                //  联系我们
                //  检查拨打电话权限
                if (EasyPermissions.hasPermissions(MyWaterMeterPaymentDetailsActivity.this.getHostActivity(), Manifest.permission.CALL_PHONE)) {
                    MyWaterMeterPaymentDetailsActivity.this.showPhoneDialog();
                } else {
                    //  请求拨打电话权限
                    EasyPermissions.requestPermissions(MyWaterMeterPaymentDetailsActivity.this.getHostActivity(),
                            MyWaterMeterPaymentDetailsActivity.this.getString(R.string.hint_request_call_phone_permission), 102,
                            Manifest.permission.CALL_PHONE);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The binding is chosen by holder class, so each item's type must be the one that
            // created the matching holder in onCreateViewHolder.
            ListItem item = ListUtils2.getItem(this.items, position);
            if (item == null) return;

            if (holder instanceof ThreeTextViewHolder) {
                ThreeTextViewHolder viewHolder = (ThreeTextViewHolder) holder;
                ThreeTextViewHolder.getLabelView(viewHolder).setText(ListItem.getTitle(item));
                ThreeTextViewHolder.getValueView(viewHolder).setText(ListItem.getValue(item));

                //  获取原始数据
                PaymentDetailsModel model = (PaymentDetailsModel) ListItem.getTag(item);
                // The status text is always visible on the header. A refund shows in red: the
                // refund label alone when the amount is empty, otherwise the label followed by a
                // fixed character and the unformatted amount. A non-refund shows the paid label in
                // a fixed grey.
                ThreeTextViewHolder.getStatusView(viewHolder).setVisibility(View.VISIBLE);
                if (model.isRefund()) {
                    ThreeTextViewHolder.getStatusView(viewHolder).setTextColor(Color.RED);
                    if (TextUtils.isEmpty(model.amount)) {
                        ThreeTextViewHolder.getStatusView(viewHolder).setText(R.string.string_arrears_status_refund);
                    } else {
                        ThreeTextViewHolder.getStatusView(viewHolder).setText(MyWaterMeterPaymentDetailsActivity.this.getString(R.string.string_arrears_status_refund)
                                + "\uffe5" + model.amount);
                    }
                } else {
                    ThreeTextViewHolder.getStatusView(viewHolder).setText(R.string.string_str_paid);
                    ThreeTextViewHolder.getStatusView(viewHolder).setTextColor(Color.parseColor("#979797"));
                }

            } else if (holder instanceof DetailViewHolder) {
                DetailViewHolder viewHolder = (DetailViewHolder) holder;
                DetailViewHolder.getTitleView(viewHolder).setText(ListItem.getTitle(item));
                DetailViewHolder.getActionView(viewHolder).setText(ListItem.getValue(item));
                DetailViewHolder.getValueView(viewHolder).setText(ListItem.getExtra(item));

            } else if (holder instanceof ActionViewHolder) {
                ActionViewHolder viewHolder = (ActionViewHolder) holder;
                ActionViewHolder.getTitleView(viewHolder).setText(ListItem.getTitle(item));
                ActionViewHolder.getActionView(viewHolder).setText(ListItem.getValue(item));
                ActionViewHolder.getValueView(viewHolder).setText(ListItem.getExtra(item));

            } else if (holder instanceof TextViewHolder) {
                TextViewHolder viewHolder = (TextViewHolder) holder;
                TextViewHolder.getTextView(viewHolder).setText(ListItem.getTitle(item));
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(this.items);
        }
    }

    /**
     * Owns the activity's root views. The no-network view sits behind a ViewStub and exists only
     * after inflateNoNetworkView, so getNoNetworkView returns null until the first error event.
     */
    public static class ContentHolder {
        public CommonTitleBar titleBar;
        public RecyclerView recyclerView;
        public ViewStub noNetworkStub;
        public CustomNoNetworkView noNetworkView;

        public ContentHolder(Activity activity) {
            activity.setContentView(R.layout.activity_bill_details);
            this.titleBar = activity.findViewById(R.id.title_bar);
            this.noNetworkStub = activity.findViewById(R.id.stub_no_network);
            this.recyclerView = activity.findViewById(R.id.recycler_view);
        }

        public static CommonTitleBar getTitleBar(ContentHolder $this) {
            return $this.titleBar;
        }

        public static RecyclerView getRecyclerView(ContentHolder $this) {
            return $this.recyclerView;
        }

        public static ViewStub getNoNetworkStub(ContentHolder $this) {
            return $this.noNetworkStub;
        }

        public static CustomNoNetworkView getNoNetworkView(ContentHolder $this) {
            return $this.noNetworkView;
        }

        public static boolean inflateNoNetworkIfNeeded(ContentHolder $this) {
            return $this.inflateNoNetworkView();
        }

        /**
         * A ViewStub can be inflated only once, so the stub reference is cleared afterwards. The
         * return value tells whether this call did the inflation, which onDetailsEvent uses to
         * attach the reload listener exactly once.
         */
        public final boolean inflateNoNetworkView() {
            if (this.noNetworkStub == null) {
                return false;
            }
            View view = this.noNetworkStub.inflate();
            this.noNetworkStub = null;
            this.noNetworkView = view.findViewById(R.id.cust_no_network_view);
            return true;
        }
    }

    /**
     * EasyPermissions runs this when request 102 ends with the permission granted, continuing the
     * tap that asked for it.
     */
    @AfterPermissionGranted(102)
    private void afterPermissionGranted_callPhone() {
        this.showPhoneDialog();
    }

    /**
     * The dialog is created on the first call; later calls reuse it and call show. In both cases
     * its text and tag are refreshed from the latest loaded details.
     */
    public final void showPhoneDialog() {
        if (this.phoneDialog == null) {
            this.phoneDialog = MessageDialog2.create(this.getHostActivity(), "", "", this.getString(R.string.string_no_it_is), this.getString(R.string.string_contact_phone_title), new MessageDialog2.DialogListener() {
                @Override
                public void onPositiveClick(MessageDialog2 dialog) {
                    //  拨打电话
                    String phone = (String) dialog.getTag();
                    AndroidUtils.dialPhone(MyWaterMeterPaymentDetailsActivity.this.getHostActivity(), phone);
                }

                @Override
                public void onNegativeClick(MessageDialog2 dialog) {
                }
            });
            this.phoneDialog.setCancelable(true);
        } else {
            this.phoneDialog.show();
        }
        PaymentDetailsModel paymentDetailsModel = this.viewModel.details.getData();
        this.phoneDialog.updateText(paymentDetailsModel.watercompanyname, paymentDetailsModel.servicephone);
        // onPositiveClick reads this tag back as the number to dial, so it always holds the most
        // recently loaded service phone.
        this.phoneDialog.setTag(paymentDetailsModel.servicephone);
    }
}
