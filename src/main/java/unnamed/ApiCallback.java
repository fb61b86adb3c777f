/*
 * Bridges an RxJava SingleObserver to two screen callbacks: asObserver records the Disposable on
 * subscribe and moves each outcome to the main thread, then deliver splits a response by its code.
 * ApiResult's code and body tell a server failure from a transport error.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Callback of an ApiResponse call for screens, given to RxSingle.subscribe or RxSingle.enqueue:
 * onSuccess gets the data of a successful answer, onFailure gets an ApiResult for a failed answer
 * (server code and message) or a failed request. Both run on the main thread, whatever thread the
 * answer arrives on.
 */
public abstract class ApiCallback<T> {

    /**
     * One handler, bound to the main looper and shared by every callback.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Set on subscribe and null until then, so cancel called before subscribing does nothing.
     */
    public Disposable disposable;

    public abstract void onSuccess(T data);

    public abstract void onFailure(ApiResult result);

    /**
     * Disposes the request, if it is still running: neither callback is then called.
     */
    public void cancel() {
        if (disposable != null) disposable.dispose();
    }

    /**
     * The RxJava observer that feeds this callback.
     */
    public SingleObserver<ApiResponse<T>> asObserver() {
        return new SingleObserver<ApiResponse<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onSuccess(ApiResponse<T> response) {
                runOnMain(() -> deliver(response));
            }

            @Override
            public void onError(Throwable e) {
                runOnMain(() -> onFailure(ApiResult.of(e)));
            }
        };
    }

    public void deliver(ApiResponse<T> response) {
        if (response != null && response.isSuccess()) {
            onSuccess(response.data);
        } else if (response != null) {
            onFailure(ApiResult.of(response));
        } else {
            // A null response becomes a request failure with code -1, so onFailure always receives
            // an ApiResult.
            onFailure(new ApiResult(ApiResult.CODE_REQUEST_FAILED, "empty response", null));
        }
    }

    private static void runOnMain(Runnable runnable) {
        // Runs inline when already on the main thread, so the callback finishes before this call
        // returns; from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
