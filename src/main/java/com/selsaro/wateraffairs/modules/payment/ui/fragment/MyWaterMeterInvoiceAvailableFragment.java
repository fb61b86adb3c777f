/*
 * Lists one year's water fee records that can be invoiced, lets the user tick records and, after a
 * six-character code check, opens the invoice activity for the ticked ones. initData sets the
 * year, the adapter and the observers, then starts a load. The view model answers through
 * refreshData, and onDataState swaps the adapter list and shows the empty or network-error view.
 * The first item's fields decide, for the whole list, whether ticking is allowed and whether
 * invoicing can be requested. FragmentViews and InvoiceViewHolder send their clicks back into the
 * fragment and the adapter. A successful result from the invoice activity sets the view model's
 * loading flag, which triggers a refresh.
 */
package com.selsaro.wateraffairs.modules.payment.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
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
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.WheelSingleSelectDialog;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterInvoiceBillDetailActivity;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterInvoiceMakeDialogActivity;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterInvoiceMainViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import glong.libs.util.EventLiveData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AndroidUtils;
import unnamed.ListUtils2;
import unnamed.InvoiceDialogListener;
import unnamed.MessageDialog2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.functions.BiConsumer;
import unnamed.VerifyCodeDialog;
import unnamed.WaterFeeInfo;

/**
 * 我的水表 -> 可开发票
 */
public class MyWaterMeterInvoiceAvailableFragment extends BaseFragment {
    public FragmentViews views;
    public MyWaterMeterInvoiceMainViewModel viewModel;
    public InvoiceAdapter adapter;
    /**
     * Handed to loadInvoiceList on every load. onDataState handles the REFRESH, EMPTY and error
     * events the view model posts here.
     */
    public final EventLiveData<List<WaterFeeInfo>> refreshData = new EventLiveData<>();
    public final String title = MyApplication.getInstance2().getString(R.string.mywatermeter_InvoiceAvailable);

    /**
     * Recomputed by updateEmptyState from the first item's invoice type and account fields. When
     * true, the top layout is hidden and selectAllCheck can become checked once at least one row
     * is ticked.
     */
    public boolean selectEnabled;
    /**
     * True only when the first item's isInvoicing is "1". Every tick and select-all action checks
     * it, and it is shown through the activated state of the icons.
     */
    public boolean selectMode;

    public MessageDialog2 callPhoneDialog;
    public VerifyCodeDialog verifyCodeDialog;
    public WheelSingleSelectDialog yearPicker;

    /**
     * Four-digit year sent with every load. It starts as the current year and changes only through
     * the year picker.
     */
    public String selectedYear;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        bindViewsEnabled = false;
        views = new FragmentViews(inflater, container);

