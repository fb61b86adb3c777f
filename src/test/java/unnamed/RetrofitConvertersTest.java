/*
 * Checks three things: how service methods are built or rejected, which converter the factory
 * picks for each type, and how the registry orders decoders by key. The service method tests turn
 * Api's reflected methods into calls, or into IllegalArgumentException messages through
 * createError. The converter tests feed bodies from the body helper, which records closing in a
 * one-element array so the lambdas can write to it. The registry tests register do-nothing
 * decoders from decoder() and compare the returned lists by identity. The only state shared inside
 * a test is the retrofit field, which JUnit builds anew for each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

/** Retrofit's service methods and converters as the app has them (ServiceMethod, ResponseConverterFactory), and Glide's ConverterRegistry. */
public class RetrofitConvertersTest {

    interface Api {
        @GET("meters/{id}") Call<ResponseBody> meter(@Path("id") String id);
        @Streaming @GET("file") Call<ResponseBody> download();
        @GET("list") Call<List<? extends String>> wildcard();
        /**
         * The method-level T makes the Call's type argument a bare type variable, and
         * typeVariableArray below hides one inside an array.
         */
        @GET("one") <T> Call<T> typeVariable();
        @GET("many") <T> Call<T[]> typeVariableArray();
        @GET("ping") void noResult();
        void unannotated();
    }

    /**
     * The body helper gives every body this media type, and the buffering test checks that the
     * copy keeps it.
     */
    private static final MediaType TEXT = MediaType.get("text/plain");
    /**
     * Retrofit's builder needs the base URL to end in a slash. These tests build requests through
     * request() and never execute them, so the .invalid host is never contacted.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://example.invalid/").build();

    // ServiceMethod

    private static String createError(Retrofit retrofit, String name) throws Exception {
        // getMethod(name) with no parameter types finds only parameterless methods, so createError
        // works only for Api methods that take no arguments, which all the rejected ones are.
        Method method = Api.class.getMethod(name);
        // Returns just the message, so callers can check its start and its trailing method
        // context.
        return assertThrows(IllegalArgumentException.class, () -> ServiceMethod.create(retrofit, method)).getMessage();
    }

    @Test
    public void serviceMethodBuildsTheCallFromTheMethodsAnnotations() throws Exception {
        ServiceMethod<Call<ResponseBody>> meter = ServiceMethod.create(retrofit, Api.class.getMethod("meter", String.class));
        // The argument "7" replaces {id}, and the relative path "meters/7" is appended to the base
        // URL. request() builds the request without executing the call.
        assertEquals("http://example.invalid/meters/7", meter.invoke(new Object[]{"7"}).request().url().toString());
    }

    @Test
    public void serviceMethodRejectsUnresolvableAndVoidReturnTypesAfterTheRequestChecks() throws Exception {
        assertTrue(createError(retrofit, "wildcard").startsWith("Method return type must not include a type variable or wildcard: "));
        // Every rejection message ends with a newline, four spaces and "for method " plus the
        // simple interface name and method name.
        assertTrue(createError(retrofit, "wildcard").endsWith("\n    for method Api.wildcard"));
        assertTrue(createError(retrofit, "typeVariable").startsWith("Method return type must not include"));
        assertTrue(createError(retrofit, "typeVariableArray").startsWith("Method return type must not include"));
        assertTrue(createError(retrofit, "noResult").startsWith("Service methods cannot return void."));
        // unannotated also returns void, yet its message is about the missing HTTP annotation, not
        // void. So the annotation check runs before the void and type checks, which is the order
        // the test name refers to.
        assertTrue(createError(retrofit, "unannotated").startsWith("HTTP method annotation is required"));
    }

    @Test
    public void serviceMethodTypeCheckAcceptsClassesAndRefusesUnknownTypeKinds() throws Exception {
        assertFalse(ServiceMethod.hasUnresolvableType(String.class));
        // Call<ResponseBody> is a parameterized type whose arguments are all concrete classes, so
        // it counts as resolvable just like a plain class.
        assertFalse(ServiceMethod.hasUnresolvableType(Api.class.getMethod("meter", String.class).getGenericReturnType()));
        // null is no known kind of Type, so it is refused with IllegalArgumentException instead of
        // being answered false.
        assertThrows(IllegalArgumentException.class, () -> ServiceMethod.hasUnresolvableType(null));
    }

    // ResponseConverterFactory

    /** A text body whose reads fail when asked, noting in closed[0] whether it was closed. */
    private static ResponseBody body(String content, boolean failing, boolean[] closed) {
        // The content sits in an in-memory Buffer, and the forwarding wrapper only intercepts
        // reads and closing.
        ForwardingSource source = new ForwardingSource(new Buffer().writeUtf8(content)) {
            @Override public long read(Buffer sink, long byteCount) throws IOException {
                // With failing set, every read throws, so any converter that tries to read the
                // body gets an IOException before seeing any bytes.
                if (failing) throw new IOException("connection lost");
                return super.read(sink, byteCount);
            }
            @Override public void close() throws IOException {
                // Records the close before delegating, so the flag is set even if closing the
                // buffer later throws.
                closed[0] = true;
                super.close();
            }
        };
        // The declared length is the character count, which equals the byte count only for ASCII
        // content such as the strings these tests use.
        return ResponseBody.create(Okio.buffer(source), TEXT, content.length());
    }

