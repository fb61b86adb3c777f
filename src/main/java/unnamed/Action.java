package unnamed;

/**
 * An RxJava 3 Action (fromAction, doFinally...), under the name the app's callers use.
 */
public interface Action extends io.reactivex.rxjava3.functions.Action {
}
