/*
 * Shows one water meter's records for a single year as a list: monthly bills, bill history or
 * payment records, chosen from two intent extras. onCreate reads the extras, picks one of three
 * adapters and calls loadYear with the current year. loadYear asks the view model to load that
 * year and hands it the adapter's EventLiveData, which the adapter observes itself. Each adapter's
 * onLoadState then swaps in the list items or shows the no-content or no-network page, inflating
 * each ViewStub the first time it is needed. Row 0 of every adapter is a year selector; clicking
 * it opens a wheel dialog, and picking a year calls loadYear again.
 */
package com.selsaro.wateraffairs.modules.payment.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseActivity;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.WheelSingleSelectDialog;
import com.selsaro.wateraffairs.modules.payment.model.PaymentRecordItemModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterBillHistoryModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterBillInfoModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterMeterMonthBillModel;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterBillRecordListViewModel;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.EventLiveData;
import glong.libs.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.DensityUtils;
import unnamed.ListUtils2;

/**
 * 功能： 水表账单/缴费记录(公用)
 */
public class MyWaterMeterBillRecordListActivity extends BaseActivity {
    /**
     * Extra keys shared by launchBill, launchPayment and onCreate; a key changed in one place and
     * not the others leaves the extra unread.
     */
    private static final String INTENT_KEY_WATER_METER_NO= "waterMeterNo";
    private static final String INTENT_KEY_WATER_COMPANY_ID = "waterCompanyId";
    private static final String INTENT_KEY_WATER_COMPANY_NAME = "waterCompanyName";
    private static final String INTENT_KEY_BUSSINESS_TYPE = "businessType";
    private static final String INTENT_KEY_SYSTEM_TYPE = "systemType";
    private static final String INTENT_KEY_IS_BILL = "isBill";
    /**
     * Earliest year offered in the year picker. If the current year is 2024, the picker lists 2024
     * down to 2019, six entries.
     */
    private static final int YEAR_START = 2019;

    /**
     * 启动查看水费账单
     *
     * @param activity 上下文
     * @param waterMeterNo 水表编号
     * @param waterCompanyId 供水公司id
     */
    public static void launchBill(Activity activity,String waterMeterNo,String waterCompanyId,String waterCompanyName,String bussinessType,String systemType) {
        Intent intent = new Intent(activity, MyWaterMeterBillRecordListActivity.class);
        intent.putExtra(INTENT_KEY_WATER_METER_NO, waterMeterNo);
        intent.putExtra(INTENT_KEY_WATER_COMPANY_ID, waterCompanyId);
        intent.putExtra(INTENT_KEY_WATER_COMPANY_NAME, waterCompanyName);
        intent.putExtra(INTENT_KEY_BUSSINESS_TYPE, bussinessType);
        intent.putExtra(INTENT_KEY_SYSTEM_TYPE, systemType);
        // true sends the screen down the bill branch in onCreate and loadYear; launchPayment
        // stores false here instead.
        intent.putExtra(INTENT_KEY_IS_BILL, true);
        activity.startActivity(intent);
    }

    /**
     * 启动查看缴费记录
     *
     * @param activity 上下文
     * @param waterMeterNo 水表编号
     * @param waterCompanyId 公司ID
     */
    public static void launchPayment(Activity activity,String waterMeterNo,String waterCompanyId,String waterCompanyName,String bussinessType,String systemType) {
        Intent intent = new Intent(activity, MyWaterMeterBillRecordListActivity.class);
        intent.putExtra(INTENT_KEY_WATER_METER_NO, waterMeterNo);
        intent.putExtra(INTENT_KEY_WATER_COMPANY_ID, waterCompanyId);
        intent.putExtra(INTENT_KEY_WATER_COMPANY_NAME, waterCompanyName);
        intent.putExtra(INTENT_KEY_BUSSINESS_TYPE, bussinessType);
        intent.putExtra(INTENT_KEY_SYSTEM_TYPE, systemType);
        // false selects the payment-record adapter and view model call; the other extras match
        // launchBill exactly.
        intent.putExtra(INTENT_KEY_IS_BILL, false);
        activity.startActivity(intent);
    }

