/*
 * Wraps an upstream source so four callbacks run beside its signals: one before each item, one
 * before an error, one before completion, and one after either terminal signal reaches downstream.
 * Subscribing wraps the caller's observer in a fresh DoOnEachObserver, which is then subscribed to
 * the base class's source, so every subscription gets its own done flag. A failing callback
 * becomes an error: the item callback disposes upstream and errors downstream, the completion
 * callback errors instead of completing, and the error callback is merged into a
 * CompositeException. Fatal throwables are rethrown by throwIfFatal rather than routed.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Action;

public final class ObservableDoOnEach<T> extends AbstractObservable<T, T> {

    public ObservableDoOnEach(ObservableSource<T> source, Consumer<? super T> onNext,
                              Consumer<? super Throwable> onError, Action onComplete,
                              Action onAfterTerminate) {
        super(source);
        this.onNextAction = onNext;
        this.onErrorAction = onError;
        this.onCompleteAction = onComplete;
        this.onAfterTerminateAction = onAfterTerminate;
    }

    public final Consumer<? super T> onNextAction;
    public final Consumer<? super Throwable> onErrorAction;
    public final Action onCompleteAction;
    public final Action onAfterTerminateAction;

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new DoOnEachObserver<>(observer,
                onNextAction, onErrorAction, onCompleteAction, onAfterTerminateAction));
    }


    public static final class DoOnEachObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final Consumer<? super T> onNextAction;
        public final Consumer<? super Throwable> onErrorAction;
        public final Action onCompleteAction;
        public final Action onAfterTerminateAction;

        public Disposable upstream;

        /**
         * Set once a terminal signal is accepted; afterwards items and completion are dropped and
         * a further error goes to RxJavaPlugins.
         */
        public boolean done;

        public DoOnEachObserver(Observer<? super T> actual, Consumer<? super T> onNext,
                                Consumer<? super Throwable> onError,
                                Action onComplete,
                                Action onAfterTerminate) {
            this.downstream = actual;
            this.onNextAction = onNext;
            this.onErrorAction = onError;
            this.onCompleteAction = onComplete;
            this.onAfterTerminateAction = onAfterTerminate;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate refuses a second subscription once upstream is set; downstream receives
            // this wrapper, so its dispose reaches the real upstream.
            if (DisposableHelper.validate(upstream, disposable)) {
                upstream = disposable;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            try {
                // The callback runs before forwarding, so if it throws the item is never
                // delivered.
                onNextAction.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Disposing first stops further items, then this class's own onError runs the
                // error and after-terminate callbacks.
                upstream.dispose();
                onError(e);
                return;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable throwable) {
            if (done) {
                RxJavaPlugins.onError(throwable);
                return;
            }
            done = true;

            try {
                onErrorAction.accept(throwable);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Example: source error E with callback failure X gives downstream a
                // CompositeException holding E then X.
                throwable = new CompositeException(throwable, ex);
            }

            downstream.onError(throwable);

            try {
                // Downstream has already terminated, so a failure here can only go to the global
                // RxJavaPlugins handler.
                onAfterTerminateAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // done is still false here, so onError runs fully: error callback, downstream
                // error with this exception, then after-terminate once.
                onError(ex);
                return;
            }
            done = true;

            downstream.onComplete();

            try {
                onAfterTerminateAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void dispose() {
            // Both methods delegate to the upstream stored in onSubscribe, so they require
            // onSubscribe to have run first.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
