// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): its buffer.BarBuffer under the name the code calls: the corner points of the bars of one data set, four floats a bar (left, top, right, bottom).
package unnamed;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarRenderer {
    public final float[] buffer;
    public int index;
    public float phaseX = 1f;
    public float phaseY = 1f;
    public int dataSetIndex;
    public int dataSetCount;
    public boolean containsStacks;
    public boolean inverted;
    public float barWidth = 1f;

    /** size is the number of floats, four for each bar. */
    public BarRenderer(int size, int dataSetCount, boolean containsStacks) {
        this.buffer = new float[size];
        this.dataSetCount = dataSetCount;
        this.containsStacks = containsStacks;
    }

    public void setBarWidth(float barWidth) { this.barWidth = barWidth; }

    public void setDataSet(int index) { this.dataSetIndex = index; }

    public void setInverted(boolean inverted) { this.inverted = inverted; }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public int size() { return buffer.length; }

    public void reset() { index = 0; }

    public void addBar(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    /** Vertical bars: x spans the bar width, y goes from 0 (or the stack below) to the value. */
    public void feed(BarDataSet dataSet) {
        float size = dataSet.getEntryCount() * phaseX;
        float barWidthHalf = barWidth / 2f;
        for (int i = 0; i < size; i++) {
            BarEntry e = dataSet.getEntryForIndex(i);
            if (e == null) continue;
            float x = e.getX();
            float left = x - barWidthHalf;
            float right = x + barWidthHalf;
            float[] vals = e.getYVals();
            if (!containsStacks || vals == null) {
                float y = e.getY();
                float bottom;
                float top;
                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }
                if (top > 0) top *= phaseY;
                else bottom *= phaseY;
                addBar(left, top, right, bottom);
            } else {
                float posY = 0f;
                float negY = -e.getNegativeSum();
                for (float value : vals) {
                    float y;
                    float yStart;
                    // A zero value stacks at posY here. The library puts a zero-height bar at 0
                    // when posY or negY is still 0.
                    if (value >= 0f) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }
                    float top;
                    float bottom;
                    if (inverted) {
                        bottom = y >= yStart ? y : yStart;
                        top = y <= yStart ? y : yStart;
                    } else {
                        top = y >= yStart ? y : yStart;
                        bottom = y <= yStart ? y : yStart;
                    }
                    addBar(left, top * phaseY, right, bottom * phaseY);
                }
            }
        }
        reset();
    }
}
