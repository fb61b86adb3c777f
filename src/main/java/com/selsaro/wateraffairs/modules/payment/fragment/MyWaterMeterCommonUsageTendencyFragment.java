/*
 * Shows one water meter's usage for the current and the previous year as a grouped bar chart, with
 * owner, meter number, address and the yearly totals in a header. newInstance stores the meter in
 * the arguments, and createContentView builds the view holder that initData then needs. initData
 * picks a palette from the meter's system type, observes the view model's trend LiveData, requests
 * the trends and configures the chart. Results reach handleTrendsState and then updateSummary,
 * which fills the totals and units and either feeds both yearly value lists to setChartData or
 * hides the chart. The palette fields and suffix strings set in initData are shared state that the
 * legend and chart-data code read later.
 */
package com.selsaro.wateraffairs.modules.payment.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.utils.Fill;
import com.selsaro.wateraffairs.R;
import com.selsaro.wateraffairs.base.BaseFragment;
import com.selsaro.wateraffairs.global.application.MyApplication;
import com.selsaro.wateraffairs.modules.payment.model.MyWaterMeterListItemModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterTrendsModel;
import com.selsaro.wateraffairs.modules.payment.model.WaterTrendsValueModel;
import com.selsaro.wateraffairs.modules.payment.ui.custom.MyMarkerView;
import com.selsaro.wateraffairs.modules.payment.vm.MyWaterMeterTendencyViewModel;

import glong.libs.util.EventLiveData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import unnamed.ListUtils2;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.data.ChartData;

/**
 * <pre>
 *     desc   : 水表常用量趋势
 * </pre>
 */
public class MyWaterMeterCommonUsageTendencyFragment extends BaseFragment {
  private ViewHolder viewHolder;
  /**
   * Built in setupMarkerView; updateSummary sets its unit text, so it must exist before any trend
   * result is handled.
   */
  private MyMarkerView markerView;
  private MyWaterMeterListItemModel meterItem;
  private MyWaterMeterTendencyViewModel viewModel;
  /**
   * These three colours are assigned by the system-type branch in initData, and setupLegend and
   * setChartData read them, so both must run after that branch.
   */
  private int previousBarColor;
  private int previousFillTopColor;
  private int previousFillBottomColor;
  /**
   * Chosen with the palette in initData and set on the marker's image in setupMarkerView.
   */
  @DrawableRes private int markerIconResId;
  /**
   * Appended to a year number for the legend and data-set labels, e.g. the current year followed
   * by this suffix; unitSuffix is appended to x-axis labels.
   */
  private String yearSuffix;
  private String unitSuffix;

