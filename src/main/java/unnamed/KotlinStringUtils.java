/*
 * Empty class: it declares no fields, constructors or methods beyond the default.
 */
package unnamed;

public class KotlinStringUtils {
}
