/*
 * Static readers for the input options of a CameraX ImageInputConfig.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.impl.ImageInputConfig;
import androidx.core.util.Preconditions;

public final class ImageInputConfigHelper {

    /**
     * Falls back to DynamicRange.UNSPECIFIED when the option is absent; checkNotNull throws if the
     * stored value is null.
     */
    @NonNull
    public static DynamicRange getInputDynamicRange(ImageInputConfig imageInputConfig) {
        return Preconditions.checkNotNull(
                imageInputConfig.retrieveOption(ImageInputConfig.OPTION_INPUT_DYNAMIC_RANGE,
                        DynamicRange.UNSPECIFIED));
    }

    public static boolean hasDynamicRangeOption(ImageInputConfig imageInputConfig) {
        return imageInputConfig.containsOption(ImageInputConfig.OPTION_INPUT_DYNAMIC_RANGE);
    }

    /**
     * No default is given, so retrieval fails if the input format option was never set.
     */
    public static int getInputFormat(ImageInputConfig imageInputConfig) {
        return imageInputConfig.retrieveOption(ImageInputConfig.OPTION_INPUT_FORMAT);
    }
}
