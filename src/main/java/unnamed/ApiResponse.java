/*
 * Contract of every JSON answer of the app's server (WaterAffairsApi), parsed by Gson:
 *
 *     {"code": <int>, "message": <string>, "data": <any JSON value or null>}
 *
 * - code 200 (CODE_SUCCESS) means the call succeeded; any other code is a failure whose text is
 *   in message (callers show it as is, and some compare code with their own business codes such
 *   as 11107, 12001, 13012, 16003).
 * - data holds the payload, typed by the endpoint's declaration (object, list, string...).
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collection;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Gson fills the public fields by name; a missing "code" leaves 0, which isSuccess treats as a
 * failure.
 */
public class ApiResponse<T> {

    public static final int CODE_SUCCESS = 200;

    public int code;

    public String message;

    /**
     * Typed by the endpoint; in a response built by from it is JSON text.
     */
    public T data;

    public ApiResponse() {
    }

    public ApiResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /**
     * Data is present: not null, and neither an empty collection nor an empty map.
     */
    public boolean hasData() {
        if (data == null) return false;
        // Empty collections and maps count as absent; any other non-null value, such as a string
        // or an object, counts as present.
        if (data instanceof Collection) return !((Collection<?>) data).isEmpty();
        if (data instanceof Map) return !((Map<?, ?>) data).isEmpty();
        return true;
    }

    /**
     * A successful answer that carries data.
     */
    public boolean isDataValid() {
        // A successful answer with an empty list is therefore not valid: isSuccess is true but
        // hasData is false.
        return isSuccess() && hasData();
    }

    public boolean isSuccessWithData() {
        return isDataValid();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Reads a raw HTTP answer (an un-converted body) into an ApiResponse whose data is the "data"
     * member's JSON text (a JSON string value is given unquoted). A failed HTTP status or an
     * unreadable body gives a failure with the HTTP code and message.
     */
    public static ApiResponse<String> from(retrofit2.Response<ResponseBody> httpResult) {
        ApiResponse<String> response = new ApiResponse<>();
        // A null response gives code -1 and a fixed message, the same code ApiResult uses for a
        // failed request.
        if (httpResult == null) {
            response.code = -1;
            response.message = "no response";
            return response;
        }
        // The HTTP status and reason stay unless the body overrides them; for example, an HTTP 500
        // whose body is a JSON array keeps code 500.
        response.code = httpResult.code();
        response.message = httpResult.message();
        // A failed HTTP status still has its body in errorBody, which may hold the server's JSON
        // code and message.
        ResponseBody body = httpResult.isSuccessful() ? httpResult.body() : httpResult.errorBody();
        if (body == null) return response;
        try {
            String text = body.string();
            JsonElement element = JsonParser.parseString(text);
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                // Each member is read only when present and not JSON null, so a body of
                // {"code":12001} replaces the code but keeps the HTTP message.
                if (object.has("code") && !object.get("code").isJsonNull()) {
                    response.code = object.get("code").getAsInt();
                }
                if (object.has("message") && !object.get("message").isJsonNull()) {
                    response.message = object.get("message").getAsString();
                }
                JsonElement data = object.get("data");
                if (data != null && !data.isJsonNull()) {
                    // For example, data "abc" is stored as abc, an object {"a":1} becomes the text
                    // {"a":1}, and the number 5 becomes "5".
                    response.data = data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()
                            ? data.getAsString() : new Gson().toJson(data);
                }
            }
        } catch (Exception e) {
            // Any read or parse failure, including a non-numeric "code", sets code -1 and the
            // exception's message.
            response.code = -1;
            response.message = e.getMessage();
        } finally {
            // The body is closed whether or not parsing succeeded; body.string() consumes it, so
            // it can be read only once.
            body.close();
        }
        return response;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
