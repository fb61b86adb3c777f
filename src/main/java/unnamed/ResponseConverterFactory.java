/*
 * Retrofit converter factory that matches a few body types and hands back shared singleton
 * converters for them. Returning null for any other type tells Retrofit to consult the next
 * registered factory. Request types are matched through their raw class. Response types are
 * matched by exact identity, and the Streaming annotation decides between the pass-through
 * converter and the buffering one. The optionalSupportEnabled flag is shared by all calls on the
 * factory and gates the Unit check.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import kotlin.Unit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Streaming;

/**
 * Default converter を拡張し、
 * <p>
 * (1) ResponseBody 型に対するレスポンスをバッファして返す（@Streaming の場合はそのまま返す）
 * (2) Void型に対するレスポンスをnull で返す
 * (3) Unit 型に対するResponseをKotlinUnit型で返す
 */
public final class ResponseConverterFactory extends Converter.Factory {

    /**
     * Starts true and is cleared for good the first time the Unit class cannot be loaded; nothing
     * sets it back.
     */
    public boolean optionalSupportEnabled = true;

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // getRawType strips generic parameters, so any RequestBody subclass qualifies here.
        Class<?> rawType = getRawType(type);
        if (RequestBody.class.isAssignableFrom(rawType)) {
            return RequestBodyIdentityConverter.INSTANCE;
        }
        return null;
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Types are compared by identity, so a subclass or wildcard of ResponseBody is not matched
        // here.
        if (type == ResponseBody.class) {
            // A streaming body is returned open and unread, leaving the caller to consume and
            // close it.
            return isAnnotationPresent(annotations, Streaming.class)
                    ? ResponseBodyIdentityConverter.INSTANCE
                    : ResponseBodyBufferingConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidConverter.INSTANCE;
        }
        // Referencing Unit throws NoClassDefFoundError when that class is absent at runtime.
        // The flag then stops further attempts, so such types fall to later factories.
        if (optionalSupportEnabled) {
            try {
                if (type == Unit.class) {
                    return UnitConverter.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                optionalSupportEnabled = false;
            }
        }

        return null;
    }

    /**
     * Linear scan using isInstance; an empty array returns false.
     */
    public static boolean isAnnotationPresent(Annotation[] annotations, Class<? extends Annotation> cls) {
        for (Annotation annotation : annotations) {
            if (cls.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the whole body into memory and returns a copy with the same content type and length.
     */
    public static ResponseBody buffer(final ResponseBody body) throws IOException {
        Buffer buffer = new Buffer();
        // readAll drains the network source into the in-memory buffer, so the copy stays readable
        // after the connection is gone.
        body.source().readAll(buffer);
        // The new body keeps the original media type and declared length, while its bytes come
        // from the buffer.
        return ResponseBody.create(body.contentType(), body.contentLength(), buffer);
    }

    public static final class ResponseBodyIdentityConverter
            implements Converter<ResponseBody, ResponseBody> {
        public static final ResponseBodyIdentityConverter INSTANCE =
                new ResponseBodyIdentityConverter();

        @Override
        public ResponseBody convert(ResponseBody value) {
            // Returns the same body without reading or closing it, so ownership stays with the
            // caller.
            return value;
        }
    }

    public static final class ResponseBodyBufferingConverter
            implements Converter<ResponseBody, ResponseBody> {
        public static final ResponseBodyBufferingConverter INSTANCE =
                new ResponseBodyBufferingConverter();

        @Override
        public ResponseBody convert(ResponseBody value) throws IOException {
            try {
                // Buffer the entire body to avoid future I/O.
                return buffer(value);
            } finally {
                // Closing in finally releases the original body even when reading it fails
                // partway.
                value.close();
            }
        }
    }

    public static final class ToStringConverter implements Converter<Object, String> {
        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) {
            return value.toString();
        }
    }

    public static final class RequestBodyIdentityConverter
            implements Converter<RequestBody, RequestBody> {
        public static final RequestBodyIdentityConverter INSTANCE = new RequestBodyIdentityConverter();

        @Override
        public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    public static final class VoidConverter implements Converter<ResponseBody, Void> {
        public static final VoidConverter INSTANCE = new VoidConverter();

        @Override
        public Void convert(ResponseBody value) {
            // Nothing reads the body, so it is closed here to free the underlying connection
            // before null is returned.
            value.close();
            return null;
        }
    }

    public static final class UnitConverter implements Converter<ResponseBody, Unit> {
        public static final UnitConverter INSTANCE = new UnitConverter();

        @Override
        public Unit convert(ResponseBody value) {
            // As in VoidConverter, the body is closed first, then the shared Unit instance is
            // returned.
            value.close();
            return Unit.INSTANCE;
        }
    }
}
