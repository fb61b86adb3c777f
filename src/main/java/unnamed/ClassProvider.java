/*
 * Adds a getter for a Java Class object to the Kotlin declaration-container contract.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import kotlin.reflect.KDeclarationContainer;

public interface ClassProvider extends KDeclarationContainer {

    @NotNull Class<?> getClassType();

}
