package unnamed;

import kotlin.Function;

/**
 * Function type with ten argument types and a result type.
 *
 * @param <T1>  the first value type
 * @param <T2>  the second value type
 * @param <T3>  the third value type
 * @param <T4>  the fourth value type
 * @param <T5>  the fifth value type
 * @param <T6>  the sixth value type
 * @param <T7>  the seventh value type
 * @param <T8>  the eighth value type
 * @param <T9>  the ninth value type
 * @param <T10> the tenth value type
 * @param <R>   the result type
 */
public interface Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> extends Function<R> {

}
