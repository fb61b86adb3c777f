package unnamed;

import kotlin.Function;

/**
 * 对应七个参数的函数
 *
 * @param <P1> argument 1
 * @param <P2> argument 2
 * @param <R>  return
 */
public interface SevenParamFunction<P1, P2, P3, P4, P5, P6, P7, R> extends Function<R> {
}
