/*
 * Adds nothing to Model; its constructor only forwards the Context to Model's.
 */
package unnamed;

import android.content.Context;

/**
 * The model of type 2 in {@link ModelTypeRegistry}.
 */
public class TertiaryModel extends Model {
   public TertiaryModel(Context context) {
      super(context);
   }
}
