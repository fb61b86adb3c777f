// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a bar chart, as its highlighter sees it. a(...) is the short name of getTransformer that the app calls.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarDataProvider extends BarLineScatterCandleBubbleDataProvider {
    BarData getBarData();

    /** The short name of getTransformer. */
    default Transformer a(YAxis.AxisDependency axis) {
        return getTransformer(axis);
    }
}
