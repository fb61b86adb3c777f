/*
 * Observer contract with RxJava's four callbacks: subscribe, item, error and completion.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

public interface RxObserver<T> {

    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable e);

    void onNext(T t);
}
