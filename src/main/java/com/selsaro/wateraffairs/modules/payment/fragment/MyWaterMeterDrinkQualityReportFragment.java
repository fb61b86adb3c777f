/*
 * Lists drinking-water quality reports by title and opens the tapped one in PdfViewActivity.
 * createContentView builds a ReportLayoutHolder, and initData gives its RecyclerView a divider
 * decoration and a ReportAdapter and then observes the view model's reportList.
 * onReportStateChanged turns each event into a new list or into an empty or no-network
 * placeholder, inflated from a ViewStub on first use. A tap on a row goes from
 * ReportHolder.onClick to ReportAdapter.openReport, which looks the report up by its current
 * position. Retrying from the no-network view asks the view model for the reports again, and the
 * result returns through the same observer.
 */
package com.selsaro.wateraffairs.modules.payment.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoContentView;
import com.selsaro.wateraffairs.modules.common.widget.CustomNoNetworkView;
import com.selsaro.wateraffairs.modules.payment.model.DrinkQualityReport;
import com.selsaro.wateraffairs.modules.payment.ui.PdfViewActivity;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterDrinkQualityViewModel;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glong.libs.util.EventLiveData;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ListUtils2;

public class MyWaterMeterDrinkQualityReportFragment extends BaseFragment {

  /**
   * Assigned in createContentView and read by initData and onReportStateChanged, so the content
   * view must be created first.
   */
  public ReportLayoutHolder layoutHolder;
  public ReportAdapter adapter;

  public MyWaterMeterDrinkQualityViewModel viewModel;

  /**
   * Reload action for the no-network view; the new data comes back through onReportStateChanged.
   */
  private void reloadData() {
    viewModel.loadReports();
  }

  @Override
  public String getTitle() {
    return MyApplication.getInstance2().getString(R.string.title_drink_quality_report);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    RecyclerView recyclerView = ReportLayoutHolder.getRecyclerView(layoutHolder);

    // Adds a divider between rows, built from a 20 dp length converted to pixels for this device
    // and the colour #dddddd.
    recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
      .Builder(getContext())
      .t(DensityUtils.dp2px(getContext(), 20.0F))
      .j(Color.parseColor("#dddddd"))
      .s());

    viewModel = getViewModel(MyWaterMeterDrinkQualityViewModel.class);

    recyclerView.setAdapter(adapter = new ReportAdapter());

