/*
 * Adds nothing to Model except passing the Context to its constructor.
 */
package unnamed;

import android.content.Context;

/**
 * The model of type 3 in {@link ModelTypeRegistry}.
 */
public class QuaternaryModel extends Model {
   public QuaternaryModel(Context context) {
      super(context);
   }
}
