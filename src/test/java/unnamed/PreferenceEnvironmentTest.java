/*
 * Robolectric tests of PreferenceStore and AppEnvironment. PreferenceStore is a shared instance
 * over a scoped key-value store, with a write that skips unchanged values, and AppEnvironment's
 * getters fill a null field once and then return what is stored. Both keep state in static or
 * singleton fields, so reset clears them after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The shared preference store (one instance, writes only what changed) and the environment's values filled in once and cached. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceEnvironmentTest {

    @After
    public void reset() {
        // Clearing the static instance and each cached field lets the next test see them unset
        // again.
        PreferenceStore.instance = null;
        AppEnvironment env = AppEnvironment.getInstance();
        env.config = null;
        env.context = null;
        env.debugMode = null;
        env.enabledFlag = null;
    }

    @Test
    public void preferenceStoreIsOneSharedScopedInstance() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStore.getInstance(context);
        assertSame(store, PreferenceStore.getInstance(context));
        assertTrue(store.store instanceof ScopedKeyValueStore);
    }

    @Test
    public void putIfChangedWritesOnlyANewOrDifferentValue() {
        List<String> writes = new ArrayList<>();
        // Overriding put records every write that putIfChanged passes on.
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication()) {
            @Override
            public void put(String key, String value) {
                writes.add(key + "=" + value);
                super.put(key, value);
            }
        };
        store.putIfChanged("k", "a");
        // Writing the same a again is skipped.
        store.putIfChanged("k", "a");
        store.putIfChanged("k", "b");
        assertEquals("b", store.get("k"));
        // Null differs from b, so it is written, and the value reads back as null.
        store.putIfChanged("k", null);
        assertNull(store.get("k"));
        assertEquals(List.of("k=a", "k=b", "k=null"), writes);
    }

    @Test
    public void environmentFillsUnsetValuesOnceAndKeepsThem() {
        AppEnvironment env = AppEnvironment.getInstance();
        AppConfig config = env.getConfig();
        assertSame(config, env.getConfig());
        assertTrue(env.getEnabledFlag());
        // Once set, the field is returned as it is, because the getter fills only a null field.
        env.enabledFlag = false;
        assertFalse(env.getEnabledFlag());

        Context context = RuntimeEnvironment.getApplication();
        // Marks the app debuggable in its ApplicationInfo.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // With no context set, debug mode is filled in as false and cached.
        assertFalse(env.getDebugMode());
        env.setContext(context);
        // Setting the context does not refresh the cached false.
        assertFalse(env.getDebugMode());
        env.debugMode = null;
        // With the field cleared, the getter takes the debuggable flag from the context.
        assertTrue(env.getDebugMode());
    }
}
