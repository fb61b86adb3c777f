/*
 * Builds and holds the single Retrofit service used for HTTP calls, and adds file downloading on
 * top of it. getApiService lazily creates the service with a configured Gson, an OkHttp client
 * with a disk cache, and two interceptors; reset clears it so the next call rebuilds it. The
 * static RequestCallback, set with setCallback, is read by CallbackInterceptor on every request to
 * edit outgoing requests and observe responses. download streams a response body into a file and
 * reports progress through DownloadListener2.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.internal.bind.DateTypeAdapter;

import glong.libs.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.disposables.Disposable;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class HttpApi {

    /**
     * Shared by every caller; it is written only inside the synchronized getApiService and reset.
     */
    public static WaterAffairsApi apiService;

    /**
     * Logs lines only when AppConfig.isTestMode is set, so production traffic is not written out
     * even though the level is BODY.
     */
    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(@NonNull String message) {
            if (AppConfig.isTestMode) {
                String content = null;
                try {
                    // URL-decoding makes form bodies and query strings readable; if decoding
                    // throws, for example on a stray '%', the raw line is logged instead.
                    content = URLDecoder.decode(message, "UTF-8");
                } catch (Exception ignored) {
                }
                Logger.log(Logger.Level.VERBOSE, false, "HttpApi", content != null ? content : message);
            }
        }
    });

    /**
     * Builds the service on first use and returns the same instance until reset; synchronized so
     * two threads cannot both build it.
     */
    public static synchronized WaterAffairsApi getApiService(Context context) {
        final Context appContext = context.getApplicationContext();
        if (apiService == null) {
            final Gson gson = new GsonBuilder()
                .serializeNulls()
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .excludeFieldsWithModifiers(Modifier.PROTECTED)
                .registerTypeAdapterFactory(new NullableJsonTreeFactory())
                .create();
            // BODY logs headers and full bodies of both requests and responses, subject to the
            // test-mode check in the logger.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // 64 MiB (67,108,864 bytes) of response cache in the "http" storage directory, and 25
            // s for each timeout. CallbackInterceptor is added first, so the logger sees the
            // request after the callback and cache policy have changed it.
            final OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(AndroidUtils.getStorageDir(appContext, "http"), 1024 * 1024 * 64))
                .connectTimeout(25L, TimeUnit.SECONDS)
                .readTimeout(25L, TimeUnit.SECONDS)
                .writeTimeout(25L, TimeUnit.SECONDS)
                .addInterceptor(new CallbackInterceptor())
                .addInterceptor(loggingInterceptor)
                .build();
            // Read only when the service is built, so a changed base URL takes effect only after
            // reset.
            final String baseUrl = AppConfig.baseUrl;
            // Retrofit asks call adapter factories in the order added, so ApiCallAdapterFactory
            // gets the first chance at each return type and the RxJava factory handles the rest.
            apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(new ApiCallAdapterFactory())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(SchedulerUtil.scheduler()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(WaterAffairsApi.class);
        }
        return apiService;
    }

    /**
     * Drops the shared service, so that the next getApiService builds it again from the current
     * AppConfig.baseUrl (used when the server setting changes).
     */
    public static synchronized void reset() {
        apiService = null;
    }

    /**
     * Reads an ApiResponse whose "data" is JSON null as data == null for every data type: Gson's
     * own JsonObject/JsonArray adapters reject a null (ApiResponse&lt;JsonObject&gt; answers of
     * failures carry "data": null).
     */
    public static class NullableJsonTreeFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null lets Gson pick another factory for any type that is not an
            // ApiResponse.
            if (!ApiResponse.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            // getDelegateAdapter skips this factory, so the wrapper does not end up wrapping
            // itself.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // Reads the whole response into a tree first, so the "data" key can be
                    // inspected before binding.
                    JsonElement element = elementAdapter.read(in);
                    if (element != null && element.isJsonObject()) {
                        JsonObject object = element.getAsJsonObject();
                        // Example: {"code":0,"data":null} becomes {"code":0}, so the delegate
                        // leaves the data field at its default instead of passing null to a
                        // JsonObject adapter.
                        if (object.has("data") && object.get("data").isJsonNull()) {
                            object.remove("data");
                        }
                    }
                    return delegate.fromJsonTree(element);
                }
            };
        }
    }

    /**
     * Global hook used by every request made through the client; it is a plain static field, so
     * setting it takes effect on the next request.
     */
    public static RequestCallback callback;

    public static RequestCallback getCallback() {
        return callback;
    }

    public static class CallbackInterceptor implements Interceptor {

        @NonNull
        @Override
        public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
            // Read once per request, so onRequest and onResponse reach the same callback even if
            // setCallback runs in between.
            Request.Builder builder = chain.request().newBuilder();
            RequestCallback callback = getCallback();
            if (callback != null) {
                // A throwing callback is logged and ignored, so the request still goes out.
                try {
                    callback.onRequest(builder);
                } catch (Exception exception) {
                    Logger.warningWithThrowable("HttpApi", exception);
                }
            }
            // Applied after the callback, so this cache policy overrides any cache control the
            // callback set.
            builder.cacheControl(CachePolicy.REQUEST_DEFAULT);
            final Response response = chain.proceed(builder.build());
            if (callback != null) {
                try {
                    // Called with the live response before it is returned up the chain; failures
                    // here are logged and the response is still returned.
                    callback.onResponse(response);
                } catch (Exception exception) {
                    Logger.warningWithThrowable("HttpApi", exception);
                }
            }
            return response;
        }
    }

    public static void setCallback(RequestCallback callback) {
        HttpApi.callback = callback;
    }

    public interface RequestCallback {

        void onResponse(Response response);

        void onRequest(Request.Builder builder);

    }

    /**
     * Fetches url through the service and writes the body into file, overwriting existing content;
     * every outcome ends in one listener.onResult call, with a null error on success.
     */
    public static void download(Context context, final String url, final File file, final DownloadListener2 listener) {
        getApiService(context).downloadFile(url).subscribe(new ResultObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }
            @Override
            public void onSuccess(@NonNull ResponseBody result) {
                Logger.verbose("HttpApi", "download_start:%s \n\t->%s", url, file.getAbsolutePath());
                final InputStream inputStream = result.byteStream();
                // OkHttp reports -1 when the server sends no length, and that value is passed to
                // onStart unchanged.
                final long length = result.contentLength();
                // The file's parent directory must already exist; if creation fails, the error is
                // reported and the body is closed before returning.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        Logger.warning("HttpApi", "download_error:%s \n\t->%s\n%s", url, file.getAbsolutePath(), Logger.stackTraceOf(e));
                        if (listener != null) {
                            listener.onResult(e, url, file);
                        }
                        result.close();
                        return;
                    }
                }
                if (listener != null) {
                    listener.onStart(length);
                }
                try {
                    final FileOutputStream outputStream = new FileOutputStream(file);
                    // Copies in chunks of up to 16 KiB; onProgress gets the running total, not the
                    // chunk size, e.g. 16384, then 32768, and so on.
                    byte[] buffer = new byte[1024 * 16];
                    int read;
                    long total = 0;
                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                        total += read;
                        if (listener != null) {
                            listener.onProgress(total);
                        }
                    }
                    Logger.verbose("HttpApi", "download_complete:%s \n\t->%s", url, file.getAbsolutePath());
                    if (listener != null) {
                        // Success is reported before both streams are closed.
                        listener.onResult(null, url, file);
                    }
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                } catch (Exception e) {
                    // Any failure while writing or reading reports the exception; the partially
                    // written file is left in place.
                    Logger.warning("HttpApi", "download_error:%s \n\t->%s\n%s", url, file.getAbsolutePath(), Logger.stackTraceOf(e));
                    if (listener != null) {
                        listener.onResult(e, url, file);
                    }
                }
            }
            @Override
            public void onError(@NonNull Throwable error) {
                // Request-level failures, such as a network error or a rejected response, arrive
                // here, before any file work starts.
                if (listener != null) {
                    listener.onResult(error, url, file);
                }
            }
        });
    }

    /**
     * onStart and onProgress are optional; onResult ends every download and carries a null error
     * on success.
     */
    public interface DownloadListener2 {

        default void onStart(long length) {}

        default void onProgress(long progress) {}

        void onResult(Throwable error, String url, File file);

    }

}
