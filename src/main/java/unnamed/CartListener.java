package unnamed;

/**
 * Base of the screen callbacks that the presenters (PresenterHolder, PresenterHolder2) report to:
 * the common end of a request. Screens override what they show; by default both do nothing.
 */
public interface CartListener {

    /**
     * A request failed: code is the server's code (or ApiResult.CODE_REQUEST_FAILED when the
     * request itself failed), msg its message.
     */
    default void onRequestFailed(int code, String msg) {
    }

    /**
     * The request ended (either way): refresh and loading indicators stop.
     */
    default void stopLoading() {
    }
}
