// Stand-in for CameraX video (androidx.camera:camera-video, not served from Maven Central): a device quirk about video quality; only named here.
package androidx.camera.video.internal.compat.quirk;

public interface VideoQualityQuirk {
}
