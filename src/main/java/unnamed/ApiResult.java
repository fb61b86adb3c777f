/*
 * Plain holder of a failure's code, message and body, built by the two of factories from either a
 * server answer or a thrown error.
 */
package unnamed;

/**
 * Why an API call failed, as ApiCallback.onFailure gets it: the server's code and message when it
 * answered with a failure (body is then that ApiResponse), or -1 and the exception's message when
 * the request itself failed (body is then the Throwable).
 */
public class ApiResult {

    public static final int CODE_REQUEST_FAILED = -1;

    public int code;

    public String message;

    public Object body;

    public ApiResult() {
    }

    public ApiResult(int code, String message, Object body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    /**
     * Keeps the server's business code as it is, for example 11107, so callers can compare it.
     */
    public static ApiResult of(ApiResponse<?> response) {
        return new ApiResult(response.code, response.message, response);
    }

    public static ApiResult of(Throwable error) {
        String message = error.getMessage();
        // A Throwable without a message falls back to its toString, so a NullPointerException with
        // no text still yields a readable message.
        return new ApiResult(CODE_REQUEST_FAILED, message != null ? message : error.toString(), error);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ApiResult{code=" + code + ", message='" + message + "'}";
    }
}
