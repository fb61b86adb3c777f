/*
 * Checks the platform helper on a plain JVM: which platform is detected, how the lookupAvailable
 * flag decides which call adapters and converter factories are offered, and whether default
 * interface methods are recognized.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Comparator;
import java.util.List;

/** The rules of first-commit platform helpers that need no Android. */
public class SystemRulesTest {

    @Test
    public void platformOffTheAndroidVmIsTheBaseWithLookupAndNoCallbackExecutor() {
        // The test JVM does not report the Android VM name, so detection returns the base
        // platform, with lookup available and no callback executor.
        PlatformCompat platform = PlatformCompat.detectPlatform();
        assertFalse(platform instanceof PlatformCompat.AndroidPlatform);
        assertTrue(platform.lookupAvailable);
        assertNull(platform.defaultCallbackExecutor());
    }

    @Test
    public void lookupPutsTheJava8FactoriesFirstAndCountsThem() throws Exception {
        PlatformCompat withLookup = new PlatformCompat(true);
        // With lookup, the Java 8 call factory comes first and the executor-based factory second,
        // even when the executor argument is null.
        List<?> adapters = withLookup.createCallAdapters(null);
        assertEquals(2, adapters.size());
        assertSame(Java8CallTransformerFactory.INSTANCE, adapters.get(0));
        assertTrue(adapters.get(1) instanceof ExecutorCallTransformerFactory);
        // The reported default count matches the size of the defaults list, whose first entry is
        // the Java 8 body converter factory.
        assertEquals(withLookup.defaultCallAdapters().size(), withLookup.getDefaultAdapterCount());
        assertSame(Java8BodyConverterFactory.INSTANCE, withLookup.defaultCallAdapters().get(0));
        // List.sort has a default body and List.size is abstract, so only sort counts as a default
        // method.
        assertTrue(withLookup.isDefaultMethod(List.class.getMethod("sort", Comparator.class)));
        assertFalse(withLookup.isDefaultMethod(List.class.getMethod("size")));

        PlatformCompat without = new PlatformCompat(false);
        List<?> only = without.createCallAdapters(null);
        assertEquals(1, only.size());
        assertTrue(only.get(0) instanceof ExecutorCallTransformerFactory);
        assertTrue(without.defaultCallAdapters().isEmpty());
        assertEquals(0, without.getDefaultAdapterCount());
        assertNull(without.lookupConstructor);
        // Without lookup, no method is treated as a default method, not even a real one such as
        // List.sort.
        assertFalse("no default methods without lookup", without.isDefaultMethod(List.class.getMethod("sort", Comparator.class)));
    }
}
