// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a data set of bars with their fills.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Fill;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private List<Fill> fills = new ArrayList<>();

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public List<Fill> getFills() { return fills; }

    /**
     * Any entry with a value array counts, even an array of length one, whereas MPAndroidChart
     * needs a stack size of at least two.
     */
    @Override
    public boolean isStacked() {
        for (BarEntry e : mEntries) {
            if (e.isStacked()) return true;
        }
        return false;
    }

    public void setFills(List<Fill> fills) { this.fills = fills == null ? new ArrayList<>() : fills; }
}