    @Test
    public void converterFactoryPicksTheConverterByType() throws Exception {
        ResponseConverterFactory factory = new ResponseConverterFactory();
        Annotation[] none = new Annotation[0];
        // download's annotations include @Streaming alongside @GET, and the presence of @Streaming
        // is what switches the converter below.
        Annotation[] streaming = Api.class.getMethod("download").getAnnotations();
        assertSame(ResponseConverterFactory.RequestBodyIdentityConverter.INSTANCE, factory.requestBodyConverter(MultipartBody.class, none, none, retrofit));
        // A null return tells Retrofit this factory cannot handle the type, so the next registered
        // factory is asked.
        assertNull(factory.requestBodyConverter(String.class, none, none, retrofit));
        // Without @Streaming a ResponseBody is buffered, and with it the identity converter passes
        // the live body through unread.
        assertSame(ResponseConverterFactory.ResponseBodyBufferingConverter.INSTANCE, factory.responseBodyConverter(ResponseBody.class, none, retrofit));
        assertSame(ResponseConverterFactory.ResponseBodyIdentityConverter.INSTANCE, factory.responseBodyConverter(ResponseBody.class, streaming, retrofit));
        assertSame(ResponseConverterFactory.VoidConverter.INSTANCE, factory.responseBodyConverter(Void.class, none, retrofit));
        assertSame(ResponseConverterFactory.UnitConverter.INSTANCE, factory.responseBodyConverter(Unit.class, none, retrofit));
        assertNull(factory.responseBodyConverter(String.class, none, retrofit));
    }

    @Test
    public void bufferingCopiesTheBodyWithItsTypeAndClosesTheSourceEvenOnFailure() throws Exception {
        boolean[] closed = {false};
        // Conversion reads the whole source into memory and closes it, so the copy stays readable
        // after the original is gone.
        ResponseBody copy = ResponseConverterFactory.ResponseBodyBufferingConverter.INSTANCE.convert(body("hello", false, closed));
        assertTrue(closed[0]);
        assertEquals(TEXT, copy.contentType());
        // The length is 5, the five characters of "hello", carried over from the original body.
        assertEquals(5, copy.contentLength());
        assertEquals("hello", copy.string());

        boolean[] failedClosed = {false};
        assertThrows(IOException.class, () -> ResponseConverterFactory.ResponseBodyBufferingConverter.INSTANCE.convert(body("x", true, failedClosed)));
        // The failing read throws, the IOException reaches the caller, and the source is still
        // closed.
        assertTrue(failedClosed[0]);
    }

