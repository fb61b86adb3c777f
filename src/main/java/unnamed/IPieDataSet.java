/*
 * Lists the values a pie chart renderer reads from one data set of PieEntry values: slice spacing,
 * selection shift, where value labels go and how their lines are styled, and colours.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public interface IPieDataSet extends IDataSet<PieEntry> {

    float getSliceSpace();

    boolean isUsingSliceColorAsValueColor();

    float getValueLineLength1();

    float getSelectionShift();

    float getValueLineOffset();

    float getValueLineWidth();

    boolean isValueLineVariableLength();

    int getValueTextColor();

    boolean isDrawingValues();

    PieDataSet.ValuePosition getXValuePosition();

    PieDataSet.ValuePosition getValuePosition();

    float getSelectedSliceOffset();

    /**
     * May return null, so callers must check it before unboxing it to an int colour.
     */
    @Nullable
    Integer getHighlightColor();
}
