// Stand-in for CameraX (androidx.camera:camera-core, not served from Maven Central): picks cameras out of the available ones.
package androidx.camera.core;

import androidx.camera.core.impl.Identifier;

import java.util.List;

public interface CameraFilter {

    Identifier DEFAULT_ID = Identifier.create(new Object());

    /** The list holds the cameras' infos; the stand-in keeps the type raw, as the code's override does. */
    @SuppressWarnings("rawtypes")
    List filter(List cameras);

    /**
     * Abstract here; in CameraX this is a default method returning DEFAULT_ID.
     */
    Identifier getIdentifier();
}