    // The adapter and the view model are in place before observing, so an event delivered at once
    // can update the list.
    viewModel.reportList.observe(this, this::onReportStateChanged);
  }

  /**
   * EMPTY and ERROR_NETWORK both clear the list and show a placeholder, while REFRESH hides any
   * inflated placeholder and shows the new list. Placeholders are null until their stub is
   * inflated, hence the null checks. The first inflation returns true and configures the view
   * once; later events only make it visible again.
   */
  private void onReportStateChanged(EventLiveData.EventData<List<DrinkQualityReport>> eventData) {
    // Parameter 0 is taken as the error text; only the network error branch shows it.
    String errorMsg = (String) eventData.getParam(0);
    switch (eventData.getType()) {
      case EMPTY:
        if (ReportLayoutHolder.getNoNetworkView(layoutHolder) != null) {
          ReportLayoutHolder.getNoNetworkView(layoutHolder).setVisibility(View.GONE);
        }
        // On the first empty state the view is inflated and given its logo, text and #f5f5f5
        // background; afterwards it is only shown again.
        if (!ReportLayoutHolder.inflateNoContentOf(layoutHolder)) {
          ReportLayoutHolder.getNoContentView(layoutHolder).setVisibility(View.VISIBLE);
        } else {
          ReportLayoutHolder.getNoContentView(layoutHolder).setLogo(R.drawable.ic_blank_drink_quality_report);
          ReportLayoutHolder.getNoContentView(layoutHolder).setContent(getString(R.string.blank_drink_quality_report));
          ReportLayoutHolder.getNoContentView(layoutHolder).setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
        // Clears the old reports so the list under the placeholder has no rows.
        ReportAdapter.setReports(adapter, null);
        adapter.notifyDataSetChanged();
        break;
      case REFRESH:
        if (ReportLayoutHolder.getNoContentView(layoutHolder) != null) {
          ReportLayoutHolder.getNoContentView(layoutHolder).setVisibility(View.GONE);
        }
        if (ReportLayoutHolder.getNoNetworkView(layoutHolder) != null) {
          ReportLayoutHolder.getNoNetworkView(layoutHolder).setVisibility(View.GONE);
        }
        ReportAdapter.setReports(adapter, eventData.getData());
        adapter.notifyDataSetChanged();
        break;
      case ERROR_NETWORK:
        showToast(errorMsg);
        // The reload listener is attached only once, when the no-network view is first inflated.
        if (!ReportLayoutHolder.inflateNoNetworkOf(layoutHolder)) {
          ReportLayoutHolder.getNoNetworkView(layoutHolder).setVisibility(View.VISIBLE);
        } else {
          ReportLayoutHolder.getNoNetworkView(layoutHolder).setOnClickReloadListener(this::reloadData);
        }
        ReportAdapter.setReports(adapter, null);
        adapter.notifyDataSetChanged();
        break;
    }
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup parent) {
    // Clears bindViewsEnabled on the base class, then builds the holder, keeps it for initData and
    // the observer, and returns its root as the fragment's view.
    bindViewsEnabled = false;
    return ReportLayoutHolder.getRoot(layoutHolder = new ReportLayoutHolder(inflater, parent));
  }

  public static BaseFragment newInstance() {
    return new MyWaterMeterDrinkQualityReportFragment();
  }

  /**
   * Binds one title per report. As an inner class it can start the PDF screen from the fragment's
   * activity in openReport.
   */
  public class ReportAdapter extends RecyclerView.Adapter<ReportHolder> {

    /**
     * Null until the first REFRESH and again after EMPTY or ERROR_NETWORK; getItemCount passes it
     * to ListUtils2.size.
     */
    public List<DrinkQualityReport> reports;

    public static List<DrinkQualityReport> setReports(ReportAdapter adapter, List<DrinkQualityReport> data) {
      return adapter.reports = data;
    }

    @NonNull
    @Override
    public ReportHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return ReportHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportHolder holder, int position) {
      DrinkQualityReport report = ListUtils2.get(reports, position);
      // A null lookup leaves the recycled row as it was last bound.
      if (report == null) return;
      ReportHolder.getTitle(holder).setText(report.title);
    }

    @Override
    public int getItemCount() {
      return ListUtils2.size(reports);
    }

    /**
     * Uses the position taken at click time; if no report is found there the tap is ignored.
     * Otherwise the report's title, file URL and file name are passed to PdfViewActivity along
     * with two fixed flags.
     */
    public void openReport(int bindingAdapterPosition) {
      DrinkQualityReport report = ListUtils2.get(reports, bindingAdapterPosition);
      if (report == null) return;

      PdfViewActivity.start(
                getActivity(),
                report.title,
                report.fileUrl,
                report.fileName,
                false,
                true);
    }
  }

  /**
   * One report row; its container is the click target, so a tap anywhere on the row opens the
   * report.
   */
  public static class ReportHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public LinearLayoutCompat container;
    public AppCompatImageView icon;
    public AppCompatTextView title;

    public ReportHolder(View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.container);
      container.setOnClickListener(this);
      icon = itemView.findViewById(R.id.pic);
      title = itemView.findViewById(R.id.report_title);
    }

    public static AppCompatTextView getTitle(ReportHolder holder) {
      return holder.title;
    }

    public static ReportHolder create(ViewGroup parent) {
      return inflate(parent);
    }

    public static ReportHolder inflate(ViewGroup parent) {
      return new ReportHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_drink_report, parent, false));
    }

    @Override
    public void onClick(View v) {

      int viewId = v.getId();
      // getBindingAdapter returns null when the holder is not currently bound, so a tap on a
      // detached row does nothing.
      ReportAdapter adapter = (ReportAdapter) getBindingAdapter();
      if (adapter == null) return;

      if (R.id.container == viewId) {
        adapter.openReport(getBindingAdapterPosition());
      }

    }
  }

  /**
   * Holds the report screen's root, its list and the two placeholder stubs; each stub is set to
   * null after inflation, so it is inflated at most once.
   */
  public static class ReportLayoutHolder {

    public View root;
    public ViewStub noContentStub;
    public CustomNoContentView noContentView;
    public RecyclerView recyclerView;
    public ViewStub noNetworkStub;
    public CustomNoNetworkView noNetworkView;

    // Inflates the stub on first use; returns false once it has already been inflated.
    public final boolean inflateNoContent() {
      if (noContentStub == null) return false;
      View root = noContentStub.inflate();
      noContentStub = null;
      noContentView = root.findViewById(R.id.no_content_view);
      return true;
    }

    // Inflates the stub on first use; returns false once it has already been inflated.
    public final boolean inflateNoNetwork() {
      if (noNetworkStub == null) return false;
      View root = noNetworkStub.inflate();
      noNetworkStub = null;
      noNetworkView = root.findViewById(R.id.no_network_view);
      return true;
    }

    public static View getRoot(ReportLayoutHolder holder) {
      return holder.root;
    }

    public static RecyclerView getRecyclerView(ReportLayoutHolder holder) {
      return holder.recyclerView;
    }

    public static CustomNoNetworkView getNoNetworkView(ReportLayoutHolder holder) {
      return holder.noNetworkView;
    }

    public static boolean inflateNoContentOf(ReportLayoutHolder holder) {
      return holder.inflateNoContent();
    }

    public static CustomNoContentView getNoContentView(ReportLayoutHolder holder) {
      return holder.noContentView;
    }

    public static boolean inflateNoNetworkOf(ReportLayoutHolder holder) {
      return holder.inflateNoNetwork();
    }

    public ReportLayoutHolder(LayoutInflater inflater, ViewGroup parent) {
      // Inflates fragment_re_drink_report without attaching it; the fragment returns this root as
      // its view.
      this(inflater.inflate(R.layout.fragment_re_drink_report, parent, false));
    }

    public ReportLayoutHolder(View root) {
      this.root = root;

      noContentStub = root.findViewById(R.id.no_content_view_stub);
      recyclerView = root.findViewById(R.id.recycler_view);
      noNetworkStub = root.findViewById(R.id.no_network_view_stub);
    }
}
}
