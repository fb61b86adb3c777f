// Stand-in for zxing-lite (com.github.jenly1314:zxing-lite, its DecodeConfig under the name the code calls): what and where BarcodeAnalyzer decodes.
package unnamed;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public class ScanOptions {

    /** Decode only the centred square whose side is this share of the frame's shorter side. */
    public static final int SCAN_TYPE_AREA = 0;
    /** Decode the whole frame. */
    public static final int SCAN_TYPE_FULL = 1;

    /**
     * This starts with QR codes only and multiScan off, while zxing-lite's DecodeConfig starts
     * with DecodeFormatManager.DEFAULT_HINTS, which covers several common formats, and with
     * multi-decode on.
     */
    private Map<DecodeHintType, Object> formats = ScanFormats.QR_CODE;
    private boolean multiScan;
    private float areaScale = 0.8f;
    private int scanType = SCAN_TYPE_AREA;
    private int timeout;

    public ScanOptions setFormats(Map<DecodeHintType, Object> formats) {
        this.formats = formats;
        return this;
    }

    /** When true, a frame the first pass misses is decoded once more with a second binarizer. */
    public ScanOptions setMultiScan(boolean multiScan) {
        this.multiScan = multiScan;
        return this;
    }

    public ScanOptions setAreaScale(float areaScale) {
        this.areaScale = areaScale;
        return this;
    }

    public ScanOptions setScanType(int scanType) {
        this.scanType = scanType;
        return this;
    }

    /** Kept only: with no camera, the stand-in never waits for frames. */
    public ScanOptions setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public Map<DecodeHintType, Object> getFormats() {
        return formats;
    }

    public boolean isMultiScan() {
        return multiScan;
    }

    public float getAreaScale() {
        return areaScale;
    }

    public int getScanType() {
        return scanType;
    }

    public int getTimeout() {
        return timeout;
    }
}
