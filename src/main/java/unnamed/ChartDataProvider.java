package unnamed;

import com.github.mikephil.charting.components.YAxis;

/**
 * Chart access to per-axis transformers, inversion flags, the visible x range and data.
 */
public interface ChartDataProvider extends ChartInterface {

    AxisTransformer getTransformer(YAxis.AxisDependency axis);

    boolean isInverted(YAxis.AxisDependency axis);

    float getLowestVisibleX();

    float getHighestVisibleX();

    ChartData getData();

}
