/*
 * Kotlin Function marker typed by eight parameters and a result.
 */
package unnamed;

import kotlin.Function;

public interface NonaFunction<P1, P2, P3, P4, P5, P6, P7, P8, R> extends Function<R> {
}
