// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): maps chart values to pixels and back. It holds no matrices, so values and pixels are the same numbers.
package com.github.mikephil.charting.utils;

public class Transformer {
    /** The pixel position of the value pair (x, y). */
    public MPPointD getPixelForValues(float x, float y) {
        return MPPointD.getInstance(x, y);
    }

    /** The value pair under the touched pixel (x, y). */
    public MPPointD getValuesByTouchPoint(float x, float y) {
        return MPPointD.getInstance(x, y);
    }
}
