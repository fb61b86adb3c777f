/*
 * Shows a pull-to-refresh list of water meter invoices for one chosen year, with an empty view and
 * an error view. initData sets the year to the current calendar year and attaches the adapter. It
 * observes the invoices event stream and the view model's loading flag, then starts a load.
 * loadInvoices hands the year and the invoices stream to the view model, and each event that
 * arrives is handled in onInvoicesChanged, which fills or clears the adapter and shows a status
 * view. The title opens a year picker that changes the year and reloads. Taps on a row go through
 * the view holder to the adapter, which opens the detail screen, a PDF or a failure-reason toast.
 */
package com.selsaro.wateraffairs.modules.payment.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.common.widget.dialog.WheelSingleSelectDialog;
import com.selsaro.wateraffairs.modules.payment.ui.MyWaterMeterInvoiceDetailActivity;
import com.selsaro.wateraffairs.modules.payment.ui.PdfViewActivity;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterInvoiceMainViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import glong.libs.util.EventLiveData;
import glong.libs.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AndroidUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ListUtils2;
import unnamed.InvoiceInfo2;

public class MyWaterMeterInvoiceHistoryFragment extends BaseFragment {

    /**
     * Passed to the view model on every load. onInvoicesChanged handles its REFRESH, EMPTY and two
     * error event types.
     */
    public final EventLiveData<List<InvoiceInfo2>> invoices = new EventLiveData<>();

    /**
     * Holds the year as text, used both as the query value and as the title. It starts at the
     * current calendar year and only onYearSelected replaces it.
     */
    public String year;
    public final String title = MyApplication.getInstance2().getString(R.string.invoices);
    public ContentViews views;

    /**
     * Built on the first picker open and kept, so later opens reuse the same year list.
     */
    public WheelSingleSelectDialog yearDialog;
    public MyWaterMeterInvoiceMainViewModel viewModel;
    public InvoiceAdapter adapter;

    @Override
    public View createContentView(LayoutInflater i, ViewGroup p) {
        showTitleBar = false;
        views = new ContentViews(i, p);

        // initData and loadInvoices use viewModel and views, so createContentView must run before
        // them.
        viewModel = getViewModel(MyWaterMeterInvoiceMainViewModel.class);

        return views.getRootView();
    }

    @Override
    public void initData(Bundle b) {

        year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        views.recyclerView.setAdapter(adapter = new InvoiceAdapter());

        invoices.observe(this, this::onInvoicesChanged);

        viewModel.loadingFlag.observe(this, this::onRefreshRequested);

        // Refresh gestures and autoRefresh both arrive here and call loadInvoices.
        views.refreshLayout.setOnRefreshListener(this::onRefreshEvent);
        views.refreshLayout.autoRefresh();

        loadInvoices();
    }

    private void onRefreshEvent(RefreshLayout rl) {
        loadInvoices();
    }

    /**
     * Only a true flag starts a refresh. A false or missing value, which defaults to false, does
     * nothing.
     */
    public final void onRefreshRequested(EventLiveData.EventData<Boolean> d) {
        if (d.getDataOrDefault(false)) {
            views.refreshLayout.autoRefresh();
        }
    }

    public final void onInvoicesChanged(EventLiveData.EventData<List<InvoiceInfo2>> d) {

        // The first event param carries message text. It is only used when logging an error.
        String text = (String) d.getParam(0);
        switch (d.getType()) {
            case REFRESH: {

                hideStatusViews();

                views.refreshLayout.finishRefresh(true);

                // Replaces the list reference and redraws every row.
                adapter.setInvoices(d.getData());
                adapter.refresh();
            }

            break;

            case EMPTY: {

                hideStatusViews();

                // Clearing the list removes rows left from an earlier year before the empty view
                // is shown.
                adapter.setInvoices(null);
                adapter.refresh();


                views.refreshLayout.finishRefresh(true);


                // Only the first EMPTY event inflates and sets up the stub. Later ones just make
                // the kept view visible again, because inflateNoContentView returns false once the
                // stub is used.
                if (views.inflateNoContentView()) {

                    views.noContentView.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    views.noContentView.setContent(getString(R.string.invoice_no_find));

                } else {

                    views.noContentView.setVisibility(View.VISIBLE);

                }

            }

            break;

            // Both error types are handled the same way: log the message, clear the rows, end the
            // refresh as failed, and show the no-network view whose reload button calls reload.
            case ERROR_NETWORK:
            case ERROR_CONTENT: {

                hideStatusViews();

                Logger.errorLog(getLogTag(), text);

                adapter.setInvoices(null);
                adapter.refresh();


                views.refreshLayout.finishRefresh(false);


                if (views.inflateNoNetworkView()) {

                    views.noNetworkView.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    views.noNetworkView.setOnClickReloadListener(this::reload);

                } else {

                    views.noNetworkView.setVisibility(View.VISIBLE);

                }

            }

            break;

        }
    }

