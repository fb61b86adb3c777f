/*
 * Fills the bar buffer with one rectangle per non-stacked entry, or one per stacked value, scaled
 * by the animation phases. Stacked positive values pile upward from zero, and negative values pile
 * from the negated e.h(). reset() runs once after all entries.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarDataSet;

public class StackedBarRenderer extends BarRenderer {

    public StackedBarRenderer(int initialCapacity, int growSize, boolean useHwWh) {
        super(initialCapacity, growSize, useHwWh);
    }

    @Override
    public void feed(BarDataSet dataSet) {
        // The entry count is scaled by phaseX: with 10 entries and phaseX 0.55, the loop covers
        // indices 0 to 5, since i must stay below 5.5.
        float bufferSize = dataSet.getEntryCount() * phaseX;
        final float halfBarWidth = barWidth / 2f;
        for (int i = 0; i < bufferSize; i += 1) {
            BarEntry e = dataSet.getEntryForIndex(i);
            if (e == null) continue;
            float x = e.f();
            float y = e.c();

            // stacked entry: one bar per stacked value
            final float[] vals = e.k();
            if (containsStacks && (vals != null)) {
                float negY = -e.h();
                float posY = 0f;

                // With values {3, -2, 4} and e.h() of 2, the bars span 0..3, then -2..0, then
                // 3..7: positives grow from posY and negatives from negY.
                for (float value : vals) {
                    float yStart;
                    float yEnd;

                    if (value >= 0.0f) {
                        yStart = posY;
                        yEnd = posY + value;
                        posY = yEnd;
                    } else {
                        yStart = negY;
                        yEnd = negY + Math.abs(value);
                        negY = yEnd;
                    }
                    float mlleft = x - halfBarWidth;
                    float mlright = x + halfBarWidth;
                    float from;
                    float to;
                    // When inverted, from takes the larger end and to the smaller; otherwise it is
                    // the other way round.
                    if (inverted) {
                        from = yStart >= yEnd ? yStart : yEnd;
                        to = yStart <= yEnd ? yStart : yEnd;
                    } else {
                        from = yStart <= yEnd ? yStart : yEnd;
                        to = yStart >= yEnd ? yStart : yEnd;
                    }
                    // Both ends are scaled by phaseY here, unlike in the single-bar branch below.
                    addBar(from * phaseY, mlright, to * phaseY, mlleft);
                }
            } else {
                float mQLeft = x - halfBarWidth;
                float mlright = x + halfBarWidth;
                float from;
                float to;
                if (inverted) {
                    from = y >= 0 ? y : 0;
                    to = y <= 0 ? y : 0;
                } else {
                    from = y <= 0 ? y : 0;
                    to = y >= 0 ? y : 0;
                }

                // When not inverted, only the end away from zero is scaled. For y = 8, from is 0
                // and to is 8 * phaseY; for y = -8, from is -8 * phaseY and to is 0.
                if (to > 0) {
                    to *= phaseY;
                } else {
                    from *= phaseY;
                }

                addBar(from, mlright, to, mQLeft);
            }
        }
        reset();
    }
}
