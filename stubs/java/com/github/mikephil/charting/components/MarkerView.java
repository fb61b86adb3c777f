// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a view inflated from a layout and shown at a highlighted value. b(...) is the app's refresh with the index
// and the data sets.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;
import java.util.List;

public class MarkerView extends RelativeLayout implements IMarker {
    private WeakReference<Chart> chartView;
    private Entry lastEntry;
    private int lastIndex = -1;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    public void setChartView(Chart chart) {
        chartView = new WeakReference<>(chart);
    }

    public Chart getChartView() {
        return chartView == null ? null : chartView.get();
    }

    @Override
    public MPPointF getOffset() {
        // A new zero offset on every call; the library keeps one offset, which setOffset can
        // change.
        return new MPPointF(0, 0);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry is kept for getLastEntry; MPAndroidChart's refreshContent only measures and
        // lays out.
        lastEntry = e;
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Refresh for the value at selectIndex of the given data sets. */
    public void b(Entry e, Highlight highlight, int selectIndex, List<? extends IDataSet<? extends Entry>> dataSets) {
        lastIndex = selectIndex;
        refreshContent(e, highlight);
    }

    public Entry getLastEntry() { return lastEntry; }

    public int getLastIndex() { return lastIndex; }
}
