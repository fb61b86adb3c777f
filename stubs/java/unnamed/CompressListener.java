// Stand-in for Luban (top.zibin.luban, image compression, not served by a registry): OnNewCompressListener under the name the code calls.
package unnamed;

import java.io.File;

/**
 * Told once when a compression run starts, then once per source: onSuccess with the compressed
 * file, or onError. The key is the source Uri's string.
 */
public interface CompressListener {

    void onStart();

    void onSuccess(String source, File compressFile);

    void onError(String source, Throwable e);
}
