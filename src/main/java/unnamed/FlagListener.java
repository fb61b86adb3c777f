package unnamed;

import androidx.annotation.RestrictTo;

public interface FlagListener extends BaseListener {
  /**
   * Only library, library-group and subclass code may call onToggle.
   */
  @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
  boolean onToggle(boolean enabled);
}
