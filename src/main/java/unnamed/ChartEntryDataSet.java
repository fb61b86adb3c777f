package unnamed;

import com.github.mikephil.charting.data.Entry;

/**
 * Entry data set that also exposes a minimum value and a PieDataSet.
 */
public interface ChartEntryDataSet extends ValueDataSet<Entry> {
    float getMinimumValue();
    PieDataSet getPieDataSet();

}
