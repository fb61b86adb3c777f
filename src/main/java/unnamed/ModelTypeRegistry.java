/*
 * Maps type codes 0 to 3 to Model subclasses and builds them reflectively: createInstance finds
 * the class for a code and calls its one-argument Context constructor, even a non-public one,
 * throwing InstantiationException when the class has none.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import java.lang.reflect.Constructor;

public final class ModelTypeRegistry {
   public static final SparseArray<Class<? extends Model>> typeToClass = new SparseArray<>();

   static {
      typeToClass.put(0, PrimaryModel.class);
      typeToClass.put(1, SecondaryModel.class);
      typeToClass.put(2, TertiaryModel.class);
      typeToClass.put(3, QuaternaryModel.class);
   }

   public static Model createInstance(Context context, int type) throws Exception {
      // A code outside 0 to 3 has no mapping, so get returns null and this line throws
      // NullPointerException.
      Constructor[] constructors = typeToClass.get(type).getDeclaredConstructors();

      for(Constructor constructor : constructors) {
         Class[] parameterTypes = constructor.getParameterTypes();
         if (parameterTypes != null && parameterTypes.length == 1 && parameterTypes[0].equals(Context.class)) {
            constructor.setAccessible(true);
            return (Model) constructor.newInstance(context);
         }
      }

      throw new InstantiationException();
   }
}
