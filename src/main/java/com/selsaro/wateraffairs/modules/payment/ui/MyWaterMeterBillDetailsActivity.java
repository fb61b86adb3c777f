/*
 * Shows one water meter bill as a sorted list of label and value lines. Static starters put the
 * meter number, company id, bill dates and optional models into the intent, and onCreate picks one
 * of three paths based on which models are present. A path either fills the meter and period lines
 * itself or waits for the billDetails result to fill them. Both paths then lead to the
 * billDetailsV2 request, whose handler keeps the first seven lines, appends server-supplied
 * groups, sorts by key and hands a copy to the adapter. HeaderViews owns the inflated layout, the
 * pay button and a no-network view that is inflated on first need.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterBillHistoryModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterMonthBillModel;
import com.selsaro.wateraffairs.modules.payment.model.WatermeterBillDetailsModel;
import com.selsaro.wateraffairs.modules.payment.model.WatermeterBillDetailsV2Model;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterBillViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.PriceFormatter;
import unnamed.ListUtils2;

/**
 * Screen state lives in fields that the load and retry calls read, so the intent strings copied in
 * onCreate are the keys sent with every details request.
 */
public class MyWaterMeterBillDetailsActivity extends BaseActivity {

    public MyWaterMeterBillViewModel viewModel;

    public HeaderViews headerViews;

    /**
     * arrearDate is the date key passed to both load calls; billDate only drives the title.
     */
    public String arrearDate;
    public String billDate;

    public String waterCompanyId;
    public String waterMeterNo;

    /**
     * Set to true on both meter-model paths and false on the history path, so Back reopens the
     * meter list only when the bill came from a meter.
     */
    public boolean returnToMeterOnBack = false;

    /**
     * Uses the bill time as both ArrearDate and BillDate. The company id goes through
     * String.valueOf because onCreate reads it back with getStringExtra. A null model starts
     * nothing.
     */
    public static void startFromHistory(Activity context, WaterBillHistoryModel model) {
        if (model == null) return;
        Intent intent = new Intent(context, MyWaterMeterBillDetailsActivity.class);
        intent.putExtra("ArrearDate", model.getBilltime());
        intent.putExtra("waterCompanyId", String.valueOf(model.getWatercompanyid()));
        intent.putExtra("waterMeterNo", model.getWatermeterno());
        intent.putExtra("BillDate", model.getBilltime());
        intent.putExtra("WaterBillHistoryModel", model);
        context.startActivity(intent);
    }

