// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): what every chart offers to its renderers and highlighters (nothing is called here).
package com.github.mikephil.charting.interfaces.dataprovider;

public interface ChartInterface {
}
