/*
 * Static wrapper that passes a Context to an AudioRecord.Builder and returns the result for
 * chaining.
 */
package unnamed;

import android.content.Context;
import android.media.AudioRecord;

public final class AudioRecordBuilderHelper {

    public static AudioRecord.Builder setContext(AudioRecord.Builder builder, Context context) {
        return builder.setContext(context);
    }
}
