// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the legend and its layout. Short names (G, H, N, i) are the ones the app calls.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendForm form = LegendForm.SQUARE;
    private boolean drawInside;
    private float xEntrySpace = 6f;
    private List<LegendEntry> custom = new ArrayList<>();
    private boolean isCustom;

    public LegendVerticalAlignment getVerticalAlignment() { return verticalAlignment; }

    public void setVerticalAlignment(LegendVerticalAlignment a) { verticalAlignment = a; }

    public LegendHorizontalAlignment getHorizontalAlignment() { return horizontalAlignment; }

    public void setHorizontalAlignment(LegendHorizontalAlignment a) { horizontalAlignment = a; }

    public LegendOrientation getOrientation() { return orientation; }

    public void setOrientation(LegendOrientation o) { orientation = o; }

    public LegendForm getForm() { return form; }

    public void setForm(LegendForm form) { this.form = form; }

    public boolean isDrawInsideEnabled() { return drawInside; }

    public void setDrawInside(boolean value) { drawInside = value; }

    public float getXEntrySpace() { return xEntrySpace; }

    public void setXEntrySpace(float space) { xEntrySpace = space; }

    /**
     * Empty until setCustom is called, because the entries are never built from the chart's data
     * sets here as they are in MPAndroidChart.
     */
    public List<LegendEntry> getEntries() { return custom; }

    public boolean isLegendCustom() { return isCustom; }

    public void setCustom(List<LegendEntry> entries) {
        custom = new ArrayList<>(entries);
        isCustom = true;
    }

    // The short names that the app calls.
    public void G(List<LegendEntry> entries) { setCustom(entries); }

    public void H(boolean value) { setDrawInside(value); }

    public void N(float yOffset) { setYOffset(yOffset); }

    public void i(float space) { setXEntrySpace(space); }
}
