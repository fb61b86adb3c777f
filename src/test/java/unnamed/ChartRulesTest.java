/*
 * Plain JUnit tests, with no Android runner, cover three chart parts: StackedBarRenderer's
 * rectangle buffer, BarHighlighter's choice of bar and stack, and DecimalValueFormatter's text.
 * The renderer is fed a BarDataSet, and each bar or stack value then fills four floats of its
 * buffer as left, top, right, bottom. The highlighter tests build a BarDataProvider over BarData
 * and touch at chart values. The default locale is set to US before each test and restored after
 * it, so the formatter's grouping and decimal marks are fixed.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.Transformer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The chart rules of the first commit: the horizontal stacked bar buffer, the x-only bar
 * highlighter and the fixed-decimals value formatter.
 */
public class ChartRulesTest {
    /**
     * Holds the default locale found before the test so restoreLocale can put it back.
     */
    private Locale locale;

    @Before
    public void usLocale() {
        locale = Locale.getDefault();
        // US gives "," for grouping and "." for decimals, the marks the formatter test expects.
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Arrays.asList alone is fixed-size, so the entries are copied into an ArrayList for the data
     * set.
     */
    private static BarDataSet bars(BarEntry... entries) {
        return new BarDataSet(new ArrayList<>(Arrays.asList(entries)), "bars");
    }

    @Test
    public void plainBarSpansZeroToValueAcrossTheBarWidthAndScalesOnlyItsFarEnd() {
        // A buffer of 8 floats holds two bars of four floats each; the false third argument is the
        // one the no-stack test also uses.
        StackedBarRenderer r = new StackedBarRenderer(8, 1, false);
        r.setBarWidth(2f);
        r.setPhases(1f, 0.5f);
        // Half of the width of 2 is 1. For (5, 6) the far end is 6 × 0.5 = 3, giving 0, 6, 3, 4.
        // For (9, -4) the far end is -2, so the smaller end comes first: -2, 10, 0, 8.
        r.feed(bars(new BarEntry(5f, 6f), new BarEntry(9f, -4f)));
        // (left, top, right, bottom) = (from, x + half, to, x - half); the far end gets phaseY.
        assertArrayEquals(new float[] {0f, 6f, 3f, 4f, -2f, 10f, 0f, 8f}, r.buffer, 0f);
        // The write index is back at 0 after feeding, so the next feed starts at the buffer's
        // beginning.
        assertEquals("feed resets the write index", 0, r.index);
    }

    @Test
    public void invertedPlainBarPutsTheLargerEndFirst() {
        StackedBarRenderer r = new StackedBarRenderer(4, 1, false);
        r.setInverted(true);
        // With the default width, half is 0.5 and phases stay at 1, so (1, 3) spans 0 to 3.
        // Inverted, it is written as 3, 1.5, 0, 0.5, with the larger end on the left.
        r.feed(bars(new BarEntry(1f, 3f)));
        assertArrayEquals(new float[] {3f, 1.5f, 0f, 0.5f}, r.buffer, 0f);
    }

    @Test
    public void stackedValuesPileUpPerSignAndAreAllScaled() {
        StackedBarRenderer r = new StackedBarRenderer(12, 1, true);
        r.setPhases(1f, 0.5f);
        // Positives pile from 0 (0..3, then 3..7) and negatives from 0 downward (-2..0). Each
        // range is then halved by phaseY, giving 0..1.5, -1..0 and 1.5..3.5, in the order the
        // values are given.
        r.feed(bars(new BarEntry(0f, new float[] {3f, -2f, 4f})));
        assertArrayEquals(new float[] {
                0f, 0.5f, 1.5f, -0.5f,   // 0..3
                -1f, 0.5f, 0f, -0.5f,    // -2..0
                1.5f, 0.5f, 3.5f, -0.5f  // 3..7
        }, r.buffer, 0f);
    }

    @Test
    public void stackedEntryIsOneBarOfItsSumWhenTheRendererHasNoStacks() {
        StackedBarRenderer r = new StackedBarRenderer(8, 1, false);
        // Without stacks the entry draws one bar of its sum, 3 + 4 = 7, and the second bar's four
        // slots stay 0.
        r.feed(bars(new BarEntry(0f, new float[] {3f, 4f})));
        assertArrayEquals(new float[] {0f, 0.5f, 7f, -0.5f, 0f, 0f, 0f, 0f}, r.buffer, 0f);
    }

    @Test
    public void fractionalPhaseXFeedsEntriesUpToTheRoundedUpCount() {
        BarEntry[] entries = new BarEntry[10];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new BarEntry(i, 1f);
        }
        StackedBarRenderer r = new StackedBarRenderer(40, 1, false);
        // 10 entries × 0.55 = 5.5, which rounds up to 6, so entries 0 to 5 are fed.
        r.setPhases(0.55f, 1f);
        r.feed(bars(entries));
        // Six bars (indices 0..5) are written; the seventh slot stays empty.
        assertEquals(1f, r.buffer[5 * 4 + 2], 0f);
        assertEquals(0f, r.buffer[6 * 4 + 2], 0f);
    }