    @Test
    public void voidAndUnitConvertersCloseTheUnreadBody() {
        boolean[] voidClosed = {false};
        // Void and Unit converters never read the body, but both must close it so the connection
        // is released. They return null and Unit.INSTANCE respectively.
        assertNull(ResponseConverterFactory.VoidConverter.INSTANCE.convert(body("ignored", false, voidClosed)));
        assertTrue(voidClosed[0]);
        boolean[] unitClosed = {false};
        assertSame(Unit.INSTANCE, ResponseConverterFactory.UnitConverter.INSTANCE.convert(body("ignored", false, unitClosed)));
        assertTrue(unitClosed[0]);
    }

    // ConverterRegistry

    private static <T, R> ResourceDecoder<T, R> decoder() {
        // Each call returns a fresh anonymous instance, so lists can be compared by identity.
        // handles() accepts everything and decode() returns null, because only which decoders are
        // chosen matters here.
        return new ResourceDecoder<T, R>() {
            @Override public boolean handles(T source, Options options) { return true; }
            @Override public Resource<R> decode(T source, int width, int height, Options options) { return null; }
        };
    }

    @Test
    public void registryMatchesWiderSourcesAndNarrowerTargetsInKeyThenRegistrationOrder() {
        ConverterRegistry registry = new ConverterRegistry();
        ResourceDecoder<Object, String> first = decoder(), second = decoder(), other = decoder();
        ResourceDecoder<Integer, String> integersOnly = decoder();
        registry.register("a", first, Object.class, String.class);
        registry.register("b", other, Object.class, String.class);
        registry.register("a", second, Object.class, String.class);
        registry.register("a", first, Object.class, String.class);
        registry.register("b", integersOnly, Integer.class, String.class);
        // Key "a" is met first, so all its entries come first in registration order: first,
        // second, and the duplicate first, which is kept. Key "b" follows with other, then
        // integersOnly. All five match because an Integer source is an Object or an Integer, and a
        // String target is a CharSequence.
        assertEquals(Arrays.asList(first, second, first, other, integersOnly), registry.getConverters(Integer.class, CharSequence.class));
        // An Object source is not an Integer, so integersOnly drops out while key order and
        // duplicates stay the same.
        assertEquals(Arrays.asList(first, second, first, other), registry.getConverters(Object.class, String.class));
        // No decoder produces an Integer, so the result is an empty list, not null.
        assertTrue(registry.getConverters(Integer.class, Integer.class).isEmpty());
    }

    @Test
    public void registryPriorityPutsTheListedKeysFirstAndKeepsTheRestInOrder() {
        ConverterRegistry registry = new ConverterRegistry();
        ResourceDecoder<Object, String> a = decoder(), b = decoder(), c = decoder();
        registry.register("a", a, Object.class, String.class);
        registry.register("b", b, Object.class, String.class);
        registry.register("c", c, Object.class, String.class);
        // "x" has never been registered but is still accepted as a key.
        registry.setPriority(Arrays.asList("c", "x"));
        // The listed keys come first in the given order, unknown ones included, and the remaining
        // keys "a" and "b" follow in their earlier order.
        assertEquals(Arrays.asList("c", "x", "a", "b"), registry.keys);
        // Converters follow the new key order, and "x" contributes nothing because it has no
        // entries.
        assertEquals(Arrays.asList(c, a, b), registry.getConverters(Object.class, String.class));
    }

    @Test
    public void registryTargetTypesListEachMatchingClassOnce() {
        ConverterRegistry registry = new ConverterRegistry();
        registry.register("a", RetrofitConvertersTest.<Object, String>decoder(), Object.class, String.class);
        registry.register("b", RetrofitConvertersTest.<Object, StringBuilder>decoder(), Object.class, StringBuilder.class);
        registry.register("b", RetrofitConvertersTest.<Object, String>decoder(), Object.class, String.class);
        registry.register("b", RetrofitConvertersTest.<Object, Integer>decoder(), Object.class, Integer.class);
        // Matching targets in key order are String under "a", then StringBuilder and String again
        // under "b". Integer is no CharSequence and is skipped. The repeated String appears only
        // once, at its first position.
        assertEquals(Arrays.asList(String.class, StringBuilder.class), registry.getTargetTypes(Integer.class, CharSequence.class));
    }
}
