/*
 * Charting data set interface extended with a highlight colour getter.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public interface EntryDataSetInterface<T extends Entry> extends IDataSet<T> {

    int getHighlightColor();
}