    /**
     * The error view is hidden only when autoRefresh reports that it started a refresh. The
     * refresh listener then reloads.
     */
    private void reload() {
        if (views.refreshLayout.autoRefresh()) {
            views.noNetworkView.setVisibility(View.GONE);
        }
    }

    /**
     * Status views are hidden first so an earlier empty or error view does not stay up while the
     * new year loads.
     */
    public final void loadInvoices() {
        hideStatusViews();
        views.titleText.setText(year);
        viewModel.loadInvoiceItems(year, invoices);
    }

    public final void showYearPicker() {
        if (yearDialog == null) {
            final String last = getString(R.string.year);

            List<String> data = new ArrayList<>();

            // Labels run from the current year down to 2019, newest first, each ending with the
            // localized year word. That gives current year minus 2019 plus one entries.
            for (int index = Calendar.getInstance().get(Calendar.YEAR), limit = 2019; index >= limit; index--) {
                data.add(index + last);
            }

            yearDialog = WheelSingleSelectDialog.showDialog(getContext(), data, "", this::onYearSelected);

            yearDialog.setOnDismissListener(this::onYearDismissed);

        } else {
            yearDialog.show();
        }

        // The title stays selected while the picker is open. onYearDismissed clears it.
        views.titleText.setSelected(true);
    }

    private void onYearDismissed(DialogInterface i) {
        views.titleText.setSelected(false);
    }

    private void onYearSelected(WheelSingleSelectDialog d, Object v, int p) {
        // The first four characters are kept, which relies on every label above starting with a
        // four-digit year.
        year = v.toString().substring(0, 4);

        views.titleText.setText(year);

        hideStatusViews();

        // If autoRefresh does not start a refresh, its listener will not fire, so the load is
        // called directly to query the new year.
        if (!views.refreshLayout.autoRefresh()) {

            loadInvoices();

        }
    }

    /**
     * Both status views exist only after their stubs are first inflated, hence the null checks.
     */
    public final void hideStatusViews() {

        if (views.noContentView != null) {
            views.noContentView.setVisibility(View.GONE);
        }

        if (views.noNetworkView != null) {
            views.noNetworkView.setVisibility(View.GONE);
        }

    }

    @Override
    public String getTitle() {
        return title;
    }

    public static MyWaterMeterInvoiceHistoryFragment newInstance() {
        return new MyWaterMeterInvoiceHistoryFragment();
    }

    /**
     * Holds the views of the invoice history layout. Each stub field is set to null once inflated,
     * and the matching status view field is filled in its place.
     */
    public class ContentViews implements View.OnClickListener {

        public View rootView;
        public AppCompatTextView titleText;
        public ViewStub emptyStub;
        public SmartRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public CustomNoContentView noContentView;
        public CustomNoNetworkView noNetworkView;
        public ViewStub errorStub;

        public ContentViews(LayoutInflater i, ViewGroup p) {
            rootView = i.inflate(R.layout.fragment_invoice_history, p, false);
            titleText = rootView.findViewById(R.id.text_title);
            // Title clicks come back to onClick, which opens the year picker.
            titleText.setOnClickListener(this);
            emptyStub = rootView.findViewById(R.id.stub_empty);
            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            errorStub = rootView.findViewById(R.id.stub_error);
        }

        View getRootView() {
            return rootView;
        }

        @Override
        public void onClick(View v) {
            if (R.id.text_title == v.getId()) {

                showYearPicker();

            }
        }

        /**
         * Returns true only on the call that inflates the stub, so the caller can run one-time
         * setup. Afterwards emptyStub is null and the result is false.
         */
        public final boolean inflateNoContentView() {
            if (emptyStub == null) {
                return false;
            }

            View v = emptyStub.inflate();

            emptyStub = null;

            noContentView = v.findViewById(R.id.no_content);

            return true;
        }

        /**
         * Follows the same one-shot rule as inflateNoContentView, for the error stub and
         * noNetworkView.
         */
        public final boolean inflateNoNetworkView() {
            if (errorStub == null) {
                return false;
            }

            View v = errorStub.inflate();

            errorStub = null;

            noNetworkView = v.findViewById(R.id.no_network);

            return true;
        }
    }

