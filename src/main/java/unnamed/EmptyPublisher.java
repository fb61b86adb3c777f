/*
 * RxJava observable that signals completion through EmptyDisposable as soon as it is subscribed,
 * shared through EMPTY.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.operators.ScalarSupplier;

/**
 * An observable that completes immediately when subscribed, without emitting any item.
 */
public final class EmptyPublisher extends RxObservable<Object> implements ScalarSupplier<Object> {

    public static final RxObservable<Object> EMPTY = new EmptyPublisher();

    @Override
    protected void subscribeActual(Observer<? super Object> s) {
        EmptyDisposable.complete(s);
    }

    @Override
    public Object get() {
        // A ScalarSupplier returning null marks the source as empty to RxJava operators.
        return null;
    }
}
