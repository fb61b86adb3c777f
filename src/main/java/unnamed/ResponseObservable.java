/*
 * Observable that unwraps Retrofit Response items from an upstream source: a successful response
 * emits its body, and an unsuccessful one becomes an HttpException error. Each subscriber gets its
 * own ResultObserver. Its hasError flag remembers that a terminal error was already sent, so later
 * upstream completion or errors are not passed on.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import retrofit2.Response;
import retrofit2.adapter.rxjava3.HttpException;

/**
 * 剥离Response的Observable;
 *
 * **/
public final class ResponseObservable<T> extends RxObservable<T> {
    public final RxObservable<Response<T>> upstream;

    public ResponseObservable(RxObservable<Response<T>> upstream) {
        this.upstream = upstream;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new ResultObserver<>(observer));
    }

    public static class ResultObserver<R> implements  Observer<Response<R>>{

        public boolean hasError;
        public final Observer<? super R> downstream;

        public ResultObserver(Observer<? super R> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onNext(Response<R> response) {
            // isSuccessful covers HTTP status codes 200 to 299.
            if (response.isSuccessful()) {
                downstream.onNext(response.body());
            } else {
                hasError = true;
                HttpException e = new HttpException(response);
                try {
                    downstream.onError(e);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(new CompositeException(e, ex));
                }
            }
        }

        @Override
        public void onComplete() {
            // Only one terminal event may reach downstream, so completion after an HTTP error is
            // dropped.
            if (!hasError) {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!hasError) {
                downstream.onError(e);
            } else {
                AssertionError assertionError = new AssertionError(
                        "This should never happen! Report as a bug with the full stacktrace.");
                assertionError.initCause(e);
                RxJavaPlugins.onError(assertionError);
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Passing the upstream disposable on lets downstream disposal also dispose the
            // upstream subscription.
            downstream.onSubscribe(disposable);
        }
    }
}
