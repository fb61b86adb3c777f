// Stand-in for CameraX (androidx.camera:camera-core, not served from Maven Central): the configuration of a use case's input images (format, dynamic range).
package androidx.camera.core.impl;

import androidx.camera.core.DynamicRange;

public interface ImageInputConfig extends Config {

    Option<Integer> OPTION_INPUT_FORMAT = Option.create("camerax.core.imageInput.inputFormat", int.class);

    Option<DynamicRange> OPTION_INPUT_DYNAMIC_RANGE =
            Option.create("camerax.core.imageInput.inputDynamicRange", DynamicRange.class);
}