    /**
     * Both axes get the same Transformer, built with no arguments; the highlight test then touches
     * at chart values, such as x 1.9.
     */
    private static BarDataProvider chart(BarData data) {
        Transformer identity = new Transformer();
        return new BarDataProvider() {
            @Override
            public BarData getBarData() {
                return data;
            }

            @Override
            public Transformer getTransformer(YAxis.AxisDependency axis) {
                return identity;
            }

            @Override
            public ChartData<?> getData() {
                return data;
            }
        };
    }

    @Test
    public void highlightPicksTheBarNearestInXWhateverTheTouchHeight() {
        // Two bars: x 1 with height 450 and x 2 with height 0.
        BarData data = new BarData(bars(new BarEntry(1f, 450f), new BarEntry(2f, 0f)));
        BarHighlighter highlighter = new BarHighlighter(chart(data));
        // Straight-line distance would pick the tall bar at x=1; only the x gap counts here.
        Highlight high = highlighter.getHighlight(1.9f, 500f);
        assertEquals(2f, high.getX(), 0f);
        assertEquals(0, high.getDataSetIndex());
        // From x 0 to x -3 the distance is 3; the y values 0 and 100 add nothing.
        assertEquals(3f, highlighter.getDistance(0f, 0f, -3f, 100f), 0f);
    }

    @Test
    public void touchPointRefinementBranches() {
        // A null provider is enough here, because none of the branches below, except the stacked
        // one, reads it.
        BarHighlighter highlighter = new BarHighlighter(null);
        Highlight high = new Highlight(1f, 2f, 0);
        // An empty data set has no entry at x 1, so the result is null.
        assertNull("no entry at this x", highlighter.getHighlightByTouchPoint(high, bars(), 1f, 2f));
        assertSame("a plain bar keeps the highlight", high,
                highlighter.getHighlightByTouchPoint(high, bars(new BarEntry(1f, 2f)), 1f, 2f));
        assertNull("a stack without values has no range",
                highlighter.getHighlightByTouchPoint(high, bars(new BarEntry(1f, new float[0])), 1f, 2f));
        // A touch at height 5 on a stack of 3 and 4 lies in the second value's range, 3 to 7.
        BarDataSet stack = bars(new BarEntry(1f, new float[] {3f, 4f}));
        // The stacked case needs a real provider, built from the same data set.
        Highlight stacked = new BarHighlighter(chart(new BarData(stack))).getHighlightByTouchPoint(high, stack, 1f, 5f);
        assertEquals(1, stacked.getStackIndex());
        assertEquals(7f, stacked.getY(), 0f);
    }

    @Test
    public void closestStackIndexIsZeroWithoutRanges() {
        BarHighlighter highlighter = new BarHighlighter(null);
        // Both null and empty range arrays fall back to stack index 0.
        assertEquals(0, highlighter.getClosestHighlightIndex(null, 5f));
        assertEquals(0, highlighter.getClosestHighlightIndex(new Range[0], 5f));
    }

    @Test
    public void formatterGroupsThousandsAndPadsToTheGivenDecimals() {
        DecimalValueFormatter f = new DecimalValueFormatter(2);
        // Two places pad 1234.5 to "1,234.50".
        assertEquals("1,234.50", f.getFormattedValue(1234.5f, null, 0, null));
        f.setDecimalPlaces(0);
        // At 0 places 1234.6 rounds to 1235, and the text shows no decimal point.
        assertEquals("no decimal point at 0 places", "1,235", f.getFormattedValue(1234.6f, null, 0, null));
    }
}
