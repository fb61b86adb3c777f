/*
 * Contract for objects with a single no-argument initialization step.
 */
package unnamed;

public interface Initializable {

    void initialize();
}
