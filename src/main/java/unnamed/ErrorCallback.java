/*
 * Single-method callback that receives the Throwable behind a failure.
 */
package unnamed;

public interface ErrorCallback {
    void onError(Throwable cause);
}
