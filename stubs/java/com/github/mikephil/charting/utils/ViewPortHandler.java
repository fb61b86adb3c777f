// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the chart's drawing area, handed to formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
