package unnamed;

/**
 * An RxJava 3 Observer (onSubscribe, onNext..., then onComplete or onError), under the name the
 * app's callers use.
 */
public interface Observer2<T> extends io.reactivex.rxjava3.core.Observer<T> {
}
