/*
 * Refresh component contract with one toggle callback that takes the new enabled state and returns
 * a boolean.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import com.scwang.smart.refresh.layout.api.RefreshComponent;

public interface FlagListener extends RefreshComponent {
  @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
  boolean onToggle(boolean enabled);
}
