package unnamed;

/**
 * An RxJava 3 Consumer (doOnSubscribe, doOnNext...), under the name the app's callers use.
 */
public interface ConsumerAction<T> extends io.reactivex.rxjava3.functions.Consumer<T> {
}
