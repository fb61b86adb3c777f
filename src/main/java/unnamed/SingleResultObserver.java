package unnamed;

/**
 * An RxJava 3 SingleObserver, under the name the app's callers use.
 */
public interface SingleResultObserver<T> extends io.reactivex.rxjava3.core.SingleObserver<T> {
}
