/*
 * Displays a read-only detail list for either a monthly water meter bill or a drink recharge
 * order, and onCreate picks which one from how the screen was launched. startFromBill hands the
 * bill models over through static fields, and the rows are built at once. createIntent passes
 * order ids as extras instead, and the rows are built when the view model reports the recharge
 * detail. Both paths turn their data into a flat list of BillItem rows, and each row's rowType
 * picks one of five view holders in DetailAdapter. The single clickable row leads, after a
 * CALL_PHONE check, to a dialog that dials the service phone.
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
import com.selsaro.wateraffairs.modules.payment.model.DrinkChargeDetailModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterBillInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterMonthBillModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterDrinkBillRechargeViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.AutoLeftTextView;
import glong.libs.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AndroidUtils;
import unnamed.ListUtils2;
import unnamed.MessageDialog2;
import unnamed.MessageOpener;

/**
 * Shows the rows of a water meter bill or of a drink recharge order.
 */
public class MyWaterMeterDrinkBillRechargeActivity extends BaseActivity {

    /**
     * Created in onCreate after the mode check and attached to the RecyclerView only after the
     * bill-mode rows are set.
     */
    public DetailAdapter adapter;
    public MyWaterMeterDrinkBillRechargeViewModel viewModel;
    /**
     * Non-null only in bill mode; DetailAdapter uses this to decide whether the header row shows a
     * paid or refund status.
     */
    public WaterMeterBillInfoModel billInfo;
    public WaterMeterMonthBillModel monthBill;
    /**
     * The order id, business type and system type are all needed for charge mode, and reloadDetail
     * reuses them to fetch again.
     */
    public String orderId;
    /**
     * Created on first use and reused afterwards; its tag holds the phone number that the positive
     * button dials.
     */
    public MessageDialog2 dialog;
    public String businessType, systemType;
    public ContentViews contentViews;
    /**
     * Comes from the intent in bill mode, and bindChargeDetail replaces it with the model's
     * company name in charge mode.
     */
    public String waterCompanyName;
    // Handed over by startFromBill and taken in onCreate
    public static WaterMeterBillInfoModel pendingBillInfo;
    public static WaterMeterMonthBillModel pendingMonthBill;

