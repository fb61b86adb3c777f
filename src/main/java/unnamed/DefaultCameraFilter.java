/*
 * CameraX camera filter that delegates list filtering to CameraFilters.a and takes its identifier
 * from CameraFilterDefaults.
 */
package unnamed;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.CameraFilters;
import androidx.camera.core.impl.Identifier;

import java.util.List;

public final class DefaultCameraFilter implements CameraFilter {

    @Override
    public final List filter(List cameras) {
        return CameraFilters.a(cameras);
    }

    @Override
    public Identifier getIdentifier() {
        return CameraFilterDefaults.defaultIdentifier(this);
    }
}
