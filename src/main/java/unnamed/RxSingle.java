/*
 * Wraps a SingleSource as a Single and adds callback-style entry points. enqueue moves delivery to
 * the Android main thread, and the ApiCallback overloads turn the callback into an observer
 * through asObserver before subscribing.
 */
package unnamed;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

/**
 * The second Single wrapper of WaterAffairsApi: an RxJava 3 Single, adapted by
 * ApiCallAdapterFactory like ReactiveSingle.
 */
public final class RxSingle<T> extends Single<T> {

    final SingleSource<T> source;

    public RxSingle(SingleSource<T> source) {
        this.source = source;
    }

    public static <T> RxSingle<T> wrap(SingleSource<T> source) {
        return new RxSingle<>(source);
    }

    public static <T> RxSingle<T> just(T item) {
        return new RxSingle<>(Single.just(item));
    }

    /**
     * Subscribes with the answer delivered on the main thread, as Retrofit's Call.enqueue does on
     * Android.
     */
    public void enqueue(SingleObserver<? super T> observer) {
        // observeOn moves only the delivery of the result; where the source itself runs is left
        // unchanged.
        observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Subscribes an ApiCallback; this RxSingle must carry an ApiResponse of the callback's type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void subscribe(ApiCallback<?> callback) {
        // The raw cast is needed because the type of asObserver is not tied to T; the types are
        // not checked here.
        subscribe((SingleObserver) callback.asObserver());
    }

    /**
     * Same as subscribe(ApiCallback): the callback runs on the main thread either way.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void enqueue(ApiCallback<?> callback) {
        enqueue((SingleObserver) callback.asObserver());
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        // Every subscription goes straight to source, so each one runs it again.
        source.subscribe(observer);
    }
}
