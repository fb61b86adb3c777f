package unnamed;

/**
 * A source that can feed both an Observable chain (concatMapEager, flatMap of an Observable) and a
 * Single chain (flatMap of a Single): every ReactiveSingle, so an API call can be returned as it
 * is from either kind of mapping function.
 */
public interface ApiObservable<T> extends io.reactivex.rxjava3.core.ObservableSource<T>,
        io.reactivex.rxjava3.core.SingleSource<T> {
}
