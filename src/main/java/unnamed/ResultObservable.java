/*
 * Wraps an Observable of Retrofit Responses so that each response and any upstream error reach
 * downstream as Result items. onError reaches the downstream only when delivering the error Result
 * itself throws.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import retrofit2.Response;
import retrofit2.adapter.rxjava3.Result;

public final class ResultObservable<T> extends RxObservable<Result<T>> {
    public final RxObservable<Response<T>> source;

    public ResultObservable(RxObservable<Response<T>> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super Result<T>> observer) {
        source.subscribe(new ResultObserver<>(observer));
    }

    public static class ResultObserver<R> implements Observer<Response<R>> {
        public final Observer<? super Result<R>> downstream;

        public ResultObserver(Observer<? super Result<R>> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(Response<R> r) {
            downstream.onNext(Result.response(r));
        }

        /**
         * The error becomes an ordinary item followed by completion. If the downstream throws
         * while receiving it, that throwable goes to onError. If that throws too, fatal errors are
         * rethrown, the rest go to the global RxJavaPlugins handler, and onComplete is skipped.
         */
        @Override
        public void onError(Throwable e) {
            try {
                downstream.onNext(Result.<R>error(e));
            } catch (Throwable t1) {
                try {
                    downstream.onError(t1);
                } catch (Throwable t2) {
                    Exceptions.throwIfFatal(t2);
                    RxJavaPlugins.onError(new CompositeException(t1, t2));
                }
                return;
            }
            downstream.onComplete();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
