/*
 * A generic two-argument function returning R, so (tag, message) logging calls can be passed as
 * values.
 */
package unnamed;

/**
 * A two-argument function, the shape of android.util.Log's (tag, message) methods, so Logger can
 * pick Log::v, Log::d, ... by level and call the one it picked.
 */
@FunctionalInterface
public interface LogFunction<A, B, R> {
    R invoke(A first, B second);
}
