package unnamed;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Runs the given action once for each subscriber and completes it when the action succeeds.
 */
public final class ActionCompletable extends Completable {

    public final Action action;

    public ActionCompletable(Action action) {
        this.action = action;
    }

    @Override
    protected void subscribeActual(CompletableObserver s) {
        Disposable d = Disposable.empty();
        s.onSubscribe(d);
        // The action is skipped when the subscriber disposes during onSubscribe.
        if (!d.isDisposed()) {
            try {
                action.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                if (!d.isDisposed()) {
                    s.onError(e);
                } else {
                    // After disposal, the error is not delivered to s but passed to RxJavaPlugins.onError.
                    RxJavaPlugins.onError(e);
                }
                return;
            }
            if (!d.isDisposed()) {
                s.onComplete();
            }
        }
    }
}
