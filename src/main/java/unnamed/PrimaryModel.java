/*
 * Adds nothing to Model except passing the Context to its constructor.
 */
package unnamed;

import android.content.Context;

/**
 * The model of type 0 in {@link ModelTypeRegistry}.
 */
public class PrimaryModel extends Model {
   public PrimaryModel(Context context) {
      super(context);
   }
}
