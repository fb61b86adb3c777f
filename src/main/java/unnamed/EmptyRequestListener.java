/*
 * Glide transition that never animates: transition returns false, telling Glide to set the
 * resource on the view itself. One shared listener and one factory live in static fields;
 * getFactory and Factory.build cast them to the caller's type argument, which the listener never
 * uses.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class EmptyRequestListener<R> implements Transition<R> {
   public static final TransitionFactory<?> emptyFactory = new EmptyRequestListener.Factory<>();
   public static final EmptyRequestListener<?> emptyListener = new EmptyRequestListener<>();

   public static <R> TransitionFactory<R> getFactory() {
      return (TransitionFactory<R>) emptyFactory;
   }

   @Override
   public boolean transition(R current, Transition.ViewAdapter adapter) {
      return false;
   }

   public static class Factory<R> implements TransitionFactory<R> {
      @Override
      public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
         return (Transition<R>) EmptyRequestListener.emptyListener;
      }
   }
}
