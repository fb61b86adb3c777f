/*
 * Base for models that keep the Context they were created with, readable both as a final field and
 * through a getter.
 */
package unnamed;

import android.content.Context;

/**
 * A model that {@link ModelTypeRegistry#createInstance} builds by its type number, with the
 * Context it was created with.
 */
public abstract class Model {
   public final Context context;

   public Model(Context context) {
      this.context = context;
   }

   public Context getContext() {
      return context;
   }
}
