/*
 * Mutable static settings with starting values, grouped into nested holders by topic; none are
 * final, so any code can overwrite them at runtime.
 */
package unnamed;

public class Defaults {
    public static boolean enabled;
    public static float threshold = 0.3f;
    public static float maxSize = 256;
    public static int mode = 1;

    public static class Limits {
        public static int timeout = 120;
        public static int retries = 6;
    }

    public static class Scale {
        public static float minScale = 1.0f;
        public static float maxScale = 10.0f;
    }
}
