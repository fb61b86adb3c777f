/*
 * Animates a fling on a WheelView, one step per run. The first run clamps the fling velocity to
 * plus or minus 2000; each run then shifts totalScrollY by velocity/100, bounces at the ends
 * unless wheelView.j() is true, moves velocity 20 toward zero and posts message 1000 to the view's
 * handler, and once the speed is 20 or less it calls wheelView.b() and posts 2000.
 */
package unnamed;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {
   public final WheelView wheelView;
   public final float initialVelocity;
   public float velocity;

   public SmoothScrollTask(WheelView wheelView, float initialVelocity) {
      this.wheelView = wheelView;
      this.initialVelocity = initialVelocity;
      // sentinel: the velocity is taken from initialVelocity on the first run
      this.velocity = 2.14748365E9F;
   }

   @Override
   public final void run() {
      float current;
      int offset;
      scroll: {
         if (this.velocity == 2.14748365E9F) {
            if (Math.abs(this.initialVelocity) > 2000.0F) {
               if (this.initialVelocity > 0.0F) {
                  current = 2000.0F;
               } else {
                  current = -2000.0F;
               }

               this.velocity = current;
            } else {
               this.velocity = this.initialVelocity;
            }
         }

         // The >= 0 test passes for any non-NaN velocity, so the scroll stops once its magnitude
         // is 20 or less.
         if (Math.abs(this.velocity) >= 0.0F) {
            current = Math.abs(this.velocity);
            if (current <= 20.0F) {
               break scroll;
            }
         }

         // Example: velocity 1500 gives offset 15, moving totalScrollY back by 15; velocity then
         // drops to 1480.
         offset = (int)(this.velocity / 100.0F);
         WheelView view = this.wheelView;
         view.setTotalScrollY(view.getTotalScrollY() - (float)offset);
         if (!this.wheelView.j()) {
            float itemHeight = this.wheelView.getItemHeight();
            float top = (float)(-this.wheelView.getInitPosition()) * itemHeight;
            float bottom = (float)(this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
            double totalScrollY = (double)this.wheelView.getTotalScrollY();
            double tolerance = (double)itemHeight * 0.25D;
            // Within a quarter item of an end, the bound becomes the position before this step, so
            // a step that moved toward that end is snapped back by the check below.
            if (totalScrollY - tolerance < (double)top) {
               top = this.wheelView.getTotalScrollY() + (float)offset;
            } else if ((double)this.wheelView.getTotalScrollY() + tolerance > (double)bottom) {
               bottom = this.wheelView.getTotalScrollY() + (float)offset;
            }

            if (this.wheelView.getTotalScrollY() <= top) {
               // After a bounce the decay below leaves a speed of 20, so the next run ends the
               // scroll.
               this.velocity = 40.0F;
               this.wheelView.setTotalScrollY((int)top);
            } else if (this.wheelView.getTotalScrollY() >= bottom) {
               this.wheelView.setTotalScrollY((int)bottom);
               this.velocity = -40.0F;
            }
         }

         current = this.velocity;
         if (current < 0.0F) {
            this.velocity = current + 20.0F;
         } else {
            this.velocity = current - 20.0F;
         }

         this.wheelView.getHandler().sendEmptyMessage(1000);
         return;
      }

      this.wheelView.b();
      this.wheelView.getHandler().sendEmptyMessage(2000);
   }
}
