/*
 * Holds all values in memory in a Properties that the constructor fills from the file. get never
 * touches disk, while each put rewrites the whole file.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The store used before Android 10 (Q): a properties file in the app's external files folder, or
 * in its internal one when there is no external storage. Every put writes the whole file; a file
 * that cannot be read counts as empty. A null value removes the key.
 */
public class LegacyKeyValueStore implements KeyValueStore {
    public static final String FILE_NAME = "preference_store.properties";

    public final File file;
    public final Properties values = new Properties();

    public LegacyKeyValueStore(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        this.file = new File(dir, FILE_NAME);
        load();
    }

    @Override
    public synchronized String get(String key) {
        return values.getProperty(key);
    }

    @Override
    public synchronized void put(String key, String value) {
        if (value == null) {
            // Properties cannot hold null values, so a null value becomes a removal.
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        save();
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot change what runs
     * before its own fields are set.
     */
    public final void load() {
        if (!file.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException e) {
            // Clearing drops any keys read before the failure, so a half-read file never mixes
            // into the values.
            values.clear();
        }
    }

    public final void save() {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException ignored) {
            // The values stay in memory for this run.
        }
    }
}
