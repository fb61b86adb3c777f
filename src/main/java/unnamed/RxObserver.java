package unnamed;

/**
 * Receives one onSubscribe, then onNext items, then onComplete or onError.
 */
public interface RxObserver<T> {

    void onSubscribe(RxSubscriptionHandle d);

    void onComplete();

    void onError(Throwable e);

    void onNext(T t);
}
