package unnamed;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.core.Observer;

/**
 * Observer that keeps its upstream {@link Disposable} and disposes its extra resources together with it.
 *
 * @param <T> the received value type
 */
public abstract class AbstractDisposableObserver<T> implements Observer<T>, Disposable {
    /**
     * The active subscription.
     */
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    /**
     * Extra resources here are disposed together with the upstream.
     */
    public final CompositeDisposable resources = new CompositeDisposable();

    /**
     * Final, so subclasses cannot skip disposing the resources. They are disposed only when this
     * call disposed the upstream, so repeated calls release them once.
     */
    @Override
    public final void dispose() {
        if (DisposableHelper.dispose(upstream)) {
            resources.dispose();
        }
    }

    /**
     * Reflects only the upstream state; the resources container is not consulted.
     */
    @Override
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed(upstream.get());
    }

    /**
     * Called once the upstream sets a {@link Disposable} on this
     * {@code AbstractDisposableObserver}.
     */
    public void onStart() {

    }

    /**
     * Final so the once-only check always runs. onStart() runs only when setOnce returns true.
     */
    @Override
    public final void onSubscribe(Disposable d) {
        if (EndConsumerHelper.setOnce(upstream, d, getClass())) {
            onStart();
        }
    }
}
