// Stand-in for zxing-lite (com.github.jenly1314:zxing-lite, its MultiFormatAnalyzer under the name the code calls): decodes a luminance frame with zxing's MultiFormatReader.
package unnamed;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

public class BarcodeAnalyzer extends ZxingAnalyzer {

    private final ScanOptions options;
    private final MultiFormatReader reader = new MultiFormatReader();

    public BarcodeAnalyzer(@Nullable ScanOptions options) {
        this.options = options != null ? options : new ScanOptions();
        reader.setHints(this.options.getFormats());
    }

    @Nullable
    @Override
    public Result decode(byte[] buffer, int width, int height) {
        int left = 0, top = 0, areaWidth = width, areaHeight = height;
        if (options.getScanType() == ScanOptions.SCAN_TYPE_AREA) {
            int size = (int) (Math.min(width, height) * options.getAreaScale());
            if (size > 0 && size <= Math.min(width, height)) {
                left = (width - size) / 2;
                top = (height - size) / 2;
                areaWidth = size;
                areaHeight = size;
            }
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(buffer, width, height, left, top,
                    areaWidth, areaHeight, false);
            Result result = decodeOnce(new BinaryBitmap(new HybridBinarizer(source)));
            if (result == null && options.isMultiScan()) {
                result = decodeOnce(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            }
            return result;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private Result decodeOnce(BinaryBitmap bitmap) {
        try {
            return reader.decodeWithState(bitmap);
        } catch (Exception e) {
            return null;
        }
    }
}
