/*
 * Adds nothing to Model and only passes the Context up to Model's constructor.
 */
package unnamed;

import android.content.Context;

/**
 * The model of type 1 in {@link ModelTypeRegistry}.
 */
public class SecondaryModel extends Model {
   public SecondaryModel(Context context) {
      super(context);
   }
}
