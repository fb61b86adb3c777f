// Stand-in for CameraX (androidx.camera:camera-core, not served from Maven Central): a frame's dynamic range (encoding, bit depth).
package androidx.camera.core;

public final class DynamicRange {

    public static final int ENCODING_UNSPECIFIED = 0;
    public static final int BIT_DEPTH_UNSPECIFIED = 0;

    /**
     * Only the unspecified range is defined here; CameraX also defines SDR and several HDR ranges.
     */
    public static final DynamicRange UNSPECIFIED = new DynamicRange(ENCODING_UNSPECIFIED, BIT_DEPTH_UNSPECIFIED);

    private final int encoding;
    private final int bitDepth;

    public DynamicRange(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    public int getEncoding() {
        return encoding;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DynamicRange)) return false;
        DynamicRange other = (DynamicRange) o;
        return encoding == other.encoding && bitDepth == other.bitDepth;
    }

    @Override
    public int hashCode() {
        return encoding * 31 + bitDepth;
    }
}
