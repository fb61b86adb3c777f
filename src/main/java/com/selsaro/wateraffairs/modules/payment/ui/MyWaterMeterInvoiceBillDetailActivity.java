/*
 * Shows one water bill as a flat, scrolling list of rows. `start` packs three ids plus owner,
 * address and company name into the Intent, and `onCreate` closes the screen when any of the three
 * ids is empty. Otherwise `onCreate` builds the views, observes the view model's bill data and
 * asks for the bill. A REFRESH event goes to `BillAdapter.bindBill`, which flattens the
 * `WaterBill` and the Intent extras into `InvoiceItem` rows; each row's type picks its holder
 * class. Error events inflate a reload view from a `ViewStub` once, then only show it again.
 * `handleState` relies on `header` and `adapter`, which `onCreate` sets first.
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
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterInvoiceBillDetailViewModel;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;
import glong.libs.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.ListUtils2;
import unnamed.WaterBill;

/**
 * 水表账单详情
 */
public class MyWaterMeterInvoiceBillDetailActivity extends BaseActivity {

    /**
     * The extra keys must match those read in `onCreate` and `bindBill`. Only `feeId`,
     * `waterCompanyId` and `waterMeterNo` are checked; owner, address and company name are just
     * displayed.
     */
    public static void start(Activity from,
                             String feeId,
                             String waterCompanyId,
                             String waterMeterNo,
                             String owner,
                             String address,
                             String waterCompanyName) {
        Intent intent = new Intent(from, MyWaterMeterInvoiceBillDetailActivity.class);
        intent.putExtra("feeId", feeId);
        intent.putExtra("waterCompanyId", waterCompanyId);
        intent.putExtra("waterMeterNo", waterMeterNo);
        intent.putExtra("owner", owner);
        intent.putExtra("address", address);
        intent.putExtra("waterCompanyName", waterCompanyName);
        from.startActivity(intent);
    }

    private String feeId;
    private String waterCompanyId;
    private String waterMeterNo;

    private MyWaterMeterInvoiceBillDetailViewModel viewModel;

    private BillAdapter adapter;


    /**
     * Passed to the reload view as its click callback, so a retry repeats the first request with
     * the same three ids.
     */
    private void reload() {
        loadBill();
    }

    private void loadBill() {
        viewModel.loadBillDetail(waterCompanyId, waterMeterNo, feeId);
    }

