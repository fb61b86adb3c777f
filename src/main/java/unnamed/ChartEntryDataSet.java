/*
 * Chart data-set interface over Entry values that adds a minimum value and access to a PieDataSet.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public interface ChartEntryDataSet extends IDataSet<Entry> {
    float getMinimumValue();
    PieDataSet getPieDataSet();

}