    /**
     * An inner class so it can reach getActivity and getString. It reads whatever list setInvoices
     * last stored.
     */
    public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceViewHolder> {

        public List<InvoiceInfo2> invoices;

        @NonNull
        @Override
        public InvoiceViewHolder onCreateViewHolder(@NonNull ViewGroup p, int t) {
            return InvoiceViewHolder.create(p);
        }

        @Override
        public void onBindViewHolder(@NonNull InvoiceViewHolder h, int i) {
            // Rows without an invoice at that position are left unbound.
            InvoiceInfo2 info = ListUtils2.get(invoices, i);
            if (info == null) {
                return;
            }

            // createTime is parsed as a long and formatted. If parsing fails, the raw string is
            // shown and the error is logged.
            String text = info.createTime;

            try {
                text = AndroidUtils.formatDateTime(Long.parseLong(text));
            } catch (Exception e) {
                Logger.errorWithThrowable(tag, e);
            }

            h.dateText.setText(text);

            // The masked owner name and the meter number in parentheses go into the amount view.
            text = AndroidUtils.maskName(info.owner) + " (" + info.waterMeterNo + ")";

            h.amountText.setText(text);
            h.numberText.setText(info.invoiceNum);

            // Status code mapping: "4" is failed, with a view-reason action tagged "fail". "1" is
            // not applied, and "2" is issued, with a view-invoice action tagged "showPdf". "3" is
            // in processing. The tag is what onActionClick reads later.
            if ("4".equals(info.status)) {

                h.statusText.setTextColor(Color.parseColor("#f05032"));
                h.statusText.setText(R.string.invoice_fail);

                h.actionText.setVisibility(View.VISIBLE);
                h.actionText.setText(R.string.view_reason);
                h.actionText.setTag("fail");

            } else if ("1".equals(info.status)) {

                h.statusText.setTextColor(Color.parseColor("#40c2b0"));
                h.statusText.setText(R.string.not_applied);

                h.actionText.setVisibility(View.GONE);

                h.actionText.setTag(null);

            } else if ("2".equals(info.status)) {

                h.statusText.setTextColor(Color.parseColor("#ff9121"));
                h.statusText.setText(R.string.issued);

                h.actionText.setVisibility(View.VISIBLE);
                h.actionText.setText(R.string.invoice_view);
                h.actionText.setTag("showPdf");

            } else if ("3".equals(info.status)) {

                h.statusText.setTextColor(Color.parseColor("#f05032"));
                h.statusText.setText(R.string.in_dealing);

                h.actionText.setVisibility(View.GONE);

                h.actionText.setTag(null);

            }
        }

        @Override
        public int getItemCount() {
            return ListUtils2.size(invoices);
        }

        private void setInvoices(List<InvoiceInfo2> invoices) {
            this.invoices = invoices;
        }

        /**
         * Notifies the fragment's adapter field, which is this adapter once initData has set it.
         */
        public void refresh() {
            adapter.notifyDataSetChanged();
        }

        /**
         * The tag chooses the action. "fail" shows failCause as a long toast, but only when it is
         * non-empty. "showPdf" opens the PDF viewer with the invoice URL and cache key. Any other
         * tag does nothing.
         */
        public void onActionClick(int position, String tag) {
            InvoiceInfo2 info = ListUtils2.get(invoices, position);
            if (info == null) {
                return;
            }

            if ("fail".equals(tag)) {

                if (!TextUtils.isEmpty(info.failCause)) {
                    Toast.makeText(getActivity(), info.failCause, Toast.LENGTH_LONG).show();
                }

            } else if ("showPdf".equals(tag)) {

                PdfViewActivity.start(
                        getActivity(),
                        getString(R.string.invoice_view),
                        info.invoicePdfUrl,
                        info.getCacheKey(),
                        true,
                        false
                );
            }

        }

        /**
         * Positions that do not match an invoice are ignored. Otherwise the detail screen opens
         * with the invoice, company and meter identifiers.
         */
        public void openDetail(int position) {
            InvoiceInfo2 info = ListUtils2.get(invoices, position);
            if (info == null) {
                return;
            }

            MyWaterMeterInvoiceDetailActivity.start(
                    getActivity(),
                    false,
                    info.invoiceId,
                    info.waterCompanyId,
                    info.waterMeterNo,
                    null
            );
        }
    }

    /**
     * Sends taps on the row container and on the action text to the adapter it is bound to.
     */
    public static class InvoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        public AppCompatTextView dateText;
        public AppCompatTextView numberText;
        public AppCompatTextView amountText;
        public AppCompatTextView statusText;
        public AppCompatTextView actionText;

        public InvoiceViewHolder(@NonNull View itemView) {
            super(itemView);

            // This field hides the base class itemView and points to the container child. Taps on
            // it open the detail screen.
            this.itemView = itemView.findViewById(R.id.container);
            this.itemView.setOnClickListener(this);

            dateText = itemView.findViewById(R.id.date);
            numberText = itemView.findViewById(R.id.invoice_no);
            amountText = itemView.findViewById(R.id.amount);
            statusText = itemView.findViewById(R.id.status);
            actionText = itemView.findViewById(R.id.action);
            // Taps on the action text go through onClick to onActionClick, together with the tag
            // set during binding.
            actionText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();

            // A holder that is not bound to an adapter ignores clicks.
            InvoiceAdapter a = (InvoiceAdapter) getBindingAdapter();
            if (a == null) {
                return;
            }

            if (R.id.container == id) {

                a.openDetail(getBindingAdapterPosition());

            } else if (R.id.action == id) {

                a.onActionClick(getBindingAdapterPosition(), (String) v.getTag());

            }

        }

        /**
         * Inflates without attaching to the parent, since RecyclerView attaches the row itself.
         */
        static InvoiceViewHolder create(ViewGroup p) {
            return new InvoiceViewHolder(LayoutInflater.from(p.getContext())
                    .inflate(R.layout.item_my_water_meter_invoice, p, false));
        }
    }

}
