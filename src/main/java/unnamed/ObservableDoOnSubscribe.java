package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.observers.DisposableLambdaObserver;

/**
 * Wraps each subscriber in a DisposableLambdaObserver that carries the consumer and the action.
 * The source itself is subscribed unchanged.
 */
public final class ObservableDoOnSubscribe<T> extends AbstractObservable<T, T> {

    public final ConsumerAction<? super Disposable> subscriptionConsumer;
    public final Action scheduler;

    public ObservableDoOnSubscribe(RxObservable<T> source, ConsumerAction<? super Disposable> subscriptionConsumer, Action scheduler) {
        super(source);
        this.subscriptionConsumer = subscriptionConsumer;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new DisposableLambdaObserver<>(observer, subscriptionConsumer, scheduler));
    }

}
