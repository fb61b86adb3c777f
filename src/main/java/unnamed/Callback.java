/*
 * Generic single-method callback whose call may throw any Throwable.
 */
package unnamed;

/**
 * A one-argument callback that may throw (an RxJava-style Consumer); callers catch and log what
 * it throws.
 */
public interface Callback<T> {

    void call(T t) throws Throwable;
}
