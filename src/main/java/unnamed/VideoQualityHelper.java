/*
 * isAffected returns false for every quirk, without reading its argument.
 */
package unnamed;

import androidx.camera.video.internal.compat.quirk.VideoQualityQuirk;

public final class VideoQualityHelper {
   public static boolean isAffected(VideoQualityQuirk quirk) {
      return false;
   }
}
