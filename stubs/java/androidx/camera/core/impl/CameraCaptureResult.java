// Stand-in for CameraX (androidx.camera:camera-core, not served from Maven Central): the result of a capture request; only named here.
package androidx.camera.core.impl;

/**
 * Empty here; the CameraX interface reports the capture's auto-focus, exposure, white-balance and
 * flash states and its timestamp.
 */
public interface CameraCaptureResult {
}
