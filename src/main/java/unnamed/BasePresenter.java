/*
 * Extends CartListener with optional view callbacks that all default to doing nothing; because
 * showError only forwards to onRequestError by default, overriding either one is enough to see
 * failures.
 */
package unnamed;

/**
 * Base of the mall list screens' view contracts: an empty result, a failed request (showError,
 * which by default hands on to onRequestError) and the end of a request. Every method does
 * nothing by default, so a screen overrides only what it shows.
 */
public interface BasePresenter extends CartListener {

    default void showEmpty() {
    }

    default void showError(int code, String msg) {
        onRequestError(code, msg);
    }

    default void onRequestError(int code, String msg) {
    }

    default void onRequestComplete() {
    }
}
