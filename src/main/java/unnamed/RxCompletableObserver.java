package unnamed;

/**
 * An RxJava 3 CompletableObserver (onSubscribe, then onComplete or onError), under the name the
 * app's callers use.
 */
public interface RxCompletableObserver extends io.reactivex.rxjava3.core.CompletableObserver {
}
