/*
 * Static helper taking a chart viewport update listener and a value.
 */
package unnamed;

public final class ChartAnimationHelper {

    public static void applyValue(ChartViewPort.UpdateListener updateListener, float value) {
    }
}
