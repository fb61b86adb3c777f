/*
 * Adds shortcuts to RxJava's Single while keeping every result a ReactiveSingle. The factories
 * build a plain Single and pass it through wrap, whose Wrapper forwards each subscription to that
 * source. It also serves as an Observable-style source through subscribe(Observer), which
 * ApiObservable declares.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

import java.util.concurrent.TimeUnit;

/**
 * The app's Single: an RxJava 3 Single (so every operator, subscribeOn/observeOn/map/flatMap,
 * applies), returned by the ReactiveSingle endpoints of WaterAffairsApi through
 * ApiCallAdapterFactory, with a few factory shortcuts.
 */
public abstract class ReactiveSingle<T> extends Single<T>
        implements ApiObservable<T> {

    /**
     * Wraps any SingleSource; a ReactiveSingle is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> ReactiveSingle<T> wrap(SingleSource<T> source) {
        // Returning the same instance avoids stacking wrappers when a ReactiveSingle goes through
        // wrap again.
        if (source instanceof ReactiveSingle) return (ReactiveSingle<T>) source;
        return new Wrapper<>(source);
    }

    public static <T> ReactiveSingle<T> just(T item) {
        return wrap(Single.just(item));
    }

    /**
     * Same as just.
     */
    public static <T> ReactiveSingle<T> of(T item) {
        return just(item);
    }

    public static ReactiveSingle<Long> timer(long delay, TimeUnit unit, Scheduler scheduler) {
        // Single.timer emits 0L once the delay has passed; the overload without a scheduler uses
        // RxJava's computation scheduler.
        return wrap(Single.timer(delay, unit, scheduler));
    }

    public static ReactiveSingle<Long> timer(long delay, TimeUnit unit) {
        return wrap(Single.timer(delay, unit));
    }

    /**
     * Same as subscribeOn.
     */
    public final ReactiveSingle<T> runOn(Scheduler scheduler) {
        // subscribeOn returns a plain Single, so it is wrapped to keep the ReactiveSingle type.
        return wrap(subscribeOn(scheduler));
    }

    /**
     * As an ObservableSource: the success value as one item, then completion.
     */
    @Override
    public final void subscribe(Observer<? super T> observer) {
        toObservable().subscribe(observer);
    }

    static final class Wrapper<T> extends ReactiveSingle<T> {
        final SingleSource<T> source;

        Wrapper(SingleSource<T> source) {
            this.source = source;
        }

        @Override
        protected void subscribeActual(SingleObserver<? super T> observer) {
            // Nothing is cached: each subscription subscribes to the source anew.
            source.subscribe(observer);
        }
    }
}
