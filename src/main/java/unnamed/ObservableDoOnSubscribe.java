package unnamed;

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
    public void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(new DisposableLambdaObserver<>(observer, subscriptionConsumer, scheduler));
    }

}
