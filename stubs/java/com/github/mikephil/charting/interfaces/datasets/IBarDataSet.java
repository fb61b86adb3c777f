// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a data set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Fill;

import java.util.List;

public interface IBarDataSet extends IDataSet<BarEntry> {
    List<Fill> getFills();

    /** Whether any bar of the set is a stack of several values. */
    boolean isStacked();
}
