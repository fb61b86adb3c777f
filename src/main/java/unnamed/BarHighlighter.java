/*
 * Turns touches on a bar chart into MPAndroidChart highlights. getHighlight lets the base
 * highlighter pick the nearest entry, with distance measured on the x axis alone; for a stacked
 * data set it then calls getHighlightByTouchPoint, which uses getClosestHighlightIndex to choose
 * the stack segment under the touch's y value and builds a new highlight carrying that stack index
 * and the segment's pixel position.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;

public class BarHighlighter extends ChartHighlighter<BarDataProvider> {
   public BarHighlighter(BarDataProvider chart) {
      super(chart);
   }

   /**
    * Returns the index of the first range containing value, else the nearer end: 0 for values at
    * or below the last range's top, the last index above it. With ranges [0,5], [5,12], [12,20],
    * value 7 gives 1, 25 gives 2 and -3 gives 0; null or empty input gives 0.
    */
   public int getClosestHighlightIndex(Range[] ranges, float value) {
      if (ranges == null) {
         return 0;
      } else if (ranges.length == 0) {
         return 0;
      } else {
         Range closest;
         if (!(value > ranges[Math.max(ranges.length - 1, 0)].to)) {
            closest = ranges[0];
         } else {
            closest = ranges[Math.max(ranges.length - 1, 0)];
         }

         for (int i = 0; i < ranges.length; i++) {
            if (ranges[i].contains(value)) {
               return i;
            }
         }
         // Reference comparison with ranges[0]; with a single range both outcomes are 0.
         return closest == ranges[0] ? 0 : ranges.length - 1;
      }
   }

   @Override
   public BarData getData() {
      return this.mChart.getBarData();
   }

   @Override
   public float getDistance(float x1, float y1, float x2, float y2) {
      return Math.abs(x1 - x2);
   }

   @Override
   public Highlight getHighlight(float x, float y) {
      Highlight high = super.getHighlight(x, y);
      if (high == null) {
         return null;
      } else {
         MPPointD pos = this.getValsForTouch(x, y);
         IBarDataSet set = this.mChart.getBarData().getDataSetByIndex(high.getDataSetIndex());
         if (set.isStacked()) {
            return this.getHighlightByTouchPoint(high, set, (float) pos.x, (float) pos.y);
         } else {
            // The touch position is needed only for stacked sets, so it goes back to the MPPointD
            // pool here.
            MPPointD.recycleInstance(pos);
            return high;
         }
      }
   }

   public Highlight getHighlightByTouchPoint(Highlight high, IBarDataSet set, float xVal, float yVal) {
      BarEntry entry = set.getEntryForXValue(xVal, yVal);
      if (entry == null) {
         return null;
      } else if (entry.k() == null) {
         return high;
      } else {
         Range[] ranges = entry.getRanges();
         if (ranges.length <= 0) {
            return null;
         } else {
            int stackIndex = this.getClosestHighlightIndex(ranges, yVal);
            Transformer transformer = this.mChart.a(set.N());
            float x = high.h();
            Range range = ranges[stackIndex];
            // The stacked highlight marks the touched value's stack entry at the top of its range.
            MPPointD pixels = transformer.getPixelForValues(x, range.to);
            Highlight stackedHigh = new Highlight(entry.getX(), entry.getY(), (float) pixels.x, (float) pixels.y, high.getDataSetIndex(), stackIndex, set.N());
            MPPointD.recycleInstance(pixels);
            return stackedHigh;
         }
      }
   }
}
