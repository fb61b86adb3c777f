package unnamed;

import io.reactivex.rxjava3.core.Completable;

/**
 * RxJava 3's Completable under the name the app's callers use (RxCompletable.fromAction...); its
 * static factories are Completable's.
 */
public abstract class RxCompletable extends Completable {
}
