// Stand-in for CameraX (androidx.camera:camera-core, not served from Maven Central): ready-made camera filters; here the one that keeps every camera.
package androidx.camera.core.impl;

import java.util.List;

public final class CameraFilters {

    private CameraFilters() {}

    /** Keeps every camera (CameraX's ANY filter, under the name the code calls). */
    @SuppressWarnings("rawtypes")
    public static List a(List cameras) {
        return cameras;
    }
}
