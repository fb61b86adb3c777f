// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a labelled list of entries.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor();

    float getYMax();

    float getYMin();

    float getXMax();

    float getXMin();

    YAxis.AxisDependency getAxisDependency();

    /** The short name of getAxisDependency. */
    default YAxis.AxisDependency N() { return getAxisDependency(); }

    /** The entry nearest to xValue; of several at that x, the one nearest to closestToY. Null when empty. */
    T getEntryForXValue(float xValue, float closestToY);
}
