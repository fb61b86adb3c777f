// Stand-in for CameraX (androidx.camera:camera-core, the default getIdentifier of CameraFilter under the name the code calls).
package unnamed;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.Identifier;

public final class CameraFilterDefaults {

    private CameraFilterDefaults() {}

    public static Identifier defaultIdentifier(CameraFilter filter) {
        return CameraFilter.DEFAULT_ID;
    }
}
