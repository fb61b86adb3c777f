/*
 * Formats chart values as text with digit grouping and a fixed number of decimals, rebuilding the
 * pattern each time the decimal count is set.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class DecimalValueFormatter implements IValueFormatter {

    public int decimalPlaces;
    public DecimalFormat decimalFormat;

    public DecimalValueFormatter(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        // With 2 places the pattern is ###,###,###,##0.00, so 1234.5 prints as 1,234.50 with
        // English-style symbols; zero or negative places add no decimal point.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0)
                b.append(".");
            b.append("0");
        }
        decimalFormat = new DecimalFormat("###,###,###,##0" + b.toString());
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return decimalFormat.format(value);
    }
}
