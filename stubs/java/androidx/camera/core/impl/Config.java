// Stand-in for CameraX (androidx.camera:camera-core, not served from Maven Central): typed option keys of a use-case configuration.
package androidx.camera.core.impl;

public interface Config {

    /**
     * Options here compare only by identity; CameraX options compare by id, value class and token.
     */
    final class Option<T> {
        private final String id;
        private final Class<?> valueClass;

        private Option(String id, Class<?> valueClass) {
            this.id = id;
            this.valueClass = valueClass;
        }

        public static <T> Option<T> create(String id, Class<?> valueClass) {
            return new Option<>(id, valueClass);
        }

        public String getId() {
            return id;
        }

        public Class<?> getValueClass() {
            return valueClass;
        }
    }

    boolean containsOption(Option<?> id);

    /** @throws IllegalArgumentException when the option is not set */
    <T> T retrieveOption(Option<T> id);

    <T> T retrieveOption(Option<T> id, T valueIfMissing);
}
