/*
 * Observable operator that wraps each downstream observer in a DisposableLambdaObserver. That
 * wrapper runs the consumer when the upstream subscription arrives.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.observers.DisposableLambdaObserver;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Action;

public final class ObservableDoOnSubscribe<T> extends AbstractObservable<T, T> {

    public final Consumer<? super Disposable> subscriptionConsumer;
    /**
     * Passed to the wrapper as its on-dispose action.
     */
    public final Action scheduler;

    public ObservableDoOnSubscribe(RxObservable<T> source, Consumer<? super Disposable> subscriptionConsumer, Action scheduler) {
        super(source);
        this.subscriptionConsumer = subscriptionConsumer;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new DisposableLambdaObserver<>(observer, subscriptionConsumer, scheduler));
    }

}
