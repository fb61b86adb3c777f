/*
 * Static wrapper reporting whether the platform has silenced the recording client described by a
 * configuration.
 */
package unnamed;

import android.media.AudioRecordingConfiguration;

public final class AudioRecordingHelper {
   public static boolean isClientSilenced(AudioRecordingConfiguration config) {
      return config.isClientSilenced();
   }
}
