// Stand-in for CameraX (androidx.camera:camera-core, not served from Maven Central): metadata of a camera frame; here only its rotation.
package androidx.camera.core;

public interface ImageInfo {

    int getRotationDegrees();
}
