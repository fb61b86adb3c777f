// Stand-in for zxing-lite (com.github.jenly1314:zxing-lite, its DecodeFormatManager under the name the code calls): zxing decode hints per code family.
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ScanFormats {

    /** QR codes only, UTF-8, trying harder. */
    public static final Map<DecodeHintType, Object> QR_CODE = hints(Collections.singletonList(BarcodeFormat.QR_CODE));

    private ScanFormats() {}

    private static Map<DecodeHintType, Object> hints(List<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> map = new EnumMap<>(DecodeHintType.class);
        map.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        map.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        map.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return Collections.unmodifiableMap(map);
    }
}
