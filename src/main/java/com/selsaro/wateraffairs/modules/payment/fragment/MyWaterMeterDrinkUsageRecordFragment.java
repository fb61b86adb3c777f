/*
 * Shows drinking-water usage records for one meter, one month at a time, with a year and month
 * picker for choosing the month. initData builds the picker options and posts the current month
 * into the view model's monthFrom. Each monthFrom event updates the header text and asks the view
 * model to load records. Each usageRecords event swaps the adapter's list and toggles the empty
 * and network-error views, which are inflated only when first needed. createContentView must run
 * before initData, because initData reads views.
 */
package com.selsaro.wateraffairs.modules.payment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.payment.model.DrinkUsageRecordModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterDrinkRecordViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import glong.libs.util.EventLiveData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.EventSource;
import unnamed.ListUtils2;
import unnamed.PickerListenerDefaults;

public class MyWaterMeterDrinkUsageRecordFragment extends BaseFragment {
    public FragmentViews views;
    public MyWaterMeterDrinkRecordViewModel viewModel;
    public RecordAdapter adapter;
    /**
     * Year-to-month option tree built by buildDateOptions; null until then, and read only when the
     * picker is first created.
     */
    public List<EventSource.Option<String>> pickerOptions = null;
    public EventSource picker;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The view model must be assigned before buildDateOptions, which posts the starting month
        // into it.
        viewModel = getViewModel(MyWaterMeterDrinkRecordViewModel.class);
        buildDateOptions();