    /**
     * Read once from the intent in onCreate and then reused by every load and item click;
     * systemType "1" picks the drinking-water branches throughout.
     */
    public String waterMeterNo, waterCompanyId, waterCompanyName, businessType, systemType;
    public boolean isBill;
    /**
     * Built lazily on the first year-selector click and then shown again on later clicks, so its
     * year list is fixed at first creation.
     */
    public WheelSingleSelectDialog selectDialog;
    /**
     * Its two empty-state fields start as ViewStubs and are replaced by the inflated views on
     * first use.
     */
    public LayoutViews views;
    /**
     * Exactly one of the three adapter subclasses. It holds the selected year and the
     * EventLiveData that the view model writes to.
     */
    public BillListAdapter adapter;
    public MyWaterMeterBillRecordListViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // These flags are assigned before super.onCreate, so anything the base class reads during
        // its own onCreate sees these values.
        bindViewsEnabled = false;
        immersionBarEnabled = false;
        super.onCreate(savedInstanceState);
        waterMeterNo = getIntent().getStringExtra(INTENT_KEY_WATER_METER_NO);
        waterCompanyId = getIntent().getStringExtra(INTENT_KEY_WATER_COMPANY_ID);
        waterCompanyName = getIntent().getStringExtra(INTENT_KEY_WATER_COMPANY_NAME);
        businessType = getIntent().getStringExtra(INTENT_KEY_BUSSINESS_TYPE);
        systemType = getIntent().getStringExtra(INTENT_KEY_SYSTEM_TYPE);
        // If the boolean extra is absent, the screen defaults to bill mode.
        isBill = getIntent().getBooleanExtra(INTENT_KEY_IS_BILL, true);
        // Both ids are needed by every load call. Returning right after finish keeps the layout,
        // views and view model from being touched without them.
        if (TextUtils.isEmpty(waterMeterNo) || TextUtils.isEmpty(waterCompanyId)) {
            showDebugToast("没有传递waterMeterNo或者waterCompanyId");
            finish();
            return;
        }
        setContentView(R.layout.activity_payment_bill_records);
        views = new LayoutViews(this);
        setStatusBarForView(views.titleBar, true);
        // observeModel runs before any load is started, so the view model is hooked up before
        // loadYear triggers the first request.
        viewModel = this.getViewModel(MyWaterMeterBillRecordListViewModel.class);
        observeModel(viewModel);
        // Three outcomes: bill mode with systemType "1" uses MonthBillAdapter, bill mode with any
        // other systemType uses BillHistoryAdapter, and payment mode always uses
        // PaymentRecordAdapter, with only its title depending on systemType.
        if (isBill) {
            views.titleBar.setTitle(getString(R.string.my_pay_water_bill_title));
            if("1".equals(systemType))
            adapter = new MonthBillAdapter();
            else
                adapter = new BillHistoryAdapter();
        } else {
            if("1".equals(systemType))
                views.titleBar.setTitle(getString(R.string.my_pay_water_recharge_records_title));
            else
                views.titleBar.setTitle(getString(R.string.my_pay_water_payment_records_title));
            // The adapter must exist before loadYear below, because loadYear writes
            // adapter.selectedYear and passes adapter.liveData to the view model.
            adapter = new PaymentRecordAdapter();
        }
        views.recyclerView.setAdapter(adapter);
        // The decoration builder gets the divider colour, a dimension resource, a callback that
        // answers true only for position 0 (the year selector row), and 14 dp converted to pixels
        // together with 0.
        views.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.a(this)
                .j(getResources().getColor(R.color.color_EEF0F3))
                .p(R.dimen.divider_height_long)
                .m()
                .q(new FlexibleDividerDecoration.i() {
                    @Override
                    public boolean a(int position, RecyclerView recyclerView) {
                        return 0 == position;
                    }
                })
                .u(DensityUtils.dpToPx(this, 14.0F), 0)
                .s());
        // The first load always uses the device's current calendar year.
        loadYear(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Records the year on the adapter, updates the selector text, and starts the load that fits
     * the screen mode; the result comes back later through adapter.liveData to onLoadState.
     */
    public final void loadYear(int year) {
        adapter.selectedYear = year;
        // The selector holder is null until row 0 has been created, so the first call from
        // onCreate skips this step and onBindViewHolder sets the text later.
        if(adapter.getFooterHolder() != null)
            adapter.getFooterHolder().getFooterText().setText(year+adapter.getUnit());
        // With no connection the year is still stored and a toast is shown, but no request is made
        // and the currently shown list and empty pages stay as they are.
        if (AndroidUtils.isNetworkConnected(this)) {
            views.noNetworkView.setVisibility(View.GONE);
            views.noContentView.setVisibility(View.GONE);
            // The load call must match the adapter chosen in onCreate, because each adapter's
            // LiveData carries a different data type. loadBillInfo feeds MonthBillAdapter,
            // loadBillHistory feeds BillHistoryAdapter, and loadPaymentRecords feeds
            // PaymentRecordAdapter.
            if (isBill){
                if("1".equals(systemType))
                    viewModel.loadBillInfo(waterMeterNo,waterCompanyId,String.valueOf(adapter.selectedYear),businessType,systemType,adapter.liveData);
                else {
                    viewModel.loadBillHistory(waterMeterNo,waterCompanyId,String.valueOf(adapter.selectedYear),adapter.liveData);
                }
            }
            else
                viewModel.loadPaymentRecords(waterMeterNo,waterCompanyId,String.valueOf(adapter.selectedYear),businessType,systemType,adapter.liveData);
        } else {
            showShortToast(getResources().getString(R.string.rs_network_not_available));
        }
    }

    /**
     * 选择日期
     */
    public final void onClickSelect() {
        // The years are built only once, counting down from the current year to YEAR_START, each
        // followed by the adapter's unit text.
        if (selectDialog == null) {
            List<String> years = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            for (; year >= YEAR_START; year--) {
                years.add(year+adapter.getUnit());
            }
            // The picker's selection callback and dismiss listener are attached only on creation;
            // later calls just show the same dialog again.
            selectDialog = WheelSingleSelectDialog.showDialog(this, years, "", (dialog, selected, position) -> onYearSelected(dialog, selected, position));
            selectDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
        } else {
            selectDialog.show();
        }
        // Marks the selector text as selected while the dialog is open; onDialogDismiss clears the
        // mark again.
        adapter.getFooterHolder().getFooterText().setSelected(true);
    }

    private void onDialogDismiss(DialogInterface dialog) {
        adapter.getFooterHolder().getFooterText().setSelected(false);
    }

    private void onYearSelected(WheelSingleSelectDialog dialog, Object selected, int position) {
        // Each picker entry starts with a four-digit year followed by the unit, so the first four
        // characters parse back to the year. For example, 2023 followed by the unit gives 2023.
        loadYear(Integer.valueOf(selected.toString().substring(0,4)));
    }

    /**
     * Used by the reload action on the no-network page; it repeats the load for the year currently
     * stored on the adapter.
     */
    public final void reloadCurrentYear() {
        loadYear(adapter.selectedYear);
    }

    @SuppressWarnings("rawtypes")
    public abstract static class BillListAdapter<T, D> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final String unit;
        public int selectedYear;
        /**
         * Replaced on each REFRESH and set to null on empty or error states, after which only the
         * selector row stays visible.
         */
        public List<T> items;

        /**
         * Each subclass observes this in its constructor with the activity as lifecycle owner, and
         * loadYear hands it to the view model.
         */
        public final EventLiveData<D> liveData = new EventLiveData<>();

        public BillListAdapter(String unit) {
            this.unit = unit;
        }

        /**
         * Set when the type 1 row is created; loadYear and the dialog callbacks use it to reach
         * the selector text.
         */
        public FooterViewHolder footerHolder;

        public FooterViewHolder getFooterHolder() {
            return footerHolder;
        }

        public String getUnit() {
            return unit;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 1 is used only by position 0; every data row uses type 0.
            if (0 == position) return 1;
            else return 0;
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(items) + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 1: {
                    FooterViewHolder holder2 = (FooterViewHolder) holder;
                    holder2.getFooterText().setText(selectedYear+unit);
                    break;
                }
                case 0:
                default:
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1: {
                    footerHolder = FooterViewHolder.createFooter(parent);
                    return footerHolder;
                }
                case 0:
                default:
                    return null;
            }
        }

        public T getItem(int position) {
            // Shifts the adapter position past the selector row: position 3 reads items index 2.
            return ListUtils2.get(items, position - 1);
        }

        public abstract void onItemClick(int position);

        public abstract void onFooterClick();

        /**
         * Subclasses call this with the view type, not a position, so it is true for the selector
         * type 1 and sends that case to the base onCreateViewHolder.
         */
        public boolean isHeaderPosition(int position) {
            return 1 == position;
        }
    }

    /**
     * Holder for the year selector row at position 0; its text view reports clicks back to the
     * adapter it is bound to.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public AppCompatTextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.tv_content);
            footerText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            BillListAdapter adapter;
            switch (v.getId()) {
                case R.id.tv_content: {
                    // getBindingAdapter returns null while the holder is not bound, and the click
                    // is then ignored.
                    adapter = (BillListAdapter) getBindingAdapter();
                    if (null == adapter) return;
                    adapter.onFooterClick();
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void close() {
            if (null != footerText) {
                footerText.setOnClickListener(null);
                footerText = null;
            }
        }

        public static FooterViewHolder createFooter(ViewGroup parent) {
            return inflateFooter(parent);
        }

        public static FooterViewHolder inflateFooter(ViewGroup parent) {
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_selection, parent, false));
        }

        AppCompatTextView getFooterText() {
            return footerText;
        }
    }

    public class MonthBillAdapter extends BillListAdapter<WaterMeterMonthBillModel, WaterMeterBillInfoModel> {

        /**
         * Resource text added after the month digits in row titles and in the month label passed
         * on item click.
         */
        public final String suffix = getString(R.string.month_2digital);

        public MonthBillAdapter() {
            super(getString(R.string.item_charge_records_list_title));
            // The activity is the lifecycle owner, so updates are delivered only while it is
            // active and observation ends when it is destroyed.
            liveData.observe(MyWaterMeterBillRecordListActivity.this, b -> onLoadState(b));
        }

        /**
         * Runs for each event the view model posts, with the message in parameter 0. ERROR_CONTENT
         * shows the message and then falls through to EMPTY. ERROR_NETWORK shows the reload page,
         * and REFRESH takes the bill list from the loaded bill info.
         */
        public final void onLoadState(EventLiveData.EventData<WaterMeterBillInfoModel> b) {
            LayoutViews views = MyWaterMeterBillRecordListActivity.this.views;
            String message = (String) b.getParam(0);
            switch (b.getType()) {
                case ERROR_CONTENT: {
                    showShortToast(message);
                    // 内容错误时同样显示无内容页
                }
                case EMPTY: {
                    // The stub is inflated only once, and the field then holds the inflated view,
                    // so later EMPTY events only make it visible. The no-content text is set only
                    // at that first inflation.
                    if (views.noContentView instanceof ViewStub) {
                        views.noContentView = ((ViewStub) views.noContentView).inflate();
                        ((CustomNoContentView) views.noContentView).setContent(getString(R.string.tip_no_pay_records));
                    } else {
                        views.noContentView.setVisibility(View.VISIBLE);
                    }
                    views.noNetworkView.setVisibility(View.GONE);
                    // Clearing items leaves only the selector row, so rows from a previous year do
                    // not stay under the empty page.
                    items = null;
                    notifyDataSetChanged();
                    break;
                }
                case ERROR_NETWORK: {
                    showShortToast(message);
                    // On first use the reload action is attached to the inflated page; it repeats
                    // the load for the stored year.
                    if (views.noNetworkView instanceof ViewStub) {
                        views.noNetworkView = ((ViewStub) views.noNetworkView).inflate();
                        ((CustomNoNetworkView) views.noNetworkView).setOnClickReloadListener(() -> reloadCurrentYear());
                    } else {
                        views.noNetworkView.setVisibility(View.VISIBLE);
                    }
                    views.noContentView.setVisibility(View.GONE);
                    items = null;
                    notifyDataSetChanged();
                    break;
                }
                case REFRESH: {
                    views.noNetworkView.setVisibility(View.GONE);
                    views.noContentView.setVisibility(View.GONE);
                    // The rows come from the bill list inside the WaterMeterBillInfoModel payload,
                    // not from the payload itself.
                    items = b.getData().getBill();
                    notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(int position) {
            // getItem applies the selector-row offset to the raw position from the item holder.
            WaterMeterMonthBillModel billModel = getItem(position);
            // A date such as 2023-05 becomes 202305 followed by the suffix; an empty date is
            // replaced by the str_into resource text.
            String monthStr = billModel.getBillDate();
            if(TextUtils.isEmpty(monthStr)){
                monthStr = getString(R.string.str_into);
            }
            else{
                monthStr = monthStr.replace("-", "")+suffix;
            }
            // Passes liveData.getData() along with the clicked row model and the formatted month
            // to the next screen.
            MyWaterMeterDrinkBillRechargeActivity.startFromBill(getHostActivity(), monthStr, waterCompanyName,
                    liveData.getData(),billModel);
        }

        @Override
        public void onFooterClick() {
            onClickSelect();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (!(holder instanceof BillItemViewHolder)) return;
            BillItemViewHolder holder2 = (BillItemViewHolder) holder;
            WaterMeterMonthBillModel billModel = getItem(position);
            String billDateStr = billModel.getBillDate();
            String title = "";
            // Title rule: a date of three or more characters keeps its last three characters plus
            // the suffix; for a length of 7 that is substring(4, 7). A one- or two-character date
            // is shown unchanged with no suffix, and an empty or null date is shown as it is.
            if(!TextUtils.isEmpty(billDateStr)){
                int length = billDateStr.length();
                if(length >=3){
                    title = billDateStr.substring(length - 3,length);
                    holder2.getTitleText().setText(title + suffix);
                }
                else{
                    title = billDateStr;
                    holder2.getTitleText().setText(title);
                }
            }
            else{
                holder2.getTitleText().setText(billDateStr);
            }

            // A null amount shows the nullstring placeholder resource; any other value, including
            // an empty one, is shown as it is.
            String arrears = billModel.getArrears();
            if(arrears != null)
                holder2.getAmountText().setText(arrears);
            else
                holder2.getAmountText().setText(R.string.nullstring);
            holder2.getDateText().setText(billDateStr);
            // The status line is never shown for monthly bill rows.
            holder2.getStatusText().setVisibility(View.GONE);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 goes to the base class, which records the selector holder; every other type
            // gets a bill row holder.
            if (isHeaderPosition(viewType)) return super.onCreateViewHolder(parent, viewType);
            else return BillItemViewHolder.createItem(parent);
        }
    }

    public class PaymentRecordAdapter extends BillListAdapter<PaymentRecordItemModel, List<PaymentRecordItemModel>> {

        public PaymentRecordAdapter() {
            super(getString(R.string.item_charge_records_list_title));
            liveData.observe(MyWaterMeterBillRecordListActivity.this, b -> onLoadState(b));
        }

        /**
         * ERROR_CONTENT and ERROR_NETWORK share the same branch here, so both show the no-network
         * page with its reload action. This differs from the other two adapters, which show the
         * no-content page for content errors.
         */
        public final void onLoadState(EventLiveData.EventData<List<PaymentRecordItemModel>> b) {
            LayoutViews views = MyWaterMeterBillRecordListActivity.this.views;
            String message = (String) b.getParam(0);
            switch (b.getType()) {
                case ERROR_CONTENT:
                case ERROR_NETWORK: {
                    showShortToast(message);
                    if (views.noNetworkView instanceof ViewStub) {
                        views.noNetworkView = ((ViewStub) views.noNetworkView).inflate();
                        ((CustomNoNetworkView) views.noNetworkView).setOnClickReloadListener(() -> reloadCurrentYear());
                    } else {
                        views.noNetworkView.setVisibility(View.VISIBLE);
                    }
                    views.noContentView.setVisibility(View.GONE);
                    items = null;
                    notifyDataSetChanged();
                    break;
                }
                case EMPTY: {
                    views.noNetworkView.setVisibility(View.GONE);
                    // The no-content message depends on systemType and is set only when the stub
                    // is first inflated.
                    if (views.noContentView instanceof ViewStub) {
                        views.noContentView = ((ViewStub) views.noContentView).inflate();
                        if("1".equals(systemType))//饮用水
                            ((CustomNoContentView) views.noContentView).setContent(getString(R.string.item_charge_records_list_no_records));
                        else
                            ((CustomNoContentView) views.noContentView).setContent(getString(R.string.item_charge_records_list_no_payment_records));
                    } else {
                        views.noContentView.setVisibility(View.VISIBLE);
                    }
                    items = null;
                    notifyDataSetChanged();
                    break;
                }
                case REFRESH: {
                    views.noNetworkView.setVisibility(View.GONE);
                    views.noContentView.setVisibility(View.GONE);
                    // The payload is the record list itself and is used directly as items.
                    items = b.getData();
                    notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(int position) {
            PaymentRecordItemModel paymentItemModel = getItem(position);
            // systemType "1" opens MyWaterMeterDrinkBillRechargeActivity through createIntent with
            // the detail title and record id. Every other system type goes to
            // MyWaterMeterPaymentDetailsActivity with the same record id, business type and system
            // type.
            if("1".equals(systemType))//饮用水
                MyWaterMeterDrinkBillRechargeActivity.createIntent(getHostActivity(),getString(R.string.my_water_detail_title),paymentItemModel.getId(),businessType,systemType,false,null);
            else//计费水
                MyWaterMeterPaymentDetailsActivity.createIntent(getHostActivity(), paymentItemModel.getId(),
                        businessType, systemType,null,false);
        }

        @Override
        public void onFooterClick() {
            onClickSelect();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (!(holder instanceof BillItemViewHolder)) return;
            BillItemViewHolder holder2 = (BillItemViewHolder) holder;
            PaymentRecordItemModel billModel = getItem(position);
            // The title needs both the meter number and the owner; if either is null, the
            // placeholder is shown instead.
            if (null == billModel.getOwner() || null == billModel.getWaterMeterNo()) {
                holder2.getTitleText().setText(R.string.nullstring);
            }else {
                holder2.getTitleText().setText(getString(R.string.my_pay_water_bill_meter_no_s, billModel.getWaterMeterNo(), billModel.getOwner()));
            }
            // The amount is shown with a leading minus sign, so 12.50 is shown as "- 12.50".
            if (null == billModel.getAmount()) holder2.getAmountText().setText(R.string.nullstring);
            else holder2.getAmountText().setText("- " + billModel.getAmount());
            // A createDate of 0 is treated as missing; any other value is formatted by
            // AndroidUtils.formatDateTime.
            if (0 == billModel.getCreateDate()) {
                holder2.getDateText().setText(R.string.nullstring);
            }else {
                holder2.getDateText().setText(AndroidUtils.formatDateTime(billModel.getCreateDate()));
            }
            // Only isPaid "2" shows the status line. With no refund money it shows the
            // refund_status text alone; with money 5.00 it shows the refund_status text followed
            // by ￥5.00, in parentheses.
            if ("2".equals(billModel.getIsPaid())){
                holder2.getStatusText().setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(billModel.getRefundMoney())){
                    holder2.getStatusText().setText(getResources().getString(R.string.refund_status));
                }
                else{
                    holder2.getStatusText().setText("("+getResources().getString(R.string.refund_status)+"￥"+billModel.getRefundMoney()+")");
                }
                }
            else
                holder2.getStatusText().setVisibility(View.GONE);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (isHeaderPosition(viewType)) return super.onCreateViewHolder(parent, viewType);
            else return BillItemViewHolder.createItem(parent);
        }
    }

    public class BillHistoryAdapter extends BillListAdapter<WaterBillHistoryModel, List<WaterBillHistoryModel>> {

        /**
         * Appended to the last two characters of billtime in row titles.
         */
        public final String suffix = getString(R.string.month_2digital);

        public BillHistoryAdapter() {
            super(getString(R.string.item_charge_records_list_title));
            liveData.observe(MyWaterMeterBillRecordListActivity.this, b -> onLoadState(b));
        }

        /**
         * Same handling as MonthBillAdapter: content errors fall through to the no-content page,
         * network errors show the reload page, and REFRESH uses the payload list directly as
         * items.
         */
        public final void onLoadState(EventLiveData.EventData<List<WaterBillHistoryModel>> b) {
            LayoutViews views = MyWaterMeterBillRecordListActivity.this.views;
            String message = (String) b.getParam(0);
            switch (b.getType()) {
                case ERROR_CONTENT: {
                    showShortToast(message);
                    // 内容错误时同样显示无内容页
                }
                case EMPTY: {
                    if (views.noContentView instanceof ViewStub) {
                        views.noContentView = ((ViewStub) views.noContentView).inflate();
                        ((CustomNoContentView) views.noContentView).setContent(getString(R.string.tip_no_pay_records));
                    } else {
                        views.noContentView.setVisibility(View.VISIBLE);
                    }
                    views.noNetworkView.setVisibility(View.GONE);
                    items = null;
                    notifyDataSetChanged();
                    break;
                }
                case ERROR_NETWORK: {
                    showShortToast(message);
                    if (views.noNetworkView instanceof ViewStub) {
                        views.noNetworkView = ((ViewStub) views.noNetworkView).inflate();
                        ((CustomNoNetworkView) views.noNetworkView).setOnClickReloadListener(() -> reloadCurrentYear());
                    } else {
                        views.noNetworkView.setVisibility(View.VISIBLE);
                    }
                    views.noContentView.setVisibility(View.GONE);
                    items = null;
                    notifyDataSetChanged();
                    break;
                }
                case REFRESH: {
                    views.noNetworkView.setVisibility(View.GONE);
                    views.noContentView.setVisibility(View.GONE);
                    items = b.getData();
                    notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(int position) {
            WaterBillHistoryModel billModel = getItem(position);
            // The clicked history model is passed whole to
            // MyWaterMeterBillDetailsActivity.startFromHistory.
            MyWaterMeterBillDetailsActivity.startFromHistory(getHostActivity(),billModel);
        }

        @Override
        public void onFooterClick() {
            onClickSelect();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (!(holder instanceof BillItemViewHolder)) return;
            BillItemViewHolder holder2 = (BillItemViewHolder) holder;
            WaterBillHistoryModel billModel = getItem(position);
            String billDateStr = billModel.getBilltime();
            String title = "";
            // A billtime of two or more characters keeps its last two plus the suffix, so a value
            // ending in 05 is titled 05 followed by the suffix. A single character is shown
            // unchanged, and an empty or null value is shown as it is.
            if(!TextUtils.isEmpty(billDateStr)){
                int length = billDateStr.length();
                if(length >=2){
                    title = billDateStr.substring(length - 2,length);
                    holder2.getTitleText().setText(title+suffix);
                }
                else{
                    title = billDateStr;
                    holder2.getTitleText().setText(title);
                }
            }
            else{
                holder2.getTitleText().setText(billDateStr);
            }
            String arrears = billModel.getArrears();
            if(arrears != null)
                holder2.getAmountText().setText(arrears);
            else
                holder2.getAmountText().setText(R.string.nullstring);
            // The date column shows the full billtime string, while the title shows only its end.
            holder2.getDateText().setText(billDateStr);
            holder2.getStatusText().setVisibility(View.GONE);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (isHeaderPosition(viewType)) return super.onCreateViewHolder(parent, viewType);
            else return BillItemViewHolder.createItem(parent);
        }
    }

    /**
     * Holder for one data row. A click anywhere on the row layout is sent to the bound adapter's
     * onItemClick.
     */
    public static class BillItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AutoCloseable {
        public ConstraintLayout itemLayout;
        public AppCompatTextView titleText;
        public AppCompatTextView amountText;
        public AppCompatTextView dateText;
        public AppCompatTextView statusText;

        public BillItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_content);
            itemLayout.setOnClickListener(this);
            titleText = itemView.findViewById(R.id.tv_title);
            amountText = itemView.findViewById(R.id.tv_amount);
            dateText = itemView.findViewById(R.id.tv_date);
            statusText = itemView.findViewById(R.id.tv_status);
        }

        @Override
        public void onClick(View v) {
            BillListAdapter adapter;
            switch (v.getId()) {
                case R.id.cl_content: {
                    adapter = (BillListAdapter) getBindingAdapter();
                    if (null == adapter) return;
                    // The raw binding position is passed on, including the selector row at index
                    // 0; getItem subtracts that row.
                    adapter.onItemClick(getBindingAdapterPosition());
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void close() {
            if (null != itemLayout) {
                itemLayout.setOnClickListener(null);
                itemLayout = null;
            }

            titleText = null;
            amountText = null;
            dateText = null;
            statusText = null;
        }

        public static BillItemViewHolder createItem(ViewGroup parent) {
            return inflateItem(parent);
        }

        public static BillItemViewHolder inflateItem(ViewGroup parent) {
            // Inflated with attachToRoot false, so the RecyclerView adds the row itself.
            return new BillItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false));
        }

        public AppCompatTextView getTitleText() {
            return titleText;
        }

        public AppCompatTextView getAmountText() {
            return amountText;
        }

        public AppCompatTextView getDateText() {
            return dateText;
        }

        public AppCompatTextView getStatusText() {
            return statusText;
        }
    }

    /**
     * Looks up the screen's views once after setContentView. Both empty-state fields start as
     * ViewStubs, and onLoadState replaces them with the inflated views.
     */
    public static class LayoutViews implements View.OnClickListener, AutoCloseable {
        public CommonTitleBar titleBar;
        public View noContentView;
        public RecyclerView recyclerView;
        public View noNetworkView;

        public LayoutViews(Activity activity) {
            titleBar = activity.findViewById(R.id.title_bar);
            // The ViewStub casts require these ids to be stubs in the layout when the screen
            // starts; a plain view here would fail the cast.
            noContentView = (ViewStub) activity.findViewById(R.id.view_no_content_stub);
            recyclerView = activity.findViewById(R.id.rv_content);
            noNetworkView = (ViewStub) activity.findViewById(R.id.view_no_network_stub);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }

        @Override
        public void close() {
            titleBar = null;
            noContentView = null;
            recyclerView = null;
            noNetworkView = null;
        }
    }
}
