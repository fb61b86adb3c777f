package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;

/**
 * Turns upstream errors into ResultWrapper error items, so subscribers see an item followed by
 * completion instead of onError.
 */
public final class ResultObservable<T> extends RxObservable<ResultWrapper<T>> {
    public final RxObservable<HttpResult<T>> source;

    public ResultObservable(RxObservable<HttpResult<T>> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer2<? super ResultWrapper<T>> observer) {
        source.subscribe(new ResultObserver<>(observer));
    }

    public static class ResultObserver<R> implements Observer2<HttpResult<R>> {
        public final Observer2<? super ResultWrapper<R>> downstream;

        public ResultObserver(Observer2<? super ResultWrapper<R>> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(HttpResult<R> r) {
            downstream.onNext(ResultWrapper.success(r));
        }

        /**
         * An upstream failure becomes an error item and then onComplete. Downstream gets onError
         * only if delivering that item throws, and then with the thrown exception.
         */
        @Override
        public void onError(Throwable e) {
            try {
                downstream.onNext(ResultWrapper.<R>error(e));
            } catch (Throwable t1) {
                try {
                    downstream.onError(t1);
                } catch (Throwable t2) {
                    // If onError itself throws, fatal errors are rethrown; others go to the global
                    // plugin handler together with the first one.
                    Exceptions.throwIfFatal(t2);
                    RxJavaPlugins.onError(new CompositeException(t1, t2));
                }
                // Returns here so onComplete never follows onError.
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
