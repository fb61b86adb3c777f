/*
 * Wraps an ImageAnalysis.Analyzer. Each frame given to analyze is passed, together with the stored
 * delegate, to the static ImageAnalysis.b call. The default resolution, coordinate system and
 * transform callbacks are routed to AnalyzerDefaults, with this wrapper as the receiver.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

/** Analyzer that hands each image together with the wrapped analyzer to {@link ImageAnalysis}. */
public final class AnalyzerWrapper implements ImageAnalysis.Analyzer {
    /**
     * Set once in the constructor and final afterwards. Every frame is handed on together with
     * this same delegate.
     */
    public final ImageAnalysis.Analyzer delegate;

    public AnalyzerWrapper(ImageAnalysis.Analyzer delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void analyze(ImageProxy image) {
        // The frame is not read or closed here; all handling of the image is left to
        // ImageAnalysis.b.
        ImageAnalysis.b(this.delegate, image);
    }

    @Override
    public Size getDefaultTargetResolution() {
        return AnalyzerDefaults.getDefaultTargetResolution(this);
    }

    @Override
    public int getTargetCoordinateSystem() {
        return AnalyzerDefaults.getTargetCoordinateSystem(this);
    }

    @Override
    public void updateTransform(Matrix matrix) {
        AnalyzerDefaults.updateTransform(this, matrix);
    }
}
