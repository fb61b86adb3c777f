// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): one slice of a pie, its value with a label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value) {
        super(0f, value);
    }

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }
}
