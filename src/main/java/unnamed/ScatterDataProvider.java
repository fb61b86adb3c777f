/*
 * Chart data provider that also exposes the ScatterData used to draw scatter plots.
 */
package unnamed;

import com.github.mikephil.charting.data.ScatterData;

public interface ScatterDataProvider extends ChartDataProvider {

    ScatterData getScatterData();
}