    /**
     * Param 0 is only shown on errors. REFRESH hides the reload view only if an earlier error
     * inflated it, since it stays null until then. Event types other than REFRESH and the two
     * errors are ignored.
     */
    private void handleState(EventLiveData.EventData<WaterBill> data) {
        String message = data.getParam(0);
        switch (data.getType()) {
            case REFRESH:
                if (header.getNoNetworkView() != null) {
                    header.getNoNetworkView().setVisibility(View.GONE);
                }
                adapter.bindBill(data.getData());
                break;

            case ERROR_CONTENT:
            case ERROR_NETWORK:
                showShortToast(message);
                // The first error inflates the stub and attaches the reload callback. Later errors
                // find the stub gone and only set the existing view visible again, so the listener
                // is never attached twice.
                if (header.ensureNoNetworkView()) {
                    header.getNoNetworkView().setOnClickReloadListener(this::reload);
                } else {
                    header.getNoNetworkView().setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        feeId = getIntent().getStringExtra("feeId");
        waterCompanyId = getIntent().getStringExtra("waterCompanyId");
        waterMeterNo = getIntent().getStringExtra("waterMeterNo");
        // All three ids are needed by `loadBill`. Returning before views and the view model exist
        // means no other method here runs for a rejected launch.
        if (TextUtils.isEmpty(feeId) || TextUtils.isEmpty(waterCompanyId) || TextUtils.isEmpty(waterMeterNo)) {
            showDebugToast("参数错误");
            finish();
            return;
        }

        // The `HeaderViews` constructor calls `setContentView`, so it must run before any view
        // lookups or status bar setup.
        header = new HeaderViews(this);
        setStatusBarForView(header.getTitleBar(), true);

        viewModel = createViewModel(MyWaterMeterInvoiceBillDetailViewModel.class);
        viewModel.billDetailData.observe(this, this::handleState);

        // The assignment inside the call fills the `adapter` field. `bindBill` later writes its
        // rows through that field.
        header.getRecyclerView().setAdapter(adapter = new BillAdapter());
        loadBill();
    }

    /*====================*
     *        Views       *
     *====================*/

    private static class HeaderViews {

        private CommonTitleBar titleBar;
        private ViewStub stubView;
        private RecyclerView recyclerView;

        private CustomNoNetworkView noNetworkView;

        /**
         * A `ViewStub` can only be inflated once. Clearing `stubView` makes every later call
         * return false, so true means "inflated just now".
         */
        private boolean ensureNoNetworkView() {
            if (stubView != null) {
                View root = stubView.inflate();
                stubView = null;
                noNetworkView = root.findViewById(R.id.ptr_no_network_view);
                return true;
            }
            return false;
        }

        HeaderViews(Activity activity) {
            activity.setContentView(R.layout.activity_my_water_meter_invoice_bill_detail);
            titleBar = activity.findViewById(R.id.titleBar);
            stubView = activity.findViewById(R.id.stubView);
            recyclerView = activity.findViewById(R.id.recyclerView);
        }

        CommonTitleBar getTitleBar() {
            return titleBar;
        }

        RecyclerView getRecyclerView() {
            return recyclerView;
        }

        CustomNoNetworkView getNoNetworkView() {
            return noNetworkView;
        }
    }

    private HeaderViews header;


    /**
     * Holder for type 2 rows: a title and a value in the plain item layout.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {

        static TextViewHolder createHolder(ViewGroup parent) {
            return inflateHolder(parent);
        }

        static TextViewHolder inflateHolder(ViewGroup parent) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_my_water_meter_invoice_item, parent, false);
            return new TextViewHolder(view);
        }

        private AppCompatTextView titleView;
        private AppCompatTextView valueView;

        TextViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            valueView = itemView.findViewById(R.id.valueView);
        }

        AppCompatTextView getTitleView() {
            return titleView;
        }

        AppCompatTextView getValueView() {
            return valueView;
        }
    }

    /**
     * Holder for type 1 rows. It uses the same view ids as `TextViewHolder` but a different
     * layout, and `bindBill` uses it for the top row only.
     */
    private static class HighlightViewHolder extends RecyclerView.ViewHolder {

        static HighlightViewHolder createHolder(ViewGroup parent) {
            return inflateHolder(parent);
        }

        static HighlightViewHolder inflateHolder(ViewGroup parent) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_my_water_meter_invoice_fee_item, parent, false);
            return new HighlightViewHolder(view);
        }

        private AppCompatTextView titleView;
        private AppCompatTextView valueView;

        HighlightViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            valueView = itemView.findViewById(R.id.valueView);
        }

        AppCompatTextView getTitleView() {
            return titleView;
        }

