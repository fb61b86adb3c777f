/*
 * getSubListOrNull ignores its source and returns null; createFilter wraps the source's sub-list
 * in a new SubLists.Filter.
 */
package unnamed;

import java.util.List;

public final class SubListHelper {
   public static List getSubListOrNull(SubLists.Source source) {
      return null;
   }

   public static SubLists.Filter createFilter(SubLists.Source source) {
      return new SubLists.Filter(source.getSubList());
   }
}
