// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): one value at an x position.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;
    private Object data;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }

    public void setX(float x) { this.x = x; }

    public float getY() { return y; }

    public void setY(float y) { this.y = y; }

    /** The value; the same as getY(). */
    public float getValue() { return y; }

    /** The short name of getX. */
    public float f() { return getX(); }

    /** The short name of getY. */
    public float c() { return getY(); }

    public Object getData() { return data; }

    public void setData(Object data) { this.data = data; }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
