/*
 * Passes response-body conversion to one of Retrofit's own default converter factories. That
 * factory is picked once, when the single INSTANCE is built, and reused for every call.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The converter factory for Optional&lt;T&gt; bodies that Retrofit adds by default where Java 8
 * types are there. Retrofit's own class is not public, so this takes it from a Retrofit's default
 * converters (the last, after the built-in ones) and delegates to it; where Retrofit has none, it
 * converts nothing.
 */
public final class Java8BodyConverterFactory extends Converter.Factory {

    public static final Java8BodyConverterFactory INSTANCE = new Java8BodyConverterFactory();

    private final Converter.Factory delegate;

    private Java8BodyConverterFactory() {
        // The Retrofit built here is only used to read its converter list. build() needs a base
        // URL, and no request is ever made with it.
        List<Converter.Factory> defaults = new Retrofit.Builder().baseUrl("http://localhost/").build().converterFactories();
        delegate = defaults.size() >= 2 ? defaults.get(defaults.size() - 1) : null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit that this factory cannot handle the type, so it moves on
        // to the next factory.
        return delegate == null ? null : delegate.responseBodyConverter(type, annotations, retrofit);
    }
}
