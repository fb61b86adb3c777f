// Stand-in for CameraX (androidx.camera:camera-core, the default methods of ImageAnalysis.Analyzer under the name the code calls).
package unnamed;

import android.graphics.Matrix;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;

public final class AnalyzerDefaults {

    private AnalyzerDefaults() {}

    /** No preferred resolution: the use case picks its own. */
    public static Size getDefaultTargetResolution(ImageAnalysis.Analyzer analyzer) {
        return null;
    }

    public static int getTargetCoordinateSystem(ImageAnalysis.Analyzer analyzer) {
        return ImageAnalysis.COORDINATE_SYSTEM_ORIGINAL;
    }

    /** The analyzer keeps no transform by default. */
    public static void updateTransform(ImageAnalysis.Analyzer analyzer, Matrix matrix) {}
}
