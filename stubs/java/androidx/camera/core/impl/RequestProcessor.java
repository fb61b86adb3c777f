// Stand-in for CameraX (androidx.camera:camera-core, not served from Maven Central): capture-request processing; here only the types the code names.
package androidx.camera.core.impl;

public interface RequestProcessor {

    interface Request {
    }

    interface Callback {
    }
}
