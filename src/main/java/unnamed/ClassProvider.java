package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes the Java Class behind a declaration container. The annotation requires a non-null
 * result.
 */
public interface ClassProvider extends DeclarationContainer {

    @NotNull Class<?> getClassType();

}
