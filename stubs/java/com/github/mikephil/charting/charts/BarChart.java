// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a bar chart that draws its bars plainly, each set in its colour. T(...) is the app's name for groupBars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() { return mData; }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }

    public boolean isDrawBarShadowEnabled() { return drawBarShadow; }

    /** Puts the bars of the same index of all sets side by side, group after group, from fromX on. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) {
            throw new RuntimeException("You need to set data for the chart before grouping bars.");
        }
        float barWidth = mData.getBarWidth();
        float groupWidth = mData.getGroupWidth(groupSpace, barSpace);
        int maxCount = 0;
        for (IBarDataSet set : mData.getDataSets()) {
            maxCount = Math.max(maxCount, set.getEntryCount());
        }
        for (int i = 0; i < maxCount; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : mData.getDataSets()) {
                x += barSpace / 2f;
                if (i < set.getEntryCount()) {
                    BarEntry e = set.getEntryForIndex(i);
                    if (e != null) {
                        e.setX(x + barWidth / 2f);
                    }
                }
                x += barWidth + barSpace / 2f;
            }
        }
        notifyDataSetChanged();
    }

    /** The short name of groupBars. */
    public void T(float fromX, float groupSpace, float barSpace) { groupBars(fromX, groupSpace, barSpace); }

    /**
     * Here only plain rectangles are drawn, one colour per data set, from the bottom edge up to a
     * height scaled so that the largest y fills the view; drawBarShadow is stored but never read.
     * MPAndroidChart also draws axes, grid lines, labels, the legend, values, shadows and stacked
     * segments.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        float xMin = mXAxis.getAxisMinimum() != null ? mXAxis.getAxisMinimum() : Float.MAX_VALUE;
        float xMax = mXAxis.getAxisMaximum() != null ? mXAxis.getAxisMaximum() : -Float.MAX_VALUE;
        for (IBarDataSet set : mData.getDataSets()) {
            if (mXAxis.getAxisMinimum() == null) xMin = Math.min(xMin, set.getXMin() - 1);
            if (mXAxis.getAxisMaximum() == null) xMax = Math.max(xMax, set.getXMax() + 1);
        }
        float yMax = Math.max(mData.getYMax(), 1f);
        float left = getPaddingLeft() + mExtraLeftOffset;
        float width = getWidth() - getPaddingRight() - left;
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - getPaddingTop();
        if (width <= 0 || height <= 0 || xMax <= xMin) {
            return;
        }
        float unit = width / (xMax - xMin);
        float half = mData.getBarWidth() * unit / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = left + (e.getX() - xMin) * unit;
                float top = bottom - e.getY() / yMax * height;
                canvas.drawRect(cx - half, top, cx + half, bottom, paint);
            }
        }
    }
}
