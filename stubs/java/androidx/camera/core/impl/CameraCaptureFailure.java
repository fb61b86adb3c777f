// Stand-in for CameraX (androidx.camera:camera-core, not served from Maven Central): why a capture request failed; only named here.
package androidx.camera.core.impl;

/**
 * Empty here; the CameraX class carries the reason the capture failed.
 */
public class CameraCaptureFailure {
}
