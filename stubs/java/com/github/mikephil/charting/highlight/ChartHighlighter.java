// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): finds the entry nearest to a touch, over all data sets of the chart.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;

public class ChartHighlighter<T extends BarLineScatterCandleBubbleDataProvider> {
    protected T mChart;

    public ChartHighlighter(T chart) {
        this.mChart = chart;
    }

    /** The highlight of the entry whose pixel position lies nearest to the touch, or null without data. */
    public Highlight getHighlight(float x, float y) {
        // Every entry of every data set is scored by its pixel distance to the touch, with no
        // limit, and the first of equal distances wins. The library instead first picks the x
        // value nearest to the touch and returns null when the nearest entry lies farther than the
        // chart's max highlight distance.
        ChartData<?> data = getData();
        if (data == null) {
            return null;
        }
        Highlight closest = null;
        float minDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                MPPointD pixels = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
                float distance = getDistance(x, y, (float) pixels.x, (float) pixels.y);
                MPPointD.recycleInstance(pixels);
                if (distance < minDistance) {
                    minDistance = distance;
                    closest = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return closest;
    }

    /** The values under the touched pixel, on the left axis. */
    protected MPPointD getValsForTouch(float x, float y) {
        return mChart.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y);
    }

    protected float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    protected ChartData<?> getData() {
        return mChart.getData();
    }
}
