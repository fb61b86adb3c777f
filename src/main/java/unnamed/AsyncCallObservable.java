/*
 * Adapts a Retrofit Call to an Observable: each subscription clones the call, hands the subscriber
 * a CallCallback as its Disposable, and enqueues the clone. The callback emits the Response and
 * then completes, or signals the failure; disposing cancels the call. Errors that cannot reach the
 * observer go to RxJavaPlugins.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Enqueues one call per subscriber (OkHttp's own threads), then emits the response and
 * completes. The counterpart of SingleFetchObservable, which executes the call in place.
 */
public final class AsyncCallObservable<T> extends RxObservable<Response<T>> {
    public final Call<T> originalCall;

    public AsyncCallObservable(Call<T> originalCall) {
        this.originalCall = originalCall;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<T>> observer) {
        // A Call can run only once, so each subscriber gets a fresh clone and the original is
        // never executed.
        Call<T> call = originalCall.clone();
        CallCallback<T> callback = new CallCallback<>(call, observer);
        observer.onSubscribe(callback);
        // The subscriber may dispose inside onSubscribe; the call is then never enqueued.
        if (!callback.isDisposed()) {
            call.enqueue(callback);
        }
    }

    public static final class CallCallback<T> implements Disposable, Callback<T> {
        public final Call<?> call;
        public final Observer<? super Response<T>> observer;
        public volatile boolean disposed;
        /**
         * Marks that onComplete was reached, so an exception thrown from it goes to RxJavaPlugins
         * rather than to a second terminal onError; an exception from onNext still goes to
         * onError.
         */
        public boolean terminated = false;

        CallCallback(Call<?> call, Observer<? super Response<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (disposed) return;
            try {
                observer.onNext(response);
                if (!disposed) {
                    terminated = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                if (terminated) {
                    RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        observer.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A cancelled call ends through dispose, after which the subscriber no longer wants
            // events, so the failure is dropped.
            if (call.isCanceled()) return;
            try {
                observer.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            // Cancelling makes OkHttp fail the call, and onFailure then ignores that failure.
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
