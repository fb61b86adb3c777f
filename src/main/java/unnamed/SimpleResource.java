/*
 * Glide Resource wrapping an existing non-null object: getSize reports a nominal 1 rather than a
 * byte count, and recycle does nothing, leaving the object usable.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
   public final T value;

   public SimpleResource(@NonNull T value) {
      this.value = Preconditions.checkNotNull(value);
   }

   @Override
   @NonNull
   public Class<T> getResourceClass() {
      return (Class<T>) this.value.getClass();
   }

   @Override
   @NonNull
   public final T get() {
      return this.value;
   }

   @Override
   public final int getSize() {
      return 1;
   }

   @Override
   public void recycle() {
   }
}
