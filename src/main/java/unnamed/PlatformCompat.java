/*
 * Chooses Retrofit platform behaviour once, at class load: AndroidPlatform on a Dalvik VM, and the
 * base class with lookup support on any other VM. lookupAvailable decides whether the Java 8
 * adapter and converter factories are included, and whether interface default methods are
 * recognised and then invoked through a MethodHandles.Lookup. AndroidPlatform turns lookup support
 * on from API 24, posts callbacks to the main looper, and rejects default-method calls below API
 * 26.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public class PlatformCompat {

    public static final PlatformCompat DEFAULT = detectPlatform();

    public static PlatformCompat detectPlatform() {
        // Android runtimes, including ART, report Dalvik as java.vm.name.
        return "Dalvik".equals(System.getProperty("java.vm.name")) ? new AndroidPlatform() : new PlatformCompat(true);
    }

    public final boolean lookupAvailable;
    @Nullable
    public final Constructor<MethodHandles.Lookup> lookupConstructor;

    public PlatformCompat(boolean lookupAvailable) {
        this.lookupAvailable = lookupAvailable;

        Constructor<MethodHandles.Lookup> lookupConstructor = null;
        if (lookupAvailable) {
            try {
                // The private Lookup(Class, int) constructor is made accessible to create a lookup
                // with full access; if it is missing, the field stays null and invokeDefaultMethod
                // falls back to MethodHandles.lookup().
                lookupConstructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
                lookupConstructor.setAccessible(true);
            } catch (NoClassDefFoundError | NoSuchMethodException ignored) {
            }
        }
        this.lookupConstructor = lookupConstructor;
    }

    @Nullable
    public Executor defaultCallbackExecutor() {
        return null;
    }

    public List<? extends CallAdapter.Factory> createCallAdapters(@Nullable Executor callbackExecutor) {
        ExecutorCallTransformerFactory executorFactory = new ExecutorCallTransformerFactory(callbackExecutor);
        // With lookup support, two factories are returned with the Java 8 one first; without it,
        // only the executor factory is returned.
        return lookupAvailable ? Arrays.asList(Java8CallTransformerFactory.INSTANCE, executorFactory) : Collections.singletonList(executorFactory);
    }

    public List<? extends Converter.Factory> defaultCallAdapters() {
        return lookupAvailable ? Collections.singletonList(Java8BodyConverterFactory.INSTANCE) : Collections.emptyList();
    }

    public int getDefaultAdapterCount() {
        // Matches the size of the list from defaultCallAdapters: 1 with lookup support and 0
        // without.
        return lookupAvailable ? 1 : 0;
    }

    @Nullable
    @IgnoreJRERequirement
    public Object invokeDefaultMethod(
            Method method, Class<?> declaringClass, Object object, Object... args) throws Throwable {
        final MethodHandles.Lookup lookup =
                lookupConstructor != null
                        ? lookupConstructor.newInstance(declaringClass, -1) // -1: all access modes
                        : MethodHandles.lookup();
        // unreflectSpecial followed by bindTo runs the interface's default body on object, rather
        // than dispatching to an override.
        return lookup.unreflectSpecial(method, declaringClass).bindTo(object).invokeWithArguments(args);
    }

    @IgnoreJRERequirement
    public boolean isDefaultMethod(Method method) {
        return lookupAvailable && method.isDefault();
    }

    public static final class AndroidPlatform extends PlatformCompat {
        @Override
        public Executor defaultCallbackExecutor() {
            return new MainThreadExecutor();
        }

        public AndroidPlatform() {
            // API 24 and 25 report lookup support, yet invokeDefaultMethod below still rejects
            // them.
            super(Build.VERSION.SDK_INT >= 24);
        }

        public static final class MainThreadExecutor implements Executor {
            public final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r) {
                // Each runnable is queued on the main looper and never runs inline on the calling
                // thread.
                handler.post(r);
            }
        }

        @Nullable
        @Override
        public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object, Object... args)
                throws Throwable {
            if (Build.VERSION.SDK_INT < 26) {
                throw new UnsupportedOperationException(
                        "Calling default methods on API 24 and 25 is not supported");
            }
            return super.invokeDefaultMethod(method, declaringClass, object, args);
        }
    }

    public static PlatformCompat get() {
        return DEFAULT;
    }
}
