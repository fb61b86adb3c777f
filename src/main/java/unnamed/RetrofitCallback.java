package unnamed;

/**
 * Gets either a response or a failure for each call.
 */
public interface RetrofitCallback<T> {

    void onResponse(RetrofitCall<T> call, HttpResult<T> response);

    void onFailure(RetrofitCall<T> call, Throwable throwable);
}
