/*
 * Converts between objects and JSON text through one static Gson, which every caller shares and
 * which gson() exposes for calls not covered here.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from objects with one shared Gson. Parsing a null, empty or malformed text gives null
 * (an empty list for the list methods) instead of throwing.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Gson gson() {
        return GSON;
    }

    /** The object as JSON ("null" for null). */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The JSON text "null" also yields null here, since Gson returns null for it.
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** A JSON array as a list of cls. */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // The parameterized type makes Gson build elements of cls rather than generic maps.
            // parsed is null for the text "null".
            List<T> parsed = GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
            if (parsed != null) {
                // Copying into the new ArrayList means the result is always a mutable list that
                // the caller owns.
                list.addAll(parsed);
            }
        } catch (JsonParseException e) {
            // malformed: empty list
        }
        return list;
    }

    public static <T> List<T> parseArray(String json, Class<T> cls) {
        return fromJsonList(json, cls);
    }
}
