/*
 * Contract with two separate tests on a View, one for acceptance and one for rejection.
 */
package unnamed;

import android.view.View;

public abstract interface ViewPredicate
{
  public abstract boolean accept(View view);
  
  public abstract boolean reject(View view);
}
