package unnamed;

import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageInfo;

public final class CameraMatrixUtil {

    /**
     * Returns an identity matrix; the image info is not used.
     */
    @NonNull
    public static Matrix createMatrixForImage(ImageInfo imageInfo) {
        // The matrix is the same for every image, whatever the image info says.
        Matrix matrix = new Matrix();
        return matrix;
    }

}
