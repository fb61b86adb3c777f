/*
 * Holds one shared instance in INSTANCE; the class declares nothing else.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class Companion {
   @NotNull
   public static final Companion INSTANCE = new Companion();
}
