package unnamed;

/**
 * An RxJava 3 SingleObserver (onSubscribe, then onSuccess or onError), under the name the app's
 * callers use.
 */
public interface ResultObserver<T> extends io.reactivex.rxjava3.core.SingleObserver<T> {
}