        views.recyclerView.setAdapter(adapter = new RecordAdapter());
        // A monthFrom change triggers loadUsageRecords, and the loaded result comes back through
        // the usageRecords observer.
        viewModel.monthFrom.observe(this, this::onDateChanged);
        viewModel.usageRecords.observe(this, this::onRecordsChanged);
    }

    /**
     * Builds five year options, the current year and the four before it, whose month children are
     * labelled with the localized unit and valued as two-digit strings, then posts the current
     * year and month as the starting selection.
     */
    public final void buildDateOptions() {
        String yearUnit = getContext().getString(R.string.account_mine_water_usage_record_year_unit);
        String monthUnit = getContext().getString(R.string.account_mine_water_usage_record_month_unit);
        ArrayList<EventSource.Option<String>> yearOptions = new ArrayList<>(5), allMonthOptions = new ArrayList<>(12), monthOptions = new ArrayList<>(12);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so currentMonth runs 0 to 11 and compares directly with
        // the loop index i.
        int currentYear = calendar.get(Calendar.YEAR), currentMonth = calendar.get(Calendar.MONTH);
        for (int i = 0; i < 12; i++) {
            // Pads to two digits: i = 8 gives "09", i = 9 gives "10".
            String monthStr = i < 9 ? ("0" + (i + 1)) : String.valueOf(i + 1);
            EventSource.Option<String> monthOpt = new EventSource.Option<>(monthStr + monthUnit, monthStr, null);
            allMonthOptions.add(monthOpt);
            // 今年的月份启用到当前月
            if (i <= currentMonth) monthOptions.add(monthOpt);
        }
        // The current year gets the shortened list: when currentMonth is 4, its months are "01" to
        // "05".
        yearOptions.add(new EventSource.Option<>(
                "" + currentYear + yearUnit, String.valueOf(currentYear), monthOptions
        ));
        // The four earlier years all share the single allMonthOptions list instance.
        for (int i = 1; i < 5; i++) {
            int year = currentYear - i;
            yearOptions.add(new EventSource.Option<>(
                    "" + year + yearUnit, String.valueOf(year), allMonthOptions
            ));
        }

        pickerOptions = yearOptions;
        // Matches the picker's two-digit values: currentMonth 4 gives "5", and the next line turns
        // it into "05" because adding int 0 to a String concatenates.
        String yearStr = String.valueOf(currentYear), monthStr = String.valueOf(currentMonth + 1);
        if (monthStr.length() < 2) monthStr = 0 + monthStr;

        // Posts the same shape the picker listener uses: the combined "year-month" label, the
        // year, then the month.
        viewModel.monthFrom.postRefresh(yearStr + "-" + monthStr, yearStr, monthStr);
    }

    /**
     * Called for each monthFrom event: shows the event's data on the header text, then starts a
     * load whose result arrives later in onRecordsChanged.
     */
    public final void onDateChanged(EventLiveData.EventData<String> data) {
        views.reloadText.setText(data.getData());
        viewModel.loadUsageRecords();
    }

    /**
     * Chooses the list and placeholder state from the event type; param 0 is used only for the
     * network-error toast, and any other type leaves the screen as it is.
     */
    public final void onRecordsChanged(EventLiveData.EventData<List<DrinkUsageRecordModel>> data) {
        String message = (String) data.getParam(0);
        switch (data.getType()) {
            // The empty view's text is set only on its first inflation; later EMPTY events just
            // make it visible again.
            case EMPTY:
                // 隐藏请求网络失败视图
                if (views.networkErrorView != null) views.networkErrorView.setVisibility(View.GONE);
                // 显示无数据视图
                if (views.inflateEmptyView()) views.emptyView.setContent(getString(R.string.common_no_content));
                else views.emptyView.setVisibility(View.VISIBLE);

                adapter.records = null;
                adapter.notifyDataSetChanged();
                break;
            case REFRESH:
                // Either placeholder may still be uninflated here, hence the null checks before
                // hiding them.
                if (views.emptyView != null)
                    views.emptyView.setVisibility(View.GONE);
                if (views.networkErrorView != null)
                    views.networkErrorView.setVisibility(View.GONE);

                adapter.records = data.getData();
                adapter.notifyDataSetChanged();
                break;
            case ERROR_NETWORK:
                showToast(message);
                // The reload listener is attached only when the stub is first inflated and reloads
                // the month already selected; later errors just show the view again.
                if (views.inflateNetworkView()) views.networkErrorView.setOnClickReloadListener(this::reloadData);
                else views.networkErrorView.setVisibility(View.VISIBLE);
                adapter.records = null;
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the two-level picker from pickerOptions on the first call and only shows the existing
     * one afterwards; buildDateOptions must have run first or the picker gets null options.
     */
    public final void showDatePicker() {
        if (picker == null) {
            picker = EventSource.createPicker(
                    getContext(), 2,
                    pickerOptions,
                    getString(R.string.account_mine_activity_back),
                    new EventSource.Listener() {
                        @Override
                        public void onSelected(EventSource source, EventSource.PickerItem item, EventSource.PickerItem subItem) {
                            EventSource.Option<String> opt = (EventSource.Option<String>) item;
                            String year = opt.value;
                            String param = year, borrow = null;
                            if (subItem != null) {
                                opt = (EventSource.Option<String>) subItem;
                                param += "-" + opt.value;
                                borrow = opt.value;
                            }
                            viewModelOf(MyWaterMeterDrinkUsageRecordFragment.this).monthFrom.postRefresh(
                                    param, year, borrow
                            );
                        }

                        @Override
                        public void onCancel(EventSource source) {
                            // This method posts no monthFrom event, so the selected month and list
                            // stay unchanged.
                            PickerListenerDefaults.onCancel(this, source);
                        }
                    }
            );

        } else {
            picker.show();
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        bindViewsEnabled = false;
        // Views are built by hand here and must exist before initData uses them.
        views = new FragmentViews(inflater, container);
        return views.rootView;
    }

    /**
     * Holds the content views; emptyView and networkErrorView stay null until their ViewStubs are
     * inflated.
     */
    public class FragmentViews implements View.OnClickListener {
        public View rootView;
        public CustomNoContentView emptyView;
        public AppCompatTextView reloadText;
        public ViewStub emptyStub;
        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public ViewStub networkStub;
        public CustomNoNetworkView networkErrorView;

        public FragmentViews(LayoutInflater inflater, ViewGroup parent) {
            this(inflater.inflate(R.layout.view_fragment_mine_water_usage_record, parent, false));
        }

        public FragmentViews(View rootView) {
            this.rootView = rootView;
            reloadText = rootView.findViewById(R.id.fragment_mine_water_usage_record_reload_text);
            // The header text also opens the month picker when clicked.
            reloadText.setOnClickListener(this);
            emptyStub = rootView.findViewById(R.id.fragment_mine_water_usage_record_empty_stub);
            refreshLayout = rootView.findViewById(R.id.fragment_mine_water_usage_record_refresh_view);
            recyclerView = rootView.findViewById(R.id.fragment_mine_water_usage_record_recycler_view);
            networkStub = rootView.findViewById(R.id.common_smart_list_network_stub);
        }

        @Override
        public void onClick(View v) {
            if (R.id.fragment_mine_water_usage_record_reload_text == v.getId())
                openDatePicker(MyWaterMeterDrinkUsageRecordFragment.this);
        }

        /**
         * One-shot inflation: the first call inflates the stub, clears it and returns true so the
         * caller sets the view up; later calls return false and the caller only toggles
         * visibility.
         */
        public final boolean inflateEmptyView() {
            if (emptyStub == null) return false;
            View contentView = emptyStub.inflate();
            emptyStub = null;
            emptyView = contentView.findViewById(R.id.common_smart_list_empty_tip_content_view);
            return true;
        }

        /**
         * Same pattern for the network-error view; clearing the stub matters because a ViewStub
         * cannot be inflated twice.
         */
        public final boolean inflateNetworkView() {
            if (networkStub == null) return false;
            View errorView = networkStub.inflate();
            networkStub = null;
            networkErrorView = errorView.findViewById(R.id.common_smart_list_network_error_view);
            return true;
        }
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView ownerText;
        public AppCompatTextView quantityText;
        public AppCompatTextView amountText;
        public AppCompatTextView dateText;

        public RecordViewHolder(View rootView) {
            super(rootView);
            ownerText = rootView.findViewById(R.id.view_item_my_water_usage_owner_text);
            quantityText = rootView.findViewById(R.id.view_item_my_water_usage_quantity_text);
            amountText = rootView.findViewById(R.id.view_item_my_water_usage_amount_text);
            dateText = rootView.findViewById(R.id.view_item_my_water_usage_date_text);
        }

        /**
         * attachToRoot is false because RecyclerView attaches item views itself.
         */
        public static RecordViewHolder createFromGroup(ViewGroup parent) {
            return new RecordViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.view_item_my_water_usage_record, parent, false)
            );
        }

        public static RecordViewHolder create(ViewGroup parent) {
            return createFromGroup(parent);
        }
    }

    /**
     * records is replaced as a whole by onRecordsChanged and set to null after EMPTY and
     * ERROR_NETWORK events.
     */
    public class RecordAdapter extends RecyclerView.Adapter<RecordViewHolder> {
        public List<DrinkUsageRecordModel> records = null;
        public String unit = "L";
        /**
         * Resolved when the adapter is built in initData; getString needs the fragment attached.
         */
        public String amountUnit = getString(R.string.common_money_unit);

        @NonNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return RecordViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
            // A position with no record leaves the row's old content in place.
            DrinkUsageRecordModel record = ListUtils2.getOrNull(records, position);
            if (record == null) return;

            // Shows the view model's meter number with the owner in full-width parentheses, e.g.
            // "<meterNo>（<owner>）"; the record's own waterMeterNo is not used.
            holder.ownerText.setText(viewModelOf(MyWaterMeterDrinkUsageRecordFragment.this).waterMeterNo + "（" + record.owner + "）");
            // Server strings get a unit appended: quantity "12.5" becomes "12.5L", and amount gets
            // the localized money unit.
            holder.quantityText.setText(record.waterQuantity + unit);
            holder.amountText.setText(record.amount + amountUnit);
            holder.dateText.setText(record.chaobiaoRQ);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(records);
        }
    }

    /**
     * Static accessors give the anonymous listener and the inner classes an explicit path to the
     * fragment's members.
     */
    public static MyWaterMeterDrinkRecordViewModel viewModelOf(MyWaterMeterDrinkUsageRecordFragment fragment) {
        return fragment.viewModel;
    }

    public static void openDatePicker(MyWaterMeterDrinkUsageRecordFragment fragment) {
        fragment.showDatePicker();
    }

    public static BaseFragment newInstance() {
        return new MyWaterMeterDrinkUsageRecordFragment();
    }

    /**
     * Reloads the month already in the view model; wired to the network-error view's reload click.
     */
    private void reloadData() {
        viewModel.loadUsageRecords();
    }

    @Override
    public String getTitle() {
        // Reads the title through the application instance instead of the fragment's context.
        return MyApplication.getInstance2().getString(R.string.my_water_meter_drink_usage_record_title);
    }
}
