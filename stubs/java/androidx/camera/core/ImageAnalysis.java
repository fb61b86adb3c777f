// Stand-in for CameraX (androidx.camera:camera-core, not served from Maven Central): the frame-analysis use case; here only its Analyzer type and the call that feeds it a frame.
package androidx.camera.core;

import android.graphics.Matrix;
import android.util.Size;

public final class ImageAnalysis {

    /** Analysis coordinates are those of the original frame. */
    public static final int COORDINATE_SYSTEM_ORIGINAL = 0;

    private ImageAnalysis() {}

    public interface Analyzer {
        void analyze(ImageProxy image);

        /**
         * Abstract here, while in CameraX these three are default methods: null,
         * COORDINATE_SYSTEM_ORIGINAL and a no-op.
         */
        Size getDefaultTargetResolution();

        int getTargetCoordinateSystem();

        void updateTransform(Matrix matrix);
    }

    /** Hands one frame to the analyzer (the name the code calls). */
    public static void b(Analyzer analyzer, ImageProxy image) {
        analyzer.analyze(image);
    }
}
