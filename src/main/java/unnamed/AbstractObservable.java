/*
 * Base for Observable operators: a subclass keeps the upstream in source and still implements
 * subscribeActual to subscribe to it with its own Observer.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

/**
 * An Observable operator over one upstream source (RxJava's AbstractObservableWithUpstream, which
 * is not public).
 */
public abstract class AbstractObservable<T, U> extends Observable<U> {

    protected final ObservableSource<T> source;

    public AbstractObservable(ObservableSource<T> source) {
        this.source = source;
    }

    public final ObservableSource<T> source() {
        return source;
    }
}
