// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): one bar, or a stack of values in one bar. k() and h() are the short names the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

public class BarEntry extends Entry {
    private float[] yVals;
    private Range[] ranges;
    private float negativeSum;
    private float positiveSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    /** A stacked bar: its y is the sum of vals. */
    public BarEntry(float x, float[] vals) {
        // A null vals fails in calcPosNegSum here, whereas MPAndroidChart leaves both sums at zero
        // and no ranges.
        super(x, sum(vals));
        this.yVals = vals;
        calcPosNegSum();
        calcRanges();
    }

    public float[] getYVals() { return yVals; }

    public boolean isStacked() { return yVals != null; }

    /** The span each stacked value covers: positive values pile up from 0, negative ones down from 0. */
    public Range[] getRanges() { return ranges; }

    public float getNegativeSum() { return negativeSum; }

    public float getPositiveSum() { return positiveSum; }

    /** The short name of getYVals. */
    public float[] k() { return getYVals(); }

    /** The short name of getNegativeSum. */
    public float h() { return getNegativeSum(); }

    private void calcPosNegSum() {
        float sumNeg = 0f;
        float sumPos = 0f;
        for (float f : yVals) {
            if (f <= 0f) sumNeg += Math.abs(f);
            else sumPos += f;
        }
        negativeSum = sumNeg;
        positiveSum = sumPos;
    }

    private void calcRanges() {
        ranges = new Range[yVals.length];
        float negRemain = -negativeSum;
        float posRemain = 0f;
        for (int i = 0; i < ranges.length; i++) {
            float value = yVals[i];
            if (value < 0) {
                ranges[i] = new Range(negRemain, negRemain - value);
                negRemain -= value;
            } else {
                ranges[i] = new Range(posRemain, posRemain + value);
                posRemain += value;
            }
        }
    }

    private static float sum(float[] vals) {
        float s = 0f;
        if (vals != null) {
            for (float f : vals) s += f;
        }
        return s;
    }
}
