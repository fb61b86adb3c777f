// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a data set of scatter points.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends IDataSet<Entry> {
}
