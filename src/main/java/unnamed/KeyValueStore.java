/*
 * Minimal string-keyed storage contract; LegacyKeyValueStore implements it over a properties file.
 */
package unnamed;

/**
 * Where {@link PreferenceStore} keeps its string values. A missing key reads as null.
 */
public interface KeyValueStore {

    String get(String key);

    void put(String key, String value);
}
