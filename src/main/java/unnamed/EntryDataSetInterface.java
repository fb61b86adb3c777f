package unnamed;

import com.github.mikephil.charting.data.Entry;

/**
 * Chart data set of Entry values that also supplies a highlight colour.
 */
public interface EntryDataSetInterface<T extends Entry> extends BaseDataSetInterface<T> {

    int getHighlightColor();
}
