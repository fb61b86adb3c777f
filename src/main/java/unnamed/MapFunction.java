package unnamed;

/**
 * An RxJava 3 Function (map, flatMap...), under the name the app's callers use.
 */
public interface MapFunction<T, R> extends io.reactivex.rxjava3.functions.Function<T, R> {
}
