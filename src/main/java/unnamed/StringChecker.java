/*
 * Defines a single test deciding whether a given input string is accepted.
 */
package unnamed;

public interface StringChecker {
    boolean accepts(String input);
}
