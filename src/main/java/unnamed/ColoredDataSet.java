/*
 * Base chart data set holding a mutable highlight color that defaults to rgb(255, 187, 115);
 * getHighlightColor returns it and setHighlightColor replaces it.
 */
package unnamed;

import android.graphics.Color;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public abstract class ColoredDataSet<T extends Entry> extends DataSet<T> implements EntryDataSetInterface<T> {
    /**
     * Public and non-final, so callers can also change it directly without the setter.
     */
    public int color = Color.rgb(255, 187, 115);

    /**
     * Creates a new DataSet with the given entries and label.
     */
    public ColoredDataSet(List<T> yVals, String label) {
        super(yVals, label);
    }

    @Override
    public int getHighlightColor() {
        return color;
    }

    public void setHighlightColor(int color) {
        this.color = color;
    }
}
