/*
 * Holder class whose nested interface declares no methods and so serves only as a type.
 */
package unnamed;

/**
 * Holds the listener type that {@link ChartAnimationHelper#applyValue} hands a new animated value
 * to. Nothing in the first commit calls a member of it.
 */
public final class ChartViewPort {

    private ChartViewPort() {
    }

    /** Told of the animated values of a chart. */
    public interface UpdateListener {
    }
}
