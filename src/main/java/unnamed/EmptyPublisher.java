package unnamed;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;

/**
 * An observable that completes immediately when subscribed, without emitting any item.
 */
public final class EmptyPublisher extends RxObservable<Object> implements ScalarValueSource {

    public static final RxObservable<Object> EMPTY = new EmptyPublisher();

    @Override
    public void subscribeActual(Observer2<? super Object> s) {
        // Calls onSubscribe and then onComplete at once, with no items.
        EmptyDisposable.complete(s);
    }

    @Override
    public Object get() {
        return null;
    }
}