        AppCompatTextView getValueView() {
            return valueView;
        }
    }

    /**
     * Holder for type 3 rows and for any unknown type. It binds no data.
     */
    private static class SpacerViewHolder extends RecyclerView.ViewHolder {

        static SpacerViewHolder createHolder(ViewGroup parent) {
            return inflateHolder(parent);
        }

        static SpacerViewHolder inflateHolder(ViewGroup parent) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_my_water_meter_invoice_spacer, parent, false);
            return new SpacerViewHolder(view);
        }

        SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /*====================*
     *       Adapter      *
     *====================*/

    private static class InvoiceItem {
        /**
         * 1 is the highlighted top row, 2 a title/value row, 3 a spacer whose title and value are
         * null.
         */
        int type;
        String title;
        String value;

        InvoiceItem(int type, String title, String value) {
            this.type = type;
            this.title = title;
            this.value = value;
        }
    }

    /**
     * Non-static so it can call `getString` and `getIntent` and read `waterMeterNo` and `tag` from
     * the activity.
     */
    private class BillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<InvoiceItem> items;

        /**
         * Builds the rows in a fixed order. First come the header row, four account rows from the
         * Intent, a spacer, five reading and charge rows, an optional late fee, fee and state, and
         * a spacer. Then each fee category adds its details plus three rows. Example: no late fee
         * and two categories of three details each gives 14 + 2 × 6 = 26 rows.
         */
        void bindBill(WaterBill bill) {
            // Unit suffix with a leading space. A `receivedMoney` of "12.5" shows as "12.5" + " "
            // + unit. The header row at the top gets no unit.
            String waterMeterNature = " " + getString(R.string.water_meter_nature_unit);
            List<InvoiceItem> items = new ArrayList<>();
            items.add(new InvoiceItem(1, bill.waterCompanyName, bill.feeMoney));

            items.add(new InvoiceItem(2, getString(R.string.account_fee_water_meter_no_title), waterMeterNo));
            // Owner and address are masked before display; the company name below is shown as
            // passed.
            items.add(new InvoiceItem(2, getString(R.string.account_fee_water_name_title), AndroidUtils.maskName(getIntent().getStringExtra("owner"))));
            items.add(new InvoiceItem(2, getString(R.string.account_fee_address_title), AndroidUtils.maskMiddle(getIntent().getStringExtra("address"))));
            items.add(new InvoiceItem(2, getString(R.string.account_fee_organ_title), getIntent().getStringExtra("waterCompanyName")));

            items.add(new InvoiceItem(3, null, null));
            items.add(new InvoiceItem(2, getString(R.string.account_fee_latest_water_meter_no_title), bill.thisTo));
            items.add(new InvoiceItem(2, getString(R.string.account_fee_earlier_water_meter_no_title), bill.preTo));
            items.add(new InvoiceItem(2, getString(R.string.account_fee_practicality_water_title), bill.practicalWater));
            items.add(new InvoiceItem(2, getString(R.string.account_fee_latest_abstract_date_title), bill.thisCopyDate));
            items.add(new InvoiceItem(2, getString(R.string.account_fee_total_charge_title), bill.receivedMoney + waterMeterNature));

            // The late-fee row appears only if the string parses to a number above zero. "0.00" is
            // skipped. Text such as "abc" throws, is logged, and is skipped. The row shows the
            // original string, not the parsed value.
            if (!TextUtils.isEmpty(bill.lateFee)) {
                try {
                    double value = Double.parseDouble(bill.lateFee);
                    if (value > 0) {
                        items.add(new InvoiceItem(2, getString(R.string.account_fee_fine_title), bill.lateFee + waterMeterNature));
                    }
                } catch (Exception e) {
                    Logger.errorWithThrowable(tag, e);
                }
            }
            items.add(new InvoiceItem(2, getString(R.string.fee_money_text), bill.feeMoney + waterMeterNature));
            items.add(new InvoiceItem(2, getString(R.string.payable_full_text), bill.feeState));
            items.add(new InvoiceItem(3, null, null));

            // Each category is a block: its water type, one row per detail, its amount, then a
            // spacer. Empty or missing lists add nothing.
            if (ListUtils2.isNotEmpty(bill.feeItems)) {
                for (WaterBill.FeeCategory category : bill.feeItems) {
                    items.add(new InvoiceItem(2, getString(R.string.water_category), category.waterNature));
                    if (ListUtils2.isNotEmpty(category.details)) {
                        for (WaterBill.FeeDetail detail : category.details) {
                            items.add(new InvoiceItem(2, detail.name, detail.value));
                        }
                    }
                    items.add(new InvoiceItem(2, getString(R.string.bill_money_text), category.amount));
                    items.add(new InvoiceItem(3, null, null));
                }
            }

            // Replaces the whole row list and redraws everything, so a second REFRESH fully
            // rebuilds the list.
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // A position with no item reports type 3, so it becomes a spacer.
            InvoiceItem item = ListUtils2.getOrNull(items, position);
            return item == null ? 3 : item.type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Spacer holders match neither check below and stay empty.
            InvoiceItem item = ListUtils2.getOrNull(items, position);
            if (item == null) {
                return;
            }
            if (holder instanceof HighlightViewHolder) {
                HighlightViewHolder viewHolder = (HighlightViewHolder) holder;
                viewHolder.getTitleView().setText(item.title);
                viewHolder.getValueView().setText(item.value);
            } else if (holder instanceof TextViewHolder) {
                TextViewHolder viewHolder = (TextViewHolder) holder;
                viewHolder.getTitleView().setText(item.title);
                viewHolder.getValueView().setText(item.value);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Type 1 and 2 get their holders; every other value, including the fallback 3, gets a
            // spacer.
            switch (viewType) {
                case 1: holder = HighlightViewHolder.createHolder(parent); break;
                case 2: holder = TextViewHolder.createHolder(parent); break;
                default: holder = SpacerViewHolder.createHolder(parent); break;
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(items);
        }
    }
}
