// Stand-in for Luban (top.zibin.luban, image compression, not served by a registry): the Luban builder under a second name the code calls.
package unnamed;

import android.content.Context;

/**
 * Same builder as {@link CompressHelper}.
 */
public class ImageCompressor extends CompressHelper {

    public ImageCompressor(Context context) {
        super(context);
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }
}
