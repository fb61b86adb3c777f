package unnamed;

/**
 * An RxJava 3 SingleSource; every ReactiveSingle (what WaterAffairsApi returns) is one, so a
 * flatMap function can return an API call as it is.
 */
public interface ReactiveSource<T> extends io.reactivex.rxjava3.core.SingleSource<T> {
}
