package unnamed;

import io.reactivex.rxjava3.core.Observable;

/**
 * Base of the app's own Observable operators (ResponseObservable, ResultObservable,
 * SingleFetchObservable...): an RxJava 3 Observable, so every operator and static factory
 * (interval, timer, fromIterable...) applies.
 */
public abstract class RxObservable<T> extends Observable<T> {
}
