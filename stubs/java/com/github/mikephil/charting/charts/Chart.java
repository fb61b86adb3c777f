// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a chart view that keeps its data (a test can read it), legend, description and marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected IMarker mMarker;
    protected float mExtraLeftOffset;
    protected int mAnimationMillis;

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Has an empty body, so child views are never laid out, whereas MPAndroidChart lays each child
     * out over the chart's bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Only asks for a redraw, whereas MPAndroidChart recalculates the data range, axes, legend and
     * offsets here.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** The short name of notifyDataSetChanged. */
    public void t() { notifyDataSetChanged(); }

    public void clear() {
        mData = null;
        invalidate();
    }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public XAxis getXAxis() { return mXAxis; }

    public IMarker getMarker() { return mMarker; }

    public void setMarker(IMarker marker) { mMarker = marker; }

    public void setExtraLeftOffset(float offset) { mExtraLeftOffset = offset; }

    /** No animation here: the chart is drawn at once. */
    public void animateY(int durationMillis) {
        mAnimationMillis = durationMillis;
        invalidate();
    }

    /** The short name of animateY. */
    public void f(int durationMillis) { animateY(durationMillis); }
}
