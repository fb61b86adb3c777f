/*
 * KeyValueStore backed by a private SharedPreferences file named PREFS_NAME; get returns null for
 * a missing key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store used from Android 10 (Q) on, where shared storage is scoped: the values live in the
 * app's own preferences. A null value removes the key.
 */
public class ScopedKeyValueStore implements KeyValueStore {
    public static final String PREFS_NAME = "preference_store";

    public final SharedPreferences preferences;

    public ScopedKeyValueStore(Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String get(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public void put(String key, String value) {
        if (value == null) {
            // apply updates the in-memory map at once and writes the file in the background, so a
            // get right after put already sees the change.
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }
}