  public static BaseFragment newInstance(
      MyWaterMeterListItemModel meterItem) {
    MyWaterMeterCommonUsageTendencyFragment fragment =
        new MyWaterMeterCommonUsageTendencyFragment();
    // meterItem also travels in the arguments, so a copy that the system re-creates gets it too;
    // initData reads it without a null check, so it must be non-null.
    fragment.meterItem = meterItem;
    Bundle arguments = new Bundle();
    arguments.putSerializable("meterItem", meterItem);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public String getLogTag() {
    return MyApplication.appContext().getString(R.string.logger_view_model);
  }

  /**
   * viewHolder is dereferenced throughout, so createContentView must have run before this method.
   */
  @Override public void initData(Bundle savedInstanceState) {

    viewModel = getViewModel(MyWaterMeterTendencyViewModel.class);
    meterItem = (MyWaterMeterListItemModel) getArguments().getSerializable("meterItem");

    // A system type of exactly "1" selects the alternate palette, icon and marker background; any
    // other value, including null, takes the default branch.
    if ("1".equals(meterItem.getSystemType())) {
      final int primaryColor = getResources().getColor(R.color.primary1);
      viewHolder.headerLayout.setBackgroundColor(primaryColor);
      viewHolder.previousTotalText.setTextColor(primaryColor);
      Drawable drawable = getResources().getDrawable(R.drawable.app_water_icon1);
      // The bounds must be set here because setCompoundDrawables draws nothing for a drawable
      // without bounds, unlike the WithIntrinsicBounds variant.
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      viewHolder.previousTotalText.setCompoundDrawables(drawable, null, null, null);
      previousBarColor = getResources().getColor(R.color.component_common_bar_trend_new_bar2);
      previousFillTopColor =
          getResources().getColor(R.color.component_common_bar_trend_new_bar_fill_top2);
      previousFillBottomColor =
          getResources().getColor(R.color.component_common_bar_trend_new_bar_fill_bottom2);
      markerIconResId = R.drawable.ic_custom_newly_marker_bg2;
    } else {
      final int primaryColor = getResources().getColor(R.color.primary);
      viewHolder.headerLayout.setBackgroundColor(primaryColor);
      viewHolder.previousTotalText.setTextColor(primaryColor);
      Drawable drawable = getResources().getDrawable(R.drawable.app_water_icon);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      viewHolder.previousTotalText.setCompoundDrawables(drawable, null, null, null);
      previousBarColor = getResources().getColor(R.color.component_common_bar_trend_new_bar);
      previousFillTopColor =
          getResources().getColor(R.color.component_common_bar_trend_new_bar_fill_top);
      previousFillBottomColor =
          getResources().getColor(R.color.component_common_bar_trend_new_bar_fill_bottom);
      markerIconResId = R.drawable.ic_custom_newly_marker_bg;
    }

    viewHolder.ownerText.setText(meterItem.getRealOwner());
    viewHolder.meterNoText.setText(meterItem.getWaterMeterNo());
    viewHolder.addressText.setText(meterItem.getRealAddress());

    // handleTrendsState ends up using markerView and the chart, both of which setupChart below
    // prepares.
    viewModel.trendsLiveData.observe(this, this::handleTrendsState);

    viewModel.requestTendency(
        meterItem.getWaterMeterNo(),
        meterItem.getWaterCompanyId(),
        meterItem.getBusinessType(),
        meterItem.getSystemType());

    // Read before setupChart because setupLegend builds its labels from yearSuffix.
    yearSuffix = getString(R.string.biz_common_bar_trend_suffix_year);
    unitSuffix = getString(R.string.biz_common_bar_trend_suffix_unit);

    setupChart();
  }

  /**
   * A null or empty unit gives "", so the header format gets no unit part. The one special unit
   * string becomes "（m³）", and every other unit is wrapped unchanged in full-width parentheses.
   */
  private String formatUnit(String unit) {
    if (!TextUtils.isEmpty(unit)) {
      String temp;

      if ("立方米".equals(unit)) {
        temp = "（m³）";
      } else {
        if ("升".equals(unit)) {
          temp = "（" + unit + "）";
        } else {
          temp = "（" + unit + "）";
        }
      }
      unit = temp;
    } else {
      unit = "";
    }

    return unit;
  }

  /**
   * Only static look and the legend, marker and axes are set here; data arrives later through
   * setChartData.
   */
  private void setupChart() {

    viewHolder.chart.getDescription().setEnabled(false);

    // scaling can now only be done on x- and y-axis separately
    viewHolder.chart.setPinchZoom(false);

    viewHolder.chart.setDrawBarShadow(false);
    viewHolder.chart.setDrawGridBackground(false);

    viewHolder.chart.f(1500);

    setupLegend();
    setupMarkerView();
    setupXAxis();
    setupYAxis();
  }

  /**
   * Builds one entry per element of the current-year list, pairing it with the same index of the
   * previous-year list. Bars sit at x = i + 1, so twelve values occupy x 1 to 12 and x 0 stays
   * free.
   */
  private void setChartData(
      List<WaterTrendsValueModel> valueModelList, List<WaterTrendsValueModel> prevValueModelList) {

    // Fixed at twelve groups for the axis range, whatever the list lengths are.
    int count = 12;

    ArrayList<BarEntry> values1 = new ArrayList<>();
    ArrayList<BarEntry> values2 = new ArrayList<>();

    // Previous-year values past the current list's length are dropped. When the previous list is
    // shorter, a null from getOrNull becomes a zero-height bar.
    for (int i = 0; i < valueModelList.size(); i++) {
      WaterTrendsValueModel valueModel = ListUtils2.getOrNull(valueModelList, i);
      float val = (valueModel != null) ? valueModel.getWaterQuantity() : 0f;
      values1.add(new BarEntry(i + 1, val));

      valueModel = ListUtils2.getOrNull(prevValueModelList, i);
      val = (valueModel != null) ? valueModel.getWaterQuantity() : 0f;
      values2.add(new BarEntry(i + 1, val));
    }

    // An existing chart has its two data sets replaced in place. Index 0 is the current year and
    // index 1 the previous one, and their labels keep the year computed when they were first
    // built.
    if (viewHolder.chart.getData() != null && viewHolder.chart.getData().getDataSetCount() > 0) {
      DataSet set1 =
          (BarDataSet) viewHolder.chart.getData().getDataSetByIndex(0);
      DataSet set2 =
          (BarDataSet) viewHolder.chart.getData().getDataSetByIndex(1);
      set1.Z0(values1);
      set2.Z0(values2);
      viewHolder.chart.getData().notifyDataChanged();
      viewHolder.chart.t();
    } else {
      // The fills pair these colours as written: set1 gets butter_banana with deep_orange, and
      // set2 gets the previous-year bottom colour with the previous-year top colour.
      int currentFillTopColor = ContextCompat.getColor(getContext(), R.color.butter_banana);
      int currentFillBottomColor = this.previousFillBottomColor;

      int prevFillTopColor = ContextCompat.getColor(getContext(), R.color.deep_orange);
      int prevFillBottomColor = this.previousFillTopColor;

      List<Fill> fillList1 = new ArrayList<>();
      fillList1.add(new Fill(currentFillTopColor, prevFillTopColor));

      List<Fill> fillList2 = new ArrayList<>();
      fillList2.add(new Fill(currentFillBottomColor, prevFillBottomColor));

      BarDataSet set1;
      BarDataSet set2;

      // The year labels come from the device calendar, not from the response, so they match the
      // legend built in setupLegend.
      int currentYear = Calendar.getInstance().get(Calendar.YEAR);
      set1 = new BarDataSet(values1, currentYear + yearSuffix);
      set1.setFills(fillList1);
      set1.setColor(ContextCompat.getColor(getContext(), android.R.color.holo_orange_light));

      set2 = new BarDataSet(values2, currentYear - 1 + yearSuffix);
      set2.setColor(previousBarColor);
      set2.setFills(fillList2);

      // Values over bars are hidden. The formatter rounds to zero decimals if value drawing is
      // later switched on.
      ChartData<IBarDataSet> dataSets = new BarData(set1, set2);
      ((BarData) dataSets).setDrawValues(false);
      ((BarData) dataSets).setValueFormatter(new DefaultValueFormatter(0));

      viewHolder.chart.setData((BarData) dataSets);
      // Scaling stays disabled once data is present, alongside the pinch-zoom setting in
      // setupChart.
      viewHolder.chart.setScaleEnabled(false);
    }

    // specify the width each bar should have
    final BarData data = viewHolder.chart.getBarData();
    data.setBarWidth(0.3f);
    // restrict the x-axis range
    float groupSpace = data.getGroupWidth(0.3f, 0.05f);

    // getGroupWidth returns two sets times (0.3 bar + 0.05 space) plus 0.3 group space, which is
    // 1.0. With twelve groups this passes 1.0 × 12 + 0.5 = 12.5.
    viewHolder.chart.getXAxis().G((groupSpace * count) + 0.5f);
    // It passes 0.5 with the same 0.3 and 0.05 used for the group width above, so change these
    // together.
    viewHolder.chart.T(0.5f, 0.3f, 0.05f);

    viewHolder.chart.setExtraLeftOffset(10);

    // redraw
    viewHolder.chart.invalidate();
  }

  /**
   * Uses two fixed entries instead of labels derived from the data sets. Their colours mirror
   * set1's orange and deep_orange/butter_banana fills and set2's previous-year colours, so edits
   * to either place must be repeated in the other.
   */
  private void setupLegend() {

    Legend l = viewHolder.chart.getLegend();
    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
    l.H(false);

    l.i(20f);
    l.N(0f);

    l.setTextColor(ContextCompat.getColor(getContext(), R.color.biz_common_view_text_name));

    l.setForm(Legend.LegendForm.SQUARE);

    List<LegendEntry> entryList = new ArrayList<>();
    LegendEntry legendEntry;

    legendEntry = new LegendEntry();
    legendEntry.formColor = ContextCompat.getColor(getContext(), android.R.color.holo_orange_light);
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    legendEntry.label = currentYear + yearSuffix;
    legendEntry.formSize = 16f;
    legendEntry.g = ContextCompat.getColor(getContext(), R.color.deep_orange);
    legendEntry.h = ContextCompat.getColor(getContext(), R.color.butter_banana);

    entryList.add(legendEntry);
    legendEntry = new LegendEntry();
    legendEntry.formColor = previousBarColor;
    legendEntry.label = currentYear - 1 + yearSuffix;
    legendEntry.formSize = 16f;
    legendEntry.g = previousFillTopColor;
    legendEntry.h = previousFillBottomColor;

    entryList.add(legendEntry);

    l.G(entryList);
  }

  /**
   * Needs markerIconResId from initData, and the chart must already be bound in the view holder.
   */
  private void setupMarkerView() {
    // "highlight" the marker view when a value has been selected
    markerView = new MyMarkerView(getContext(), R.layout.item_my_bar_marker_view);
    ((ImageView) markerView.findViewById(R.id.rootView)).setImageResource(markerIconResId);
    // set the marker to the chart
    markerView.setChartView(viewHolder.chart);
    viewHolder.chart.setMarker(markerView);
  }

  private void setupXAxis() {

    XAxis xAxis = viewHolder.chart.getXAxis();
    xAxis.L(1f);
    xAxis.I(false);
    xAxis.K(false);
    xAxis.J(false);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.T(true);
    xAxis.M(12);
    xAxis.H(0.f);
    // Bars start at x 1, so the label at 0 is blanked. Other values are truncated to int, e.g. 5.0
    // gives "5" plus unitSuffix and 2.7 gives "2" plus the suffix.
    xAxis.setValueFormatter(new ValueFormatter() {
      @Override
      public String getAxisLabel(float value, AxisBase axis) {
        // 隐藏0月
        if (value == 0) return "";
        return (int) value + unitSuffix;
      }
    });
  }

  private void setupYAxis() {
    // The right axis is disabled at the end of this method, so the left one carries every value
    // label.
    YAxis leftAxis = viewHolder.chart.getAxisLeft();
    leftAxis.setValueFormatter(new DefaultValueFormatter(0));
    leftAxis.K(false);
    leftAxis.J(false);
    leftAxis.h0(0);
    leftAxis.H(0f);
    leftAxis.setValueFormatter(new ValueFormatter() {
      @Override
      public String getAxisLabel(float value, AxisBase axis) {
        // 隐藏标签
        return null;
      }
    });
    // Decides from the float's string form, e.g. 2.5 gives "2.5" and one decimal. Both 3.0 and
    // 1.05 have a first decimal of 0, so they print as integers: "3" and "1".
    leftAxis.setValueFormatter(new ValueFormatter() {
      final DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
      final DecimalFormat integerFormat = new DecimalFormat("#");

      @Override
      public String getAxisLabel(float value, AxisBase axis) {
        String rawValue = value + "";
        int decimalDigits = 0;
        boolean decimalHasZero = false;

        if (rawValue.contains(".")) {
          int decimalPointIndex = rawValue.indexOf(".");
          // Counts every character after the point, so "2.5" gives 1. Only a count below 1 or a
          // first decimal of zero selects the integer format.
          decimalDigits = rawValue.length() - (decimalPointIndex + 1);
          try {
            String firstDecimal = rawValue.substring(decimalPointIndex + 1, decimalPointIndex + 2);
            decimalHasZero = "0".equals(firstDecimal);
          } catch (Exception e) {
            // no digit after the decimal point
          }
        }
        if (decimalDigits < 1 || decimalHasZero) {
          return integerFormat.format(value);
        } else {
          return oneDecimalFormat.format(value);
        }
      }
    });
    YAxis rightAxis = viewHolder.chart.getAxisRight();
    rightAxis.setEnabled(false);
  }

  /**
   * The message is read from parameter 0 before the switch and cast to String. It is used only for
   * the two error types, and any other state type is ignored.
   */
  private void handleTrendsState(EventLiveData.EventData<List<WaterTrendsModel>> state) {
    String msg = (String) state.getParam(0);
    switch (state.getType()) {
      case REFRESH:
        updateSummary(state.getData());
        break;
      case ERROR_CONTENT:
      case ERROR_NETWORK:
        showToast(msg);
        break;
      default:
        break;
    }
  }

  /**
   * Expects the current year at index 0 and the previous year at index 1. A list with fewer than
   * two items leaves the header and chart as they were, and a null item leaves its header text
   * unchanged with an empty value list.
   */
  private void updateSummary(List<WaterTrendsModel> trendsModels) {

    List<WaterTrendsValueModel> valueModels1 = new ArrayList<>();
    List<WaterTrendsValueModel> valueModels2 = new ArrayList<>();

    if (trendsModels.size() >= 2) {

      int total1 = 0;

      WaterTrendsModel model = trendsModels.get(0);
      if (model != null) {
        viewHolder.currentTotalText.setText(model.getTotalWaterQuantity() + "");
        valueModels1 = ListUtils2.appendAll(valueModels1, model.getWaterTrendsValueList());
        total1 = model.getTotalWaterQuantity();
        String unit = formatUnit(model.getUnit());
        viewHolder.currentLabelText.setText(getString(R.string.biz_bar_trend_header_format, unit));
        // The previous-year branch below calls setUnit again, so the marker ends up showing the
        // second model's unit when that model is present.
        markerView.setUnit(unit);
      }

      int total2 = 0;

      model = trendsModels.get(1);
      if (model != null) {
        viewHolder.previousTotalText.setText(model.getTotalWaterQuantity() + "");
        valueModels2 = ListUtils2.appendAll(valueModels2, model.getWaterTrendsValueList());
        total2 = model.getTotalWaterQuantity();
        String unit = formatUnit(model.getUnit());
        viewHolder.previousLabelText.setText(getString(R.string.biz_bar_trend_prev_total_format, unit));
        markerView.setUnit(unit);
      }

      // The chart is hidden only when both totals are zero. A null model counts as zero, so one
      // null and one zero total also hide it.
      if (total1 == 0 && total2 == 0) {
        viewHolder.chart.setVisibility(View.GONE);
      } else {
        viewHolder.chart.setVisibility(View.VISIBLE);
        setChartData(valueModels1, valueModels2);
      }
    }
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup parentView) {
    // Set before the holder is created, and the holder then looks up every view itself.
    bindViewsEnabled = false;
    viewHolder = new ViewHolder(inflater, parentView);
    return viewHolder.getRootView();
  }

  /**
   * Holds the inflated layout and the views that initData, updateSummary and setChartData write
   * to, looked up once by id.
   */
  private static class ViewHolder {

    private View rootView;

    private BarChart chart;

    private ConstraintLayout headerLayout;

    private AppCompatTextView currentTotalText;
    private AppCompatTextView currentLabelText;

    private AppCompatTextView previousTotalText;
    private AppCompatTextView previousLabelText;

    private AppCompatTextView ownerText;
    private AppCompatTextView meterNoText;
    private AppCompatTextView addressText;

    private ViewHolder(LayoutInflater inflater, ViewGroup listContainer) {
      // The view is inflated without attaching to the container; the returned root is attached by
      // the caller of createContentView.
      this(inflater.inflate(R.layout.fragment_my_bar_trend, listContainer, false /* attachToRoot */));
    }

    private ViewHolder(View view) {
      rootView = view;
      //header
      headerLayout = (ConstraintLayout) view.findViewById(R.id.headerLayout);
      ownerText = (AppCompatTextView) view.findViewById(R.id.ownerText);
      meterNoText = (AppCompatTextView) view.findViewById(R.id.meterNoText);
      addressText = (AppCompatTextView) view.findViewById(R.id.addressText);
      currentTotalText = (AppCompatTextView) view.findViewById(R.id.currentTotalText);
      currentLabelText = (AppCompatTextView) view.findViewById(R.id.currentLabelText);
      previousTotalText = (AppCompatTextView) view.findViewById(R.id.previousTotalText);
      previousLabelText = (AppCompatTextView) view.findViewById(R.id.previousLabelText);
      //chart
      chart = (BarChart) view.findViewById(R.id.barChart);
    }

    public View getRootView() {
      return rootView;
    }
  }
}
