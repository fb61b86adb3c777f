/*
 * Reports how many processors the Java runtime says the process can use.
 */
package unnamed;

public final class CpuUtils {

    public static int availableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }
}
