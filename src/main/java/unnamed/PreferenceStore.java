/*
 * A process-wide string key-value store, created lazily under LOCK from the application context.
 * It delegates to ScopedKeyValueStore on Android 10 and later and to LegacyKeyValueStore before
 * that.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class PreferenceStore {

    public static final Object LOCK = new Object();
    public static PreferenceStore instance = null;

    public final KeyValueStore store;

    public static PreferenceStore getInstance(Context context){
        synchronized (LOCK) {
            if (instance == null) {
                // Keeping the application context stops the singleton from holding on to an
                // activity passed in.
                Context app_context = context.getApplicationContext();
                instance = new PreferenceStore(app_context);
            }
        }
        return instance;
    }

    public PreferenceStore(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            store = new ScopedKeyValueStore(context);
        }else{
            store = new LegacyKeyValueStore(context);
        }
    }

    public String get(String key) {
        return store.get(key);
    }

    public void put(String key, String value) {
        store.put(key, value);
    }

    /**
     * 如过存值不等于同key值则更新数据
     * @param key
     * @param value
     */
    public void putIfChanged(String key, String value){
        String value_old = get(key);
        // A stored null always leads to a write, and so does a new null value against a non-null
        // old one.
        if (value_old == null || !value_old.equals(value)) {
            put(key, value);
        }
    }
}