    /**
     * Only the title and company name go into the intent, while the two models travel through the
     * static fields. Because no id extras are set, onCreate can only choose bill mode, and only if
     * both models are non-null.
     */
    public static void startFromBill(Activity activity, String title, String waterCompanyName, WaterMeterBillInfoModel billInfo, WaterMeterMonthBillModel monthBill) {
        Intent intent = new Intent(activity, MyWaterMeterDrinkBillRechargeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("waterCompanyName", waterCompanyName);
        pendingBillInfo = billInfo;
        pendingMonthBill = monthBill;
        activity.startActivity(intent);
    }

    /**
     * With returnIntent true, this builds and returns the intent without starting anything;
     * otherwise it starts the activity and returns null. The msgId extra is added only when msgId
     * is non-empty, so onCreate's hasExtra check never opens an empty message id.
     */
    public static Intent createIntent(Context context, String title, String id, String businessType, String systemType, boolean returnIntent, String msgId) {
        Intent intent = new Intent(context, MyWaterMeterDrinkBillRechargeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("businessType", businessType);
        intent.putExtra("systemType", systemType);
        if (!TextUtils.isEmpty(msgId))
            intent.putExtra("msgId", msgId);
        if (returnIntent)
            return intent;
        context.startActivity(intent);
        return null;
    }

    /**
     * Builds the bill-mode rows from billInfo and monthBill: a header, four account rows, a
     * spacer, the period and charge rows, another spacer, and then one row per bill detail entry.
     * Values get a suffix by plain concatenation. For example, a water quantity of "12" with no
     * unit gives "12L", and a use money of "30" gives "30" followed by the currency label. The
     * use-money, gift-money, gift-quantity and write-off date rows are left out when their values
     * are empty.
     */
    public final void buildBillRows() {
        String unit = billInfo.getUnit();
        if (TextUtils.isEmpty(unit))
            unit = "L";
        String price = getString(R.string.rmb_label);
        List<BillItem> rows = new ArrayList<>();
        rows.add(new BillItem(BillItem.TYPE_KEY_VALUE, waterCompanyName, monthBill.getArrears()));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.account_no_label), billInfo.getWaterMeterNo()));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.person_label), billInfo.getOwnerName()));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.address_label), billInfo.getAddress()));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.belong_label), waterCompanyName));
        rows.add(new BillItem(BillItem.TYPE_EMPTY, null, null));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.last_term_time_label), monthBill.getPriorPeriod()));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.time_label), monthBill.getCurrentPeriod()));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.amount_used_label), monthBill.getWaterQuantity() + unit));
        if (!TextUtils.isEmpty(monthBill.getUseMoney()))
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.charge_label), monthBill.getUseMoney() + price));
        if (!TextUtils.isEmpty(monthBill.getUseGiveMoney()))
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.used_give_money_label), monthBill.getUseGiveMoney() + price));
        if (!TextUtils.isEmpty(monthBill.getUseGiveQuantity()))
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.used_give_quantity_label), monthBill.getUseGiveQuantity() + unit));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.totla_fee_label), monthBill.getArrears() + price));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.bill_status_label), monthBill.getBillType()));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.meter_reading_date_label), monthBill.getLastreaddate()));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.writeoff_label), monthBill.getWriteOffStatus()));
        if (!TextUtils.isEmpty(monthBill.getWriteOffDate()))
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.writeoff_time_label), monthBill.getWriteOffDate()));
        rows.add(new BillItem(BillItem.TYPE_EMPTY, null, null));
        if (ListUtils2.isNotEmpty(monthBill.getBillDetail())) {
            for (WaterMeterMonthBillModel.BillDetail detail : monthBill.getBillDetail()) {
                rows.add(new BillItem(BillItem.TYPE_ITEM, detail.itemName, detail.itemValue));
            }
        }
        // No notify call is needed here because onCreate runs this before the adapter is attached
        // to the RecyclerView.
        DetailAdapter.setItems(adapter, rows);
    }

    /**
     * Builds the charge-mode rows from the recharge detail. The model is attached as the header
     * row's payload so that onBindViewHolder can read its paid and refund fields. The company name
     * is copied into the field first because both the header row and the service dialog use it.
     */
    public final void bindChargeDetail(DrinkChargeDetailModel model) {
        waterCompanyName = model.waterCompanyName;
        String price = getString(R.string.rmb_label);
        List<BillItem> rows = new ArrayList<>();
        BillItem title = new BillItem(BillItem.TYPE_KEY_VALUE, waterCompanyName, model.amount);
        BillItem.setPayload(title, model);
        rows.add(title);
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.account_no_label), model.waterMeterNo));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.person_label), model.owner));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.address_label), model.address));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.belong_label), waterCompanyName));
        rows.add(new BillItem(BillItem.TYPE_EMPTY, null, null));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.oweamout_label), model.lastMoney + price));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.water_amount_label), model.lastQuantity + "L"));
        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.pay_water_charge), model.amount + price));
        if (!TextUtils.isEmpty(model.giveQuantity))
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.gift_amount_water_label), model.giveQuantity + "L"));
        if (!TextUtils.isEmpty(model.giveMoney))
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.gift_amount_money_label), model.giveMoney + price));

        // giveEndDate is parsed as a long before it is formatted; if it is not numeric, the error
        // is logged and the expiry row is left out while the other rows still build.
        try {
            if (!TextUtils.isEmpty(model.giveEndDate))
                rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.expire_time_label), AndroidUtils.formatDatePart(Long.parseLong(model.giveEndDate))));
        } catch (Exception exception) {
            Logger.errorWithThrowable(tag, exception);
        }

        if (!TextUtils.isEmpty(model.giveGift))
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.give_gift_label), model.giveGift));
        if (!TextUtils.isEmpty(model.giftGetStatus)) {
            // Only "1" counts as collected; any other non-empty value shows the not-collected
            // text.
            String giftGetStatus = "1".equals(model.giftGetStatus) ? getString(R.string.have_get_status) : getString(R.string.not_get_status);
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.get_gift_status_label), giftGetStatus));
        }
        try {
            if (!TextUtils.isEmpty(model.giftGetDate))
                rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.get_gift_time_label), AndroidUtils.formatDateTime(Long.parseLong(model.giftGetDate))));
        } catch (Exception exception) {
            Logger.errorWithThrowable(tag, exception);
        }

        // This is the only clickable row type, so the call flow can only start in charge mode,
        // after the detail data has arrived.
        rows.add(new BillItem(BillItem.TYPE_ITEM_CLICKABLE, getString(R.string.service_telphone_label), model.servicephone));
        rows.add(new BillItem(BillItem.TYPE_EMPTY, null, null));

        // "alipay" and "wechat" get their own labels, and any other value, including null, falls
        // through to the bank payment labels.
        if ("alipay".equals(model.payment)) {
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.pay_type_label), getString(R.string.alipay)));
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.pay_money_label), model.amount + price));
        } else if ("wechat".equals(model.payment)) {
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.pay_type_label), getString(R.string.wechat_pay)));
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.wechat_pay_money_label), model.amount + price));
        } else {
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.pay_type_label), getString(R.string.bank_pay)));
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.bank_pay_money_label), model.amount + price));
        }

        // If the score is not an integer, the error is logged and the row shows a score of 0, so
        // this row is always present.
        try {
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.score_label), getString(R.string.score, Integer.parseInt(model.score))));
        } catch (Exception exception) {
            Logger.errorWithThrowable(tag, exception);
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.score_label), getString(R.string.score, 0)));
        }

        rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.trade_no_label), model.tradeNo));
        // If createDate does not parse as a long, the error is logged and the pay time row is left
        // out.
        try {
            rows.add(new BillItem(BillItem.TYPE_ITEM, getString(R.string.pay_time_label), AndroidUtils.formatDateTime(Long.parseLong(model.createDate))));
        } catch (Exception exception) {
            Logger.errorWithThrowable(tag, exception);
        }
        rows.add(new BillItem(BillItem.TYPE_TITLE, getString(R.string.train_customers), null));
        DetailAdapter.setItems(adapter, rows);
        // This can run after the adapter is attached, so the RecyclerView has to be told that the
        // whole list changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles results from the view model. The message in param 0 is only used on the error
     * branches.
     */
    public final void onDetailEvent(EventLiveData.EventData<DrinkChargeDetailModel> eventData) {
        String error = (String) eventData.getParam(0);
        switch (eventData.getType()) {
            // Hides the no-network view from an earlier failure, if one was inflated, and then
            // binds the new rows.
            case REFRESH:
                if (ContentViews.getNoNetworkView(contentViews) != null)
                    ContentViews.getNoNetworkView(contentViews).setVisibility(View.GONE);
                bindChargeDetail(eventData.getData());
                break;
            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast(error);
                // On the first failure, the stub is inflated and the reload listener is wired
                // once; later failures only make the existing view visible again.
                if (ContentViews.tryInflateNoNetworkView(contentViews))
                    ContentViews.getNoNetworkView(contentViews).setOnClickReloadListener(this::reloadDetail);
                else
                    ContentViews.getNoNetworkView(contentViews).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The phone number is read from the view model's current detail data, which exists because the
     * clickable row is only built from that data.
     */
    public final void showServiceDialog() {
        if (dialog == null) {
            // The title and message start empty and are filled by updateText below on every call.
            dialog = MessageDialog2.create(getHostActivity(), "", "", getString(R.string.call), getString(R.string.give_up), new MessageDialog2.DialogListener() {
                @Override
                public void onPositiveClick(MessageDialog2 dialog) {
                    // The tag is refreshed on every call, so the number dialled is the latest one
                    // set.
                    String phone = (String) dialog.getTag();
                    AndroidUtils.dialPhone(getHostActivity(), phone);
                }

                @Override
                public void onNegativeClick(MessageDialog2 dialog) {

                }
            });
            dialog.setCancelable(true);
        } else {
            dialog.show();
        }
        // On each call, the text and tag are set from the current company name and service phone,
        // whether the dialog is new or reused.
        dialog.updateText(waterCompanyName, viewModel.drinkChargeDetail.getData().servicephone);
        dialog.setTag(viewModel.drinkChargeDetail.getData().servicephone);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These flags are set before super.onCreate so that they are already in place while the
        // base class runs its own onCreate.
        fitsSystemWindows = false;
        immersionBarEnabled = false;
        // The pending models are moved into fields and then cleared, so a later launch through
        // createIntent does not pick up a bill from an earlier startFromBill call.
        billInfo = pendingBillInfo;
        monthBill = pendingMonthBill;
        pendingBillInfo = null;
        pendingMonthBill = null;
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("id");
        businessType = getIntent().getStringExtra("businessType");
        systemType = getIntent().getStringExtra("systemType");
        waterCompanyName = getIntent().getStringExtra("waterCompanyName");
        // The screen finishes only when every input is missing. If only some inputs are present,
        // neither branch below runs and no rows are bound.
        if (billInfo == null && monthBill == null && TextUtils.isEmpty(orderId) && TextUtils.isEmpty(businessType) && TextUtils.isEmpty(systemType)) {
            showDebugToast("传参错误");
            finish();
            return;
        }
        // ContentViews calls setContentView, so it has to be created after super.onCreate and
        // before any view is touched.
        contentViews = new ContentViews(this);
        setStatusBarForView(ContentViews.getTitleBar(contentViews), true);
        ContentViews.getTitleBar(contentViews).setTitle(getIntent().getStringExtra("title"));
        viewModel = createViewModel(MyWaterMeterDrinkBillRechargeViewModel.class);
        adapter = new DetailAdapter();
        // Bill mode needs both models. Charge mode needs all three id strings and gets its rows
        // later through onDetailEvent.
        if (billInfo != null && monthBill != null) {
            buildBillRows();
        } else if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(businessType) && !TextUtils.isEmpty(systemType)) {
            viewModel.drinkChargeDetail.observe(this, model -> onDetailEvent(model));
            viewModel.recharge(orderId, businessType, systemType);
        }
        ContentViews.getRecyclerView(contentViews).setAdapter(adapter);
        if (getIntent().hasExtra("msgId"))
            MessageOpener.open(getHostActivity(), getIntent().getStringExtra("msgId"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Repeats the same request, and the result arrives through the observer registered in
     * onCreate.
     */
    private void reloadDetail() {
        viewModel.recharge(orderId, businessType, systemType);
    }

    /**
     * Request code 102 has to match the code used in DetailAdapter.onCallClicked, so that granting
     * CALL_PHONE opens the dialog.
     */
    @AfterPermissionGranted(102)
    private void afterPermissionGranted_callPhone() {
        showServiceDialog();
    }

    /**
     * Holds the screen's views. noNetworkView stays null until the stub is inflated by the first
     * error.
     */
    public static class ContentViews {
        public ViewStub viewStub;
        public CommonTitleBar titleBar;
        public CustomNoNetworkView noNetworkView;
        public RecyclerView recyclerView;

        public ContentViews(Activity activity) {
            activity.setContentView(R.layout.activity_my_water_meter_drink_bill_recharge);
            titleBar = activity.findViewById(R.id.poCommonTitleBar);
            viewStub = activity.findViewById(R.id.poViewStub);
            recyclerView = activity.findViewById(R.id.poRecyclerView);
        }

        public static RecyclerView getRecyclerView(ContentViews holder) {
            return holder.recyclerView;
        }

        public static CommonTitleBar getTitleBar(ContentViews holder) {
            return holder.titleBar;
        }

        public static boolean tryInflateNoNetworkView(ContentViews holder) {
            return holder.inflateNoNetworkView();
        }

        public static CustomNoNetworkView getNoNetworkView(ContentViews holder) {
            return holder.noNetworkView;
        }

        // Inflates the stub only once; returns false when it was already inflated
        public final boolean inflateNoNetworkView() {
            if (viewStub == null)
                return false;
            View view = viewStub.inflate();
            viewStub = null;
            noNetworkView = view.findViewById(R.id.poCustomNoNetworkView);
            return true;
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView textView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.poTitleTextView);
        }

        public static TitleViewHolder createHolder(ViewGroup parent) {
            return inflateHolder(parent);
        }

        public static AppCompatTextView getTextView(TitleViewHolder holder) {
            return holder.textView;
        }

        public static TitleViewHolder inflateHolder(ViewGroup parent) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_item_title, parent, false));
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        public static EmptyViewHolder createHolder(ViewGroup parent) {
            return inflateHolder(parent);
        }

        public static EmptyViewHolder inflateHolder(ViewGroup parent) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_item_empty, parent, false));
        }
    }

    /**
     * Its action text is the tap target, and taps go to the bound adapter's onCallClicked.
     */
    public static class ClickableItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AppCompatTextView firstText;
        public AppCompatTextView secondText;
        public AutoLeftTextView actionText;

        public ClickableItemViewHolder(View itemView) {
            super(itemView);
            firstText = itemView.findViewById(R.id.poAppCompatTextView);
            secondText = itemView.findViewById(R.id.poAppCompatTextView2);
            actionText = itemView.findViewById(R.id.poAutoLeftTextView);
            actionText.setOnClickListener(this);
        }

        public static AppCompatTextView getFirstText(ClickableItemViewHolder holder) {
            return holder.firstText;
        }

        public static ClickableItemViewHolder createHolder(ViewGroup parent) {
            return inflateHolder(parent);
        }

        public static AppCompatTextView getSecondText(ClickableItemViewHolder holder) {
            return holder.secondText;
        }

        public static AutoLeftTextView getActionText(ClickableItemViewHolder holder) {
            return holder.actionText;
        }

        public static ClickableItemViewHolder inflateHolder(ViewGroup parent) {
            return new ClickableItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_item_item_clickable, parent, false));
        }

        @Override
        public void onClick(View v) {
            // getBindingAdapter is null when the holder is no longer bound, so such taps are
            // ignored.
            int id = v.getId();
            DetailAdapter adapter = (DetailAdapter) getBindingAdapter();
            if (adapter == null)
                return;
            if (R.id.poAutoLeftTextView == id) {
                adapter.onCallClicked(getBindingAdapterPosition());
            }
        }
    }

    /**
     * Same layout ids as the clickable row but without a listener. The second text gets the row's
     * hint, which BillItem's only constructor always sets to null.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView firstText;
        public AppCompatTextView secondText;
        public AutoLeftTextView actionText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            firstText = itemView.findViewById(R.id.poAppCompatTextView);
            secondText = itemView.findViewById(R.id.poAppCompatTextView2);
            actionText = itemView.findViewById(R.id.poAutoLeftTextView);
        }

        public static ItemViewHolder createHolder(ViewGroup parent) {
            return inflateHolder(parent);
        }

        public static AppCompatTextView getFirstText(ItemViewHolder holder) {
            return holder.firstText;
        }

        public static AutoLeftTextView getActionText(ItemViewHolder holder) {
            return holder.actionText;
        }

        public static AppCompatTextView getSecondText(ItemViewHolder holder) {
            return holder.secondText;
        }

        public static ItemViewHolder inflateHolder(ViewGroup parent) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_item_item, parent, false));
        }
    }


    /**
     * The header row shows the company name and amount, and a status text that is hidden in bill
     * mode.
     */
    public static class KeyValueViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView firstText;
        public AppCompatTextView secondText;
        public AppCompatTextView thirdText;

        public KeyValueViewHolder(View itemView) {
            super(itemView);
            firstText = itemView.findViewById(R.id.poAppCompatTextView);
            secondText = itemView.findViewById(R.id.poAutoLeftTextView);
            thirdText = itemView.findViewById(R.id.poAppCompatTextView3);
        }

        public static AppCompatTextView getFirstText(KeyValueViewHolder holder) {
            return holder.firstText;
        }

        public static AppCompatTextView getSecondText(KeyValueViewHolder holder) {
            return holder.secondText;
        }

        public static AppCompatTextView getThirdText(KeyValueViewHolder holder) {
            return holder.thirdText;
        }

        public static KeyValueViewHolder createHolder(ViewGroup parent) {
            return inflateHolder(parent);
        }

        public static KeyValueViewHolder inflateHolder(ViewGroup parent) {
            return new KeyValueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_item_key_value, parent, false));
        }
    }

    /**
     * One list row. rowType picks the view holder, and the label and value are filled according to
     * that type. The type constants are private but can be reached from the outer class and its
     * other nested classes.
     */
    public static class BillItem {
        public final int rowType;
        public final String label;
        public final String value;
        public final String hint;
        /**
         * Set only on the charge-mode header row, where it holds the DrinkChargeDetailModel.
         */
        public Object payload;
        private static final int TYPE_EMPTY = 0;
        private static final int TYPE_KEY_VALUE = 1;
        private static final int TYPE_ITEM = 2;
        private static final int TYPE_ITEM_CLICKABLE = 3;
        private static final int TYPE_TITLE = 4;

        public BillItem(int rowType, String label, String value) {
            this.rowType = rowType;
            this.label = label;
            this.value = value;
            hint = null;
        }

        public static String getLabel(BillItem item) {
            return item.label;
        }

        public static String getValue(BillItem item) {
            return item.value;
        }

        public static String getHint(BillItem item) {
            return item.hint;
        }

        public static Object getPayload(BillItem item) {
            return item.payload;
        }

        public static Object setPayload(BillItem item, Object payload) {
            item.payload = payload;
            return payload;
        }

        public static int getRowType(BillItem item) {
            return item.rowType;
        }
    }

    /**
     * Inner class, so it reaches the activity's fields, getString and getHostActivity. items is
     * set through setItems and may be unset if neither mode ran.
     */
    public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<BillItem> items;

        @Override
        public int getItemViewType(int position) {
            // A null entry is shown as a spacer row.
            BillItem item = items.get(position);
            if (item != null)
                return BillItem.getRowType(item);
            return BillItem.TYPE_EMPTY;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BillItem item = ListUtils2.get(items, position);
            if (item == null)
                return;
            if (holder instanceof KeyValueViewHolder) {
                KeyValueViewHolder vh = (KeyValueViewHolder) holder;
                KeyValueViewHolder.getFirstText(vh).setText(BillItem.getLabel(item));
                KeyValueViewHolder.getSecondText(vh).setText(BillItem.getValue(item));
                // In bill mode, the header's payload is null, so the status text is hidden before
                // any cast. In charge mode, the payload is expected to be the detail model.
                if (getBillInfo(MyWaterMeterDrinkBillRechargeActivity.this) != null) {
                    KeyValueViewHolder.getThirdText(vh).setVisibility(View.GONE);
                } else {
                    DrinkChargeDetailModel model = (DrinkChargeDetailModel) BillItem.getPayload(item);
                    KeyValueViewHolder.getThirdText(vh).setVisibility(View.VISIBLE);
                    // An isPaid of "2" shows a red refund status, with "￥" and the amount appended
                    // when a refund amount is present. For example, a refund of "5" shows the
                    // refund text followed by "￥5". Any other value shows the grey paid status.
                    if ("2".equals(model.isPaid)) {
                        KeyValueViewHolder.getThirdText(vh).setTextColor(Color.RED);
                        if (TextUtils.isEmpty(model.refundMoney)) {
                            KeyValueViewHolder.getThirdText(vh).setText(R.string.already_refund);
                        } else {
                            KeyValueViewHolder.getThirdText(vh).setText(getString(R.string.already_refund) + "￥" + model.refundMoney);
                        }
                    } else {
                        KeyValueViewHolder.getThirdText(vh).setText(R.string.already_pay_status);
                        KeyValueViewHolder.getThirdText(vh).setTextColor(Color.parseColor("#979797"));
                    }
                }
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder vh = (ItemViewHolder) holder;
                ItemViewHolder.getFirstText(vh).setText(BillItem.getLabel(item));
                ItemViewHolder.getActionText(vh).setText(BillItem.getValue(item));
                ItemViewHolder.getSecondText(vh).setText(BillItem.getHint(item));
            } else if (holder instanceof ClickableItemViewHolder) {
                ClickableItemViewHolder vh = (ClickableItemViewHolder) holder;
                ClickableItemViewHolder.getFirstText(vh).setText(BillItem.getLabel(item));
                ClickableItemViewHolder.getActionText(vh).setText(BillItem.getValue(item));
                ClickableItemViewHolder.getSecondText(vh).setText(BillItem.getHint(item));
            } else if (holder instanceof TitleViewHolder) {
                TitleViewHolder vh = (TitleViewHolder) holder;
                TitleViewHolder.getTextView(vh).setText(BillItem.getLabel(item));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // TYPE_EMPTY and any unknown type fall through to the spacer holder.
            switch (viewType) {
                case BillItem.TYPE_KEY_VALUE:
                    return KeyValueViewHolder.createHolder(parent);
                case BillItem.TYPE_ITEM:
                    return ItemViewHolder.createHolder(parent);
                case BillItem.TYPE_ITEM_CLICKABLE:
                    return ClickableItemViewHolder.createHolder(parent);
                case BillItem.TYPE_TITLE:
                    return TitleViewHolder.createHolder(parent);
            }
            return EmptyViewHolder.createHolder(parent);
        }

        public static List setItems(DetailAdapter adapter, List items) {
            return adapter.items = items;
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(items);
        }

        /**
         * When CALL_PHONE is already granted, the dialog opens at once. Otherwise a request with a
         * rationale is made under code 102, and a grant comes back through
         * onRequestPermissionsResult to afterPermissionGranted_callPhone.
         */
        public void onCallClicked(int position) {
            if (EasyPermissions.hasPermissions(getHostActivity(), Manifest.permission.CALL_PHONE)) {
                callService(MyWaterMeterDrinkBillRechargeActivity.this);
            } else {
                EasyPermissions.requestPermissions(getHostActivity(), getString(R.string.call_phone_tip), 102, Manifest.permission.CALL_PHONE);
            }
        }
    }

    public static void callService(MyWaterMeterDrinkBillRechargeActivity parent) {
        parent.showServiceDialog();
    }

    public static WaterMeterBillInfoModel getBillInfo(MyWaterMeterDrinkBillRechargeActivity parent) {
        return parent.billInfo;
    }
}