        // Fetched here, during view creation, so it already exists when initData subscribes to its
        // loadingFlag.
        viewModel = getViewModel(MyWaterMeterInvoiceMainViewModel.class);
        return views.rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must be set before loadData, which puts it on the year button and sends it in the
        // request.
        selectedYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        views.recyclerView.setAdapter(adapter = new InvoiceAdapter());
        refreshData.observe(this, this::onDataState);
        viewModel.loadingFlag.observe(this, this::onRefreshFlag);
        // Every pull or programmatic refresh reloads the current year. autoRefresh below only
        // starts the indicator path, and loadData issues the request directly.
        views.refreshLayout.setOnRefreshListener(this::onItemsChanged);
        views.refreshLayout.autoRefresh();    //开启加载指示器
        loadData();
    }

    public static MyWaterMeterInvoiceAvailableFragment newInstance() {
        return new MyWaterMeterInvoiceAvailableFragment();
    }

    /**
     * Clears any visible empty-state view first, so a stale error screen does not sit over the new
     * result. The answer arrives asynchronously through refreshData.
     */
    public final void loadData() {
        hideEmptyViews();
        views.yearButton.setText(selectedYear);
        viewModel.loadInvoiceList(selectedYear, refreshData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 31 is the request code showVerifyDialog passes to launchForResult, so only a successful
        // return from that activity posts the flag. onRefreshFlag then turns the flag into
        // autoRefresh.
        if (Activity.RESULT_OK == resultCode && 31 == requestCode) {
            viewModel.loadingFlag.postRefresh(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions handle the result of the CALL_PHONE request made with
        // code 102 in checkCallPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public class FragmentViews implements View.OnClickListener {
        public View rootView;  //根布局
        public AppCompatTextView yearButton;   //年
        public ViewStub noContentStub;
        public CustomNoContentView noContentView;
        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public ViewStub noNetworkStub;
        public CustomNoNetworkView noNetworkView;
        public LinearLayoutCompat topLayout;
        public AppCompatTextView callButton;
        public LinearLayoutCompat bottomLayout;
        public AppCompatImageView selectAllIcon;   //全选
        public AppCompatTextView selectAllLabel;
        public AppCompatTextView totalText;    //总计
        public AppCompatCheckedTextView selectAllCheck;

        public FragmentViews(LayoutInflater inflater, ViewGroup container) {
            this(inflater.inflate(R.layout.fragment_mywatermeter_invoice_list, container, false));
        }

        public FragmentViews(View rootView) {
            this.rootView = rootView;

            yearButton = rootView.findViewById(R.id.yearButton);
            yearButton.setOnClickListener(this);
            noContentStub = rootView.findViewById(R.id.noContentStub);
            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            noNetworkStub = rootView.findViewById(R.id.noNetworkStub);
            topLayout = rootView.findViewById(R.id.topLayout);
            callButton = rootView.findViewById(R.id.callButton);
            callButton.setOnClickListener(this);
            bottomLayout = rootView.findViewById(R.id.bottomLayout);
            selectAllIcon = rootView.findViewById(R.id.selectAllIcon);
            selectAllIcon.setOnClickListener(this);
            selectAllLabel = rootView.findViewById(R.id.selectAllLabel);
            selectAllLabel.setOnClickListener(this);
            totalText = rootView.findViewById(R.id.totalText);
            selectAllCheck = rootView.findViewById(R.id.selectAllCheck);
            selectAllCheck.setOnClickListener(this);
        }

        /**
         * 首次调用时inflate空数据View，已inflate则返回false
         */
        public final boolean inflateNoContentView() {
            // Returns true only on the first call. Callers use true to do one-time setup and false
            // to show the existing view again. Clearing the stub also prevents a second inflate,
            // which a ViewStub does not allow.
            if (null != noContentStub) {
                //尚未inflate
                View inflated = noContentStub.inflate();
                noContentStub = null; //标志为已inflate
                noContentView = inflated.findViewById(R.id.noContentView);
                return true;
            }

            return false;
        }

        /**
         * Same one-shot pattern for the network-error view; noNetworkView stays null until the
         * first error.
         */
        public final boolean inflateNoNetworkView() {
            if (null != noNetworkStub) {
                //尚未inflate
                View inflated = noNetworkStub.inflate();
                noNetworkStub = null; //标志为已inflate
                noNetworkView = inflated.findViewById(R.id.noNetworkView);
                return true;
            }

            return false;
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (R.id.yearButton == id) {
                MyWaterMeterInvoiceAvailableFragment.this.showYearPicker();
            } else if (R.id.callButton == id) {
                MyWaterMeterInvoiceAvailableFragment.this.checkCallPermission();
            } else if (R.id.selectAllIcon == id) {
                // The icon and the label both flip select-all based on the icon's current selected
                // state, so tapping either one toggles it.
                MyWaterMeterInvoiceAvailableFragment.this.updateSelectAll(!selectAllIcon.isSelected());
            } else if (R.id.selectAllLabel == id) {
                MyWaterMeterInvoiceAvailableFragment.this.updateSelectAll(!selectAllIcon.isSelected());
            } else if (R.id.selectAllCheck == id) {
                // A CheckedTextView does not toggle itself on click, so this reads the value
                // updateSelectAll last set. That value is true only when invoicing is enabled and
                // at least one row is ticked.
                if (selectAllCheck.isChecked()) {
                    MyWaterMeterInvoiceAvailableFragment.this.showVerifyDialog();
                }
            }
        }
    }

    public final void onRefreshFlag(EventLiveData.EventData<Boolean> event) {
        // Missing data counts as false, so only an explicit true starts a refresh.
        final boolean refresh = event.getDataOrDefault(false);
        if (refresh) {
            views.refreshLayout.autoRefresh();
        }
    }

    public final void onDataState(EventLiveData.EventData<List<WaterFeeInfo>> event) {
        // Parameter 0 is cast to String and used only as the toast text in the error branch.
        final String message = (String) event.getParam(0);

        switch (event.getType()) {
            case REFRESH:
                this.hideEmptyViews();

                views.refreshLayout.finishRefresh(true);
                adapter.items = event.getData();
                views.totalText.setText("0");   //重置选中
                views.selectAllIcon.setSelected(false); //重置是否全选
                // Besides redrawing, this recomputes selectEnabled and selectMode from the new
                // first item and shows or hides the bottom bar.
                adapter.updateEmptyState(); //刷新
                break;
            case ERROR_NETWORK:
            case ERROR_CONTENT:
                this.hideEmptyViews();

                this.showToast(message);
                adapter.items = null; //确保空数据状态
                adapter.updateEmptyState(); //确保刷新UI
                // Reports the refresh as failed to the refresh layout, unlike the success flag
                // passed in the other two branches.
                views.refreshLayout.finishRefresh(false);
                // On the first error, the view is inflated and given its background and reload
                // handler. On later errors, the same view is only made visible again.
                if (views.inflateNoNetworkView()) {
                    views.noNetworkView.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    views.noNetworkView.setOnClickReloadListener(this::onReloadClicked);
                } else {
                    views.noNetworkView.setVisibility(View.VISIBLE);
                }
                break;
            case EMPTY:
                this.hideEmptyViews();

                adapter.items = null; //确保空数据状态
                adapter.updateEmptyState(); //确保刷新UI
                views.refreshLayout.finishRefresh(true);
                // On the first empty result, the view gets its background and hint text once.
                // After that it is only re-shown.
                if (views.inflateNoContentView()) {
                    views.noContentView.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    views.noContentView.setContent(this.getString(R.string.hint_payinfo_empty));
                } else {
                    views.noContentView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 重新加载
     */
    private void onReloadClicked() {
        // The error view is hidden only when autoRefresh returns true. If a refresh cannot start,
        // the view stays on screen.
        if (views.refreshLayout.autoRefresh()) {
            views.noNetworkView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏所有空数据的View
     */
    public final void hideEmptyViews() {
        if (null != views.noContentView) {
            views.noContentView.setVisibility(View.GONE);
        }

        if (null != views.noNetworkView) {
            views.noNetworkView.setVisibility(View.GONE);
        }
    }

    private void onItemsChanged(RefreshLayout refreshLayout2) {
        this.loadData();
    }

    /**
     * 更新全选 或者 选中数量改变
     *
     * @param selectAll 更新全选为 {@link Boolean}值。{@code null}表示不变
     */
    public final void updateSelectAll(Boolean selectAll) {
        // A null or empty list returns silently, before the selectMode check, so no toast appears
        // when there is nothing to select.
        if (!ListUtils2.isNotEmpty(adapter.items)) {
            return;
        }

        if (!selectMode) {
            showToast(getString(R.string.hint_cannot_select));
            return;
        }

        // With a non-null selectAll, every item is overwritten and then counted; with null, items
        // are only counted. Example: 5 items with 2 ticked and null gives a total of "2" and an
        // unselected icon. true gives 5 == 5, so the icon is selected and the total is "5".
        int size = 0;
        for (WaterFeeInfo info : adapter.items) {
            if (null != selectAll) {
                info.checked = selectAll;
            }

            if (info.checked) {
                size += 1;
            }
        }

        views.selectAllIcon.setSelected(size == ListUtils2.size(adapter.items));
        views.totalText.setText(String.valueOf(size));
        views.selectAllCheck.setChecked(selectEnabled && size > 0);

        // A full rebind is needed only when every flag was overwritten; toggleItem already
        // refreshes its own row before calling with null.
        if (null != selectAll) {
            adapter.notifyItemRangeChanged(0, ListUtils2.size(adapter.items));
        }
    }

    /**
     * 支付-选择年份
     */
    public final void showYearPicker() {
        // The picker is built once, with labels from the current year down to 2019 inclusive,
        // newest first. In 2021, for example, that gives three entries, each with the unit string
        // appended. Later calls re-show the same dialog.
        if (null == yearPicker) {
            final String unit = getString(R.string.unit_year);
            final List<String> years = new ArrayList<>();
            int year = Calendar.getInstance().get(Calendar.YEAR);
            while (year >= 2019) {
                years.add(year + unit);
                year -= 1;
            }

            yearPicker = WheelSingleSelectDialog.showDialog(getContext(), years, "", this::onYearSelected);
            // The dismiss listener clears the selected state that is set on the year button below.
            yearPicker.setOnDismissListener(this::onYearPickerDismiss);
        } else {
            yearPicker.show();
        }

        views.yearButton.setSelected(true);
    }

    private void onYearSelected(WheelSingleSelectDialog dialog, Object item, int position) {
        // Each label starts with its four-digit year, so the first four characters drop the unit
        // suffix. For example, "2020" plus the unit becomes "2020".
        selectedYear = item.toString().substring(0, 4);
        views.yearButton.setText(selectedYear);
        this.hideEmptyViews(); //隐藏选中时的空数据View
        // If autoRefresh does not start, the load is issued directly so the newly chosen year is
        // still fetched.
        if (!views.refreshLayout.autoRefresh()) {
            this.loadData();
        }
    }

    private void onYearPickerDismiss(DialogInterface dialog) {
        views.yearButton.setSelected(false);
    }

    public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceViewHolder> {
        /**
         * Set to null after an error or an EMPTY event; every read in the adapter goes through
         * ListUtils2.
         */
        public List<WaterFeeInfo> items;

        @NonNull
        @Override
        public InvoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return InvoiceViewHolder.create(parent);
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(items);
        }

        @Override
        public void onBindViewHolder(@NonNull InvoiceViewHolder holder, int position) {
            WaterFeeInfo object = ListUtils2.get(items, position);
            if (null == object) {
                return;
            }

            // Activated shows whether the list allows ticking at all; selected shows this item's
            // own tick.
            InvoiceViewHolder.getSelectIcon(holder).setActivated(selectMode);
            InvoiceViewHolder.getSelectIcon(holder).setSelected(object.checked);
            InvoiceViewHolder.getTitleText(holder).setText(object.feeMonth);

            // Shows the owner name as returned by AndroidUtils.maskName, followed by the meter
            // number in parentheses.
            String text = AndroidUtils.maskName(object.owner) + " (" + object.waterMeterNo + ")";
            InvoiceViewHolder.getDateText(holder).setText(text);
            InvoiceViewHolder.getAmountText(holder).setText(object.feeMoney);
        }

        /**
         * Only the first item decides the rules for the whole list. Type "0" needs
         * accountFullName, type "1" needs both accountFullName and accountIdCode, and any other
         * type disables invoicing.
         */
        public void updateEmptyState() {
            if (ListUtils2.isEmpty(items)) {
                views.bottomLayout.setVisibility(View.GONE);
            } else {
                views.bottomLayout.setVisibility(View.VISIBLE);

                WaterFeeInfo object = ListUtils2.get(adapter.items, 0);
                if (null != object) {
                    if ("0".equals(object.applyInvoiceType)) {
                        selectEnabled = !TextUtils.isEmpty(object.accountFullName);
                    } else if ("1".equals(object.applyInvoiceType)) {
                        selectEnabled = !TextUtils.isEmpty(object.accountFullName)
                                && !TextUtils.isEmpty(object.accountIdCode);
                    } else {
                        selectEnabled = false;
                    }
                    selectMode = "1".equals(object.isInvoicing);
                } else {
                    selectMode = false; //禁用选中
                    selectEnabled = false;  //禁止申请发票
                }

                // The top layout, which holds the call button, is visible only when invoicing
                // cannot be requested.
                views.topLayout.setVisibility(selectEnabled ? View.GONE : View.VISIBLE);
                views.selectAllIcon.setActivated(selectMode);
                // The toast appears on every load that returns a non-empty list that cannot be
                // ticked.
                if (!selectMode) {
                    showToast(getString(R.string.hint_cannot_select));
                }
            }
            // Runs in both branches, so the list also redraws when it has been emptied.
            this.notifyDataSetChanged();
        }

        /**
         * Flips the row's tick and rebinds only that row. updateSelectAll(null) then recounts
         * without overwriting any flags.
         */
        public void toggleItem(int position) {
            if (!selectMode) {
                showToast(getString(R.string.hint_cannot_select));
                return;
            }

            WaterFeeInfo info = ListUtils2.get(items, position);
            if (null != info) {
                info.checked = !info.checked;
                this.notifyItemChanged(position);
                updateSelectAll(null);
            }
        }

        public void openDetail(int position) {
            // Opens the detail screen with the item's fee id, company id, meter number, owner,
            // address and company name, in that order.
            WaterFeeInfo info = ListUtils2.get(items, position);
            if (null != info) {
                MyWaterMeterInvoiceBillDetailActivity.start(getActivity(),
                        info.feeId,
                        info.waterCompanyId,
                        info.waterMeterNo,
                        info.owner,
                        info.address,
                        info.waterCompanyName);
            }
        }
    }

    public static class InvoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public AppCompatImageView selectIcon;
        public AppCompatTextView titleText;
        public AppCompatImageView statusIcon;
        public AppCompatTextView amountText;
        public AppCompatTextView dateText;
        public AppCompatTextView numberText;

        public static InvoiceViewHolder create(ViewGroup parent) {
            return new InvoiceViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_w_list, parent, false));
        }

        public InvoiceViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rootView);
            rootView.setOnClickListener(this);
            selectIcon = itemView.findViewById(R.id.selectIcon);
            selectIcon.setOnClickListener(this);
            titleText = itemView.findViewById(R.id.titleText);
            titleText.setOnClickListener(this);
            statusIcon = itemView.findViewById(R.id.statusIcon);
            amountText = itemView.findViewById(R.id.amountText);
            dateText = itemView.findViewById(R.id.dateText);
            numberText = itemView.findViewById(R.id.numberText);
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // The adapter is null when the holder is no longer bound; the tap is ignored in that
            // case.
            InvoiceAdapter parent = (InvoiceAdapter) this.getBindingAdapter();
            if (null == parent) {
                return;
            }
            // A tap on the row body opens the detail screen, while the select icon and the month
            // title both toggle the tick.
            if (R.id.rootView == id) {
                parent.openDetail(this.getBindingAdapterPosition());
            } else if (R.id.selectIcon == id) { //勾选
                parent.toggleItem(this.getBindingAdapterPosition());
            } else if (R.id.titleText == id) {  //月
                parent.toggleItem(this.getBindingAdapterPosition());
            }
        }

        public static AppCompatImageView getSelectIcon(InvoiceViewHolder holder) {
            return holder.selectIcon;
        }

        public static AppCompatTextView getTitleText(InvoiceViewHolder holder) {
            return holder.titleText;
        }

        public static AppCompatTextView getDateText(InvoiceViewHolder holder) {
            return holder.dateText;
        }

        public static AppCompatTextView getAmountText(InvoiceViewHolder holder) {
            return holder.amountText;
        }
    }

    /**
     * 显示拨打电话对话框
     */
    public final void callPhoneAction() {
        // Built on the first call with the view model's orderType and orderStatus data and the
        // listener that wraps this fragment. Later calls re-show the same dialog.
        if (null == callPhoneDialog) {
            callPhoneDialog = MessageDialog2.showDialog(getActivity(),
                    viewModel.orderType.getData(),
                    viewModel.orderStatus.getData(),
                    getString(R.string.hint_payinfo_contact),
                    getString(R.string.label_callpay),
                    new InvoiceDialogListener(this));
            callPhoneDialog.setCancelable(true);
        } else {
            callPhoneDialog.show();
        }
    }

    /**
     * Static entry that gives code holding the fragment access to the private dialPhone.
     */
    public static void dialPhoneFor(MyWaterMeterInvoiceAvailableFragment fragment, MessageDialog2 dialog) {
        fragment.dialPhone(dialog);
    }

    private void dialPhone(MessageDialog2 dialog) {
        // Dials using the orderStatus data, the same value given to the dialog as its second
        // argument.
        AndroidUtils.dialPhone(getActivity(), viewModel.orderStatus.getData());
    }

    /**
     * With CALL_PHONE granted, the dialog is shown at once. Otherwise the permission is requested
     * with code 102 and the rationale string.
     */
    public final void checkCallPermission() {
        if (EasyPermissions.hasPermissions(getActivity(),
                Manifest.permission.CALL_PHONE)) {
            this.callPhoneAction();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.hint_perm_rationale_call), 102,
                    Manifest.permission.CALL_PHONE);
        }
    }

    public final void showVerifyDialog() {
        // Reached only through the checked selectAllCheck, which needs at least one ticked row, so
        // items is non-null here.
        final ArrayList<WaterFeeInfo> selected = new ArrayList<>();
        for (WaterFeeInfo object : adapter.items) {
            if (object.checked) {
                selected.add(object);
            }
        }
        final WaterFeeInfo info = ListUtils2.get(selected, 0);
        if (null == info) {
            return;
        }
        // The dialog and its callback are created once and reused; each call passes the currently
        // ticked items to show.
        if (null == verifyCodeDialog) {
            verifyCodeDialog = new VerifyCodeDialog(getActivity());
            verifyCodeDialog.setCallback(new BiConsumer<String, Object>() {
                @Override
                public void accept(String code, Object extra) throws Throwable {
                    ArrayList<WaterFeeInfo> list = (ArrayList<WaterFeeInfo>) extra;
                    WaterFeeInfo info = ListUtils2.get(selected, 0);
                    if (null == info) {
                        return;
                    }
                    // The code is accepted when it is exactly six characters long and the first
                    // ticked item's mobile ends with it. For example, a mobile ending in 123456
                    // accepts "123456". Request code 31 is what onActivityResult checks.
                    if (code.length() != 6) {
                        showToast(getString(R.string.hint_invalid_verifycode2));
                    } else if (null != info.mobile && info.mobile.endsWith(code)) {
                        showToast(getString(R.string.hint_start_invoice));
                        MyWaterMeterInvoiceMakeDialogActivity.launchForResult(MyWaterMeterInvoiceAvailableFragment.this, list,
                                31);
                    } else {
                        showToast(getString(R.string.hint_invalid_verifycode));
                    }
                }
            });
        }
        verifyCodeDialog.show(selected);
    }

}