    /**
     * Passes isNeedPay as false, so onCreate hides the pay button. With both WatermeterModel and
     * billModel set, onCreate fills the lines from the month bill instead of waiting for the plain
     * details request.
     */
    public static void startFromMeterBill(Activity context, MyWaterMeterListItemModel item, WaterMeterMonthBillModel monthBill) {
        if (item == null || monthBill == null) return;
        Intent intent = new Intent(context, MyWaterMeterBillDetailsActivity.class);
        intent.putExtra("ArrearDate", monthBill.getArrearsDate());
        intent.putExtra("waterCompanyId", item.getWaterCompanyId());
        intent.putExtra("waterMeterNo", item.getWaterMeterNo());
        intent.putExtra("BillDate", monthBill.getBillDate());
        intent.putExtra("WatermeterModel", item);
        intent.putExtra("billModel", monthBill);
        intent.putExtra("isNeedPay", false);
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as createIntent but starts the screen at once. msgId is added only when
     * non-empty, so markMessageRead does nothing for callers without a message.
     */
    @Deprecated
    public static void startFromMeter(Context context, MyWaterMeterListItemModel item, String arrearDate, String billDate, String messageId, boolean isNeedPay) {
        if (item == null) return;
        Intent intent = new Intent(context, MyWaterMeterBillDetailsActivity.class);
        intent.putExtra("ArrearDate", arrearDate);
        intent.putExtra("waterCompanyId", item.getWaterCompanyId());
        intent.putExtra("waterMeterNo", item.getWaterMeterNo());
        intent.putExtra("BillDate", billDate);
        intent.putExtra("WatermeterModel", item);
        if (!TextUtils.isEmpty(messageId)) {
            intent.putExtra("msgId", messageId);
        }
        intent.putExtra("isNeedPay", isNeedPay);
        context.startActivity(intent);
    }

    /**
     * Returns null when item is null, so a caller must check the result before passing it to
     * startActivity.
     */
    public static Intent createIntent(Context context, MyWaterMeterListItemModel item, String arrearDate, String billDate, String messageId, boolean isNeedPay) {
        if (item == null) return null;
        Intent intent = new Intent(context, MyWaterMeterBillDetailsActivity.class);
        intent.putExtra("ArrearDate", arrearDate);
        intent.putExtra("waterCompanyId", item.getWaterCompanyId());
        intent.putExtra("waterMeterNo", item.getWaterMeterNo());
        intent.putExtra("BillDate", billDate);
        intent.putExtra("WatermeterModel", item);
        if (!TextUtils.isEmpty(messageId)) {
            intent.putExtra("msgId", messageId);
        }
        intent.putExtra("isNeedPay", isNeedPay);
        return intent;
    }

    /**
     * Finishes in both cases; the meter list is started first only when returnToMeterOnBack was
     * set by a meter path.
     */
    @Override
    public void onBackPressed() {
        if (returnToMeterOnBack) {
            startActivity(new Intent(this, MyWaterMeterActivity.class));
        }
        finish();
    }

    /**
     * The constructor of HeaderViews calls setContentView and looks up the views, so it must run
     * before setBillTitle and any visibility change on the pay button.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.bindViewsEnabled = false;
        this.immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        this.headerViews = new HeaderViews(this);
        setStatusBarForView(HeaderViews.getTitleBar(headerViews), true);
        this.viewModel = getViewModel(MyWaterMeterBillViewModel.class);
        // The observers below are registered before any load is started, so every result reaches
        // handleBillDetailsState or handleBillDetailsV2State.
        observeModel(this.viewModel);
        arrearDate = getIntent().getStringExtra("ArrearDate");
        waterCompanyId = getIntent().getStringExtra("waterCompanyId");
        waterMeterNo = getIntent().getStringExtra("waterMeterNo");
        billDate = getIntent().getStringExtra("BillDate");
        setBillTitle(billDate);
        viewModel.billDetails.observe(this, this::handleBillDetailsState);
        viewModel.billDetailsV2.observe(this, this::handleBillDetailsV2State);
        WaterBillHistoryModel historyModel = (WaterBillHistoryModel) getIntent().getSerializableExtra("WaterBillHistoryModel");
        MyWaterMeterListItemModel meterModel = (MyWaterMeterListItemModel) getIntent().getSerializableExtra("WatermeterModel");
        WaterMeterMonthBillModel monthBillModel = (WaterMeterMonthBillModel) getIntent().getSerializableExtra("billModel");
        // History path: the lines come from the history model, the pay button is hidden and only
        // the V2 request is made.
        if (historyModel != null) {
            fillFromHistory(historyModel);
            HeaderViews.getPayButton(headerViews).setVisibility(View.GONE);
            viewModel.loadBillDetailsV2(waterMeterNo, waterCompanyId, arrearDate);
            returnToMeterOnBack = false;
        } else {
            if (meterModel != null) {
                // With a month bill present the lines are filled locally and the plain details
                // request is skipped. Without it the meter item is kept in the view model for
                // fillBillDetails and the plain request runs first.
                if (monthBillModel != null) {
                    fillMonthBill(meterModel, monthBillModel);
                    viewModel.loadBillDetailsV2(waterMeterNo, waterCompanyId, arrearDate);
                } else {
                    viewModel.setMeterItem(meterModel);
                    viewModel.loadBillDetails(waterMeterNo, waterCompanyId, arrearDate);
                }
                // The pay button is shown only when the intent asks for it; a missing extra counts
                // as false.
                if (getIntent().getBooleanExtra("isNeedPay", false)) {
                    HeaderViews.getPayButton(headerViews).setVisibility(View.VISIBLE);
                } else {
                    HeaderViews.getPayButton(headerViews).setVisibility(View.GONE);
                }
                returnToMeterOnBack = true;
            } else {
                finish();
                return;
            }
        }
        markMessageRead();
        // The adapter gets no list here; its items stay unset until the first V2 event hands over
        // a copy.
        this.adapter = new BillAdapter();
        HeaderViews.getRecyclerView(headerViews).setAdapter(this.adapter);
    }

    /**
     * Reads msgId from the intent and, when present, passes it to the view model's showToast; an
     * empty id skips the call.
     */
    public final void markMessageRead() {
        String msgId = getIntent().getStringExtra("msgId");
        if (TextUtils.isEmpty(msgId)) return;
        viewModel.showToast(msgId);
    }

    /**
     * Hands the company id and meter number to MyWaterMeterActivity so it can open on the same
     * meter, then closes this screen.
     */
    public final void backToMeterList() {
        Intent intent = new Intent(this, MyWaterMeterActivity.class);
        intent.putExtra("waterCompanyId", waterCompanyId);
        intent.putExtra("waterMeterNo", waterMeterNo);
        startActivity(intent);
        finish();
    }

    public static void navigateBackToMeter(MyWaterMeterBillDetailsActivity activity) {
        activity.backToMeterList();
    }

    public BillAdapter adapter;
    /**
     * Working list that the fill methods and the V2 handler change; the adapter only ever receives
     * copies of it.
     */
    public List<BillLine> items = new ArrayList<>();

    /**
     * Builds the twelve fixed lines in three blocks with base keys 0, 100 and 300; the constructor
     * adds the running counter. With the counter at 0, the keys come out as 0, 1, 102 to 105, 106,
     * 307 to 310 and 311. The first seven entries, the header and meter block, are what the V2
     * handler keeps.
     */
    public final void fillMonthBill(MyWaterMeterListItemModel itemModel, WaterMeterMonthBillModel m) {
        items.clear();
        // Empty arrears show "--"; any other value goes through PriceFormatter.
        items.add(new BillLine(BillLine.TYPE_WIDE, itemModel.getWaterCompanyName(), TextUtils.isEmpty(m.getArrears()) ? "--" : PriceFormatter.format(m.getArrears()), 0));
        // A divider line with no title or value; the adapter binds it to a plain holder.
        items.add(new BillLine(0));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_no), itemModel.getWaterMeterNo(), 100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_owner), itemModel.getOwner(), 100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_addr), itemModel.getAddress(), 100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_company), itemModel.getWaterCompanyName(), 100));
        items.add(new BillLine(100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_last_month_qt), m.getPriorPeriod(), 300));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_this_month_qt), m.getCurrentPeriod(), 300));
        // With no unit, the quantity is put into the single_unit string; otherwise it is joined to
        // the unit, so "12" with "m³" shows "12m³".
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_meter_used_quantity),
                TextUtils.isEmpty(m.getUnit()) ?
                        getString(R.string.single_unit, m.getWaterQuantity())
                        : m.getWaterQuantity() + m.getUnit(), 300));
        // An empty last read date shows "-".
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_finish_date),
                TextUtils.isEmpty(m.getLastreaddate()) ? "-" : m.getLastreaddate(), 300));
        items.add(new BillLine(300));
    }

    /**
     * Same layout and keys as fillMonthBill, built from the plain details result and the meter
     * item kept in the view model.
     */
    public final void fillBillDetails(MyWaterMeterListItemModel itemModel, WatermeterBillDetailsModel m) {
        items.clear();
        items.add(new BillLine(BillLine.TYPE_WIDE, itemModel.getWaterCompanyName(), TextUtils.isEmpty(m.getArrears()) ? "--" : PriceFormatter.format(m.getArrears()), 0));
        items.add(new BillLine(0));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_no), itemModel.getWaterMeterNo(), 100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_owner), itemModel.getOwner(), 100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_addr), itemModel.getAddress(), 100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_company), itemModel.getWaterCompanyName(), 100));
        items.add(new BillLine(100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_last_month_qt), m.getPriorPeriod(), 300));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_this_month_qt), m.getCurrentPeriod(), 300));

        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_meter_used_quantity),
                TextUtils.isEmpty(m.getUnit()) ?
                        getString(R.string.single_unit, m.getWaterQuantity())
                        : m.getWaterQuantity() + m.getUnit(), 300));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_finish_date),
                TextUtils.isEmpty(m.getLastreaddate()) ? "-" : m.getLastreaddate(), 300));
        items.add(new BillLine(300));
    }

    /**
     * Same layout and keys, but every value, company name included, comes from the history model's
     * own fields.
     */
    public final void fillFromHistory(WaterBillHistoryModel m) {
        items.clear();
        items.add(new BillLine(BillLine.TYPE_WIDE, m.getWatercompanyname(), TextUtils.isEmpty(m.getArrears()) ? "--" : PriceFormatter.format(m.getArrears()), 0));
        items.add(new BillLine(0));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_no), m.getWatermeterno(), 100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_owner), m.getOwner(), 100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_addr), m.getAddress(), 100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.meter_company), m.getWatercompanyname(), 100));
        items.add(new BillLine(100));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_last_month_qt), m.getPriorperiod(), 300));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_this_month_qt), m.getCurrentperiod(), 300));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_meter_used_quantity),
                TextUtils.isEmpty(m.getUnit()) ?
                        getString(R.string.single_unit, m.getWaterquantity())
                        : m.getWaterquantity() + m.getUnit(), 300));
        items.add(new BillLine(BillLine.TYPE_LINE, getString(R.string.bill_finish_date),
                TextUtils.isEmpty(m.getLastreaddate()) ? "-" : m.getLastreaddate(), 300));
        items.add(new BillLine(300));
    }

    /**
     * An empty date leaves the title as the layout sets it.
     */
    public final void setBillTitle(String billDate) {
        if (!TextUtils.isEmpty(billDate)) {
            try {
                // A plain date such as "202401" becomes "2024年01月". A string shorter than six
                // characters makes substring throw; the exception is logged and the string, dashes
                // dropped, is used as the title.
                if (!billDate.contains("月") && !billDate.contains("年")) {
                    // History bills carry "2023-05": the dash goes, as the meter list does for
                    // drinking water bills.
                    billDate = billDate.replace("-", "");
                    billDate = billDate.substring(0, 4) + "年" + billDate.substring(4, 6) + "月";
                }
            } catch (Exception ex) {
                Logger.debug(this.tag, "Fuck!! billDate = %s", billDate);
                Logger.errorWithThrowable(this.tag, ex);
            }
            // The suffix is added only once: "2024年01月" becomes "2024年01月账单", while a date already
            // containing "账单" is used unchanged.
            if (billDate.contains("账单")) {
                HeaderViews.getTitleBar(headerViews).setTitle(billDate);
            } else {
                HeaderViews.getTitleBar(headerViews).setTitle(billDate + "账单");
            }
        }
    }

    /**
     * Handles the plain details result; the message for the error toast is read from the first
     * event parameter.
     */
    public final void handleBillDetailsState(EventLiveData.EventData<WatermeterBillDetailsModel> event) {
        String msg = (String) event.getParam(0);
        switch (event.getType()) {
            // CLEAR hides the pay button. The view is configured only when ensureNoNetworkView
            // inflates it now, so a later CLEAR keeps the first setup.
            case CLEAR: {
                HeaderViews.getPayButton(headerViews).setVisibility(View.GONE);
                // Configures the newly inflated view as an empty-bill notice with its own image
                // and title and no reload control, while clicks still call retryLoad.
                if (HeaderViews.ensureNoNetworkView(headerViews)) {
                    HeaderViews.getNoNetworkView(headerViews)
                            .setOnClickReloadListener(this::retryLoad);
                    HeaderViews.getNoNetworkView(headerViews)
                            .setImageResource(R.drawable.icon_no_view);
                    HeaderViews.getNoNetworkView(headerViews).hideReloadView();
                    HeaderViews.getNoNetworkView(headerViews)
                            .setTvTitle(getString(R.string.text_bill_no_view_title));
                }
                break;
            }
            // The error view may never have been inflated, hence the null check. The lines are
            // filled before the V2 request starts, because the V2 handler keeps the first seven
            // entries of the list.
            case REFRESH: {
                if (HeaderViews.getNoNetworkView(headerViews) != null)
                    HeaderViews.getNoNetworkView(headerViews).setVisibility(View.GONE);
                WatermeterBillDetailsModel model = event.getData();
                fillBillDetails(viewModel.getMeterItem(), model);
                viewModel.loadBillDetailsV2(waterMeterNo, waterCompanyId, arrearDate);
                break;
            }
            // On first failure the stub inflates and shows the view, so only the reload listener
            // is set. Later failures reuse the inflated view and make it visible again.
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                if (HeaderViews.ensureNoNetworkView(headerViews)) {
                    HeaderViews.getNoNetworkView(headerViews)
                            .setOnClickReloadListener(this::retryLoad);
                } else {
                    HeaderViews.getNoNetworkView(headerViews).setVisibility(View.VISIBLE);
                }
                showShortToast(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Reached only through the reload listener of the no-network view, so that view exists here.
     * Only the plain request is repeated; its REFRESH then starts the V2 request again.
     */
    public final void retryLoad() {
        if (AndroidUtils.isNetworkConnected(this)) {
            HeaderViews.getNoNetworkView(headerViews).setVisibility(View.GONE);
            viewModel.loadBillDetails(waterMeterNo, waterCompanyId, arrearDate);
        } else {
            showShortToast(getResources().getString(R.string.text_toast_network_error));
        }
    }

    /**
     * Each branch except default ends by giving the adapter a fresh copy of the lines, so this
     * handler is the one place the list reaches the screen.
     */
    public final void handleBillDetailsV2State(EventLiveData.EventData<WatermeterBillDetailsV2Model> event) {
        String msg = (String) event.getParam(0);
        switch (event.getType()) {
            case REFRESH: {
                WatermeterBillDetailsV2Model model = event.getData();
                // With no groups the lines from the fill methods are sorted and shown as they are.
                if (ListUtils2.isNotEmpty(model.billBody)) {
                    // keep the header and meter info lines, replace the rest with the detailed bill groups
                    items = items.subList(0, 7);
                    // Each group gets its own base key: the first group uses 400 and the second
                    // 500. Each group ends with a divider, so two groups of three lines add eight
                    // entries.
                    long sortSeq = 400;
                    for (List<WatermeterBillDetailsV2Model.LineData> group : model.billBody) {
                        for (WatermeterBillDetailsV2Model.LineData data : group) {
                            items.add(new BillLine(BillLine.TYPE_LINE, data.name, data.value, sortSeq));
                        }
                        items.add(new BillLine(sortSeq));
                        sortSeq += 100;
                    }
                }
                // Orders the lines by sortKey, which groups them by block and keeps creation order
                // within a block.
                Collections.sort(items);
                // The copy keeps later changes to items from altering what the adapter shows
                // before it is notified.
                BillAdapter.setItems(adapter, new ArrayList<>(items));
                adapter.notifyDataSetChanged();
                break;
            }
            // No details came back, so the lines from the fill methods are shown.
            case EMPTY: {
                BillAdapter.setItems(adapter, new ArrayList<>(items));
                adapter.notifyDataSetChanged();
                break;
            }
            // Shows the lines already built and then the error message.
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                BillAdapter.setItems(adapter, new ArrayList<>(items));
                adapter.notifyDataSetChanged();

                showShortToast(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Holder for divider lines and unknown types; its layout has no text to bind.
     */
    public static class PlainViewHolder extends RecyclerView.ViewHolder {

        public PlainViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public static PlainViewHolder createPlainHolder(ViewGroup parent) {
            return inflatePlainHolder(parent);
        }

        public static PlainViewHolder inflatePlainHolder(ViewGroup parent) {
            return new PlainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_detail_plain_item, parent, false));
        }
    }

    /**
     * Holder for ordinary lines, binding the title to txtLabel and the value to txtValue.
     */
    public static class TitleValueViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView labelView;
        public AppCompatTextView valueView;

        public TitleValueViewHolder(@NonNull View itemView) {
            super(itemView);
            this.labelView = itemView.findViewById(R.id.txtLabel);
            this.valueView = itemView.findViewById(R.id.txtValue);
        }

        public static TitleValueViewHolder createTitleValueHolder(ViewGroup parent) {
            return inflateTitleValueHolder(parent);
        }

        public static AppCompatTextView getLabelView(TitleValueViewHolder holder) {
            return holder.labelView;
        }

        public static AppCompatTextView getValueView(TitleValueViewHolder holder) {
            return holder.valueView;
        }

        public static TitleValueViewHolder inflateTitleValueHolder(ViewGroup parent) {
            return new TitleValueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_detail_item, parent, false));
        }
    }

    /**
     * Holder for the header line at the top of the bill, inflated from the wide item layout.
     */
    public static class WideTitleValueViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView labelView;
        public AppCompatTextView valueView;

        public WideTitleValueViewHolder(@NonNull View itemView) {
            super(itemView);
            this.labelView = itemView.findViewById(2131298234);
            this.valueView = itemView.findViewById(2131297768);
        }

        public static AppCompatTextView getLabelView(WideTitleValueViewHolder holder) {
            return holder.labelView;
        }

        public static AppCompatTextView getValueView(WideTitleValueViewHolder holder) {
            return holder.valueView;
        }

        public static WideTitleValueViewHolder createWideHolder(ViewGroup parent) {
            return inflateWideHolder(parent);
        }

        public static WideTitleValueViewHolder inflateWideHolder(ViewGroup parent) {
            return new WideTitleValueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bill_detail_wide_item, parent, false));
        }
    }

    /**
     * One row of the bill. The type picks the holder and layout, and sortKey fixes the position
     * after sorting.
     */
    public static class BillLine implements Comparable<BillLine> {
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_WIDE = 1;
        public static final int TYPE_LINE = 2;

        // keeps lines with the same base key in insertion order after sorting
        public static long sortCounter;

        /**
         * One of the three TYPE constants, also returned as the adapter's view type.
         */
        public int type;
        public String title;
        public String value;
        public long sortKey;

        public BillLine(int type, String title, String value, long sortKey) {
            this.type = type;
            this.title = title;
            this.value = value;
            // The counter is static, so it keeps growing across every line made in the process,
            // and each key stays unique. With a base of 300 and a counter at 7, the key is 307 and
            // the counter becomes 8.
            this.sortKey = sortKey + (sortCounter++);
        }

        /**
         * Divider line: default type, no text, and a key from the same base-plus-counter rule.
         */
        public BillLine(long sortKey) {
            this.type = TYPE_DEFAULT;
            this.title = null;
            this.value = null;
            this.sortKey = sortKey + (sortCounter++);
        }

        /**
         * Orders by the difference of the keys narrowed to int, so a smaller sortKey comes first.
         */
        @Override
        public int compareTo(BillLine line) {
            return (int) (this.sortKey - line.sortKey);
        }
    }

    /**
     * Maps each BillLine to a holder by its type. The list is replaced as a whole through setItems
     * and never changed here.
     */
    public static class BillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<BillLine> items;

        /**
         * Replaces the list without notifying; callers call notifyDataSetChanged afterwards.
         */
        public static List<BillLine> setItems(BillAdapter adapter, List<BillLine> items) {
            adapter.items = items;
            return items;
        }

        /**
         * A position with no line, as when the list is unset, falls back to the default type.
         */
        @Override
        public int getItemViewType(int position) {
            BillLine line = ListUtils2.getOrNull(items, position);
            if (line == null) return BillLine.TYPE_DEFAULT;
            return line.type;
        }

        /**
         * Unknown view types get the plain holder, as default does.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case BillLine.TYPE_WIDE:
                    return WideTitleValueViewHolder.createWideHolder(parent);
                case BillLine.TYPE_LINE:
                    return TitleValueViewHolder.createTitleValueHolder(parent);
                case BillLine.TYPE_DEFAULT:
                default:
                    return PlainViewHolder.createPlainHolder(parent);
            }
        }

        /**
         * Plain holders get nothing bound; the other two holders get the line's title and value.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BillLine line = ListUtils2.getOrNull(items, position);
            if (line == null) return;
            if (holder instanceof WideTitleValueViewHolder) {
                WideTitleValueViewHolder billHolder = (WideTitleValueViewHolder) holder;
                WideTitleValueViewHolder.getLabelView(billHolder).setText(line.title);
                WideTitleValueViewHolder.getValueView(billHolder).setText(line.value);
            } else if (holder instanceof TitleValueViewHolder) {
                TitleValueViewHolder billHolder = (TitleValueViewHolder) holder;
                TitleValueViewHolder.getLabelView(billHolder).setText(line.title);
                TitleValueViewHolder.getValueView(billHolder).setText(line.value);
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(items);
        }
    }

    /**
     * Inner class, so onClick can reach the enclosing activity. It inflates the screen layout
     * itself and keeps the no-network stub until it is first needed.
     */
    public class HeaderViews implements View.OnClickListener {
        public CommonTitleBar titleBar;
        public AppCompatTextView payButton;
        public RecyclerView recyclerView;

        public ViewStub noNetworkStub;
        public CustomNoNetworkView noNetworkView;

        /**
         * Must run before any other view access on the activity, since it sets the content view.
         */
        public HeaderViews(Activity context) {
            context.setContentView(R.layout.activity_my_water_meter_bill_details);
            this.titleBar = context.findViewById(R.id.commonTitleBar);
            this.recyclerView = context.findViewById(R.id.recyclerView);
            this.payButton = context.findViewById(R.id.txtBtnPay);
            this.payButton.setOnClickListener(this);
            this.noNetworkStub = context.findViewById(R.id.vsNoNetwork);
        }

        /**
         * A ViewStub can be inflated only once, so the stub is cleared afterwards. Later calls
         * return false, which callers use to tell a first inflation from a repeat.
         */
        public final boolean inflateNoNetworkView() {
            if (this.noNetworkStub == null) return false;
            View view = this.noNetworkStub.inflate();
            this.noNetworkStub = null;
            this.noNetworkView = view.findViewById(R.id.cus_view_no_network);
            return true;
        }

        /**
         * The pay button does not start a payment; it opens the meter list for the same meter and
         * closes this screen.
         */
        @Override
        public void onClick(View v) {
            if (R.id.txtBtnPay == v.getId()) {
                navigateBackToMeter(MyWaterMeterBillDetailsActivity.this);
            }
        }

        public static CommonTitleBar getTitleBar(HeaderViews viewHolder) {
            return viewHolder.titleBar;
        }

        public static AppCompatTextView getPayButton(HeaderViews viewHolder) {
            return viewHolder.payButton;
        }

        public static RecyclerView getRecyclerView(HeaderViews viewHolder) {
            return viewHolder.recyclerView;
        }

        public static boolean ensureNoNetworkView(HeaderViews viewHolder) {
            return viewHolder.inflateNoNetworkView();
        }

        /**
         * Null until the stub has been inflated by ensureNoNetworkView.
         */
        public static CustomNoNetworkView getNoNetworkView(HeaderViews viewHolder) {
            return viewHolder.noNetworkView;
        }
    }
}
