/*
 * Glide resource encoder that saves a GifDrawable by writing the raw GIF bytes from its getBuffer
 * to the target file. It declares SOURCE as its encode strategy, meaning the original data is
 * stored.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * 向本地磁盘中写入GifDrawable资源
 */
public class GifDrawableEncoder implements ResourceEncoder<GifDrawable> {
  @NonNull
  @Override
  public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
    return EncodeStrategy.SOURCE;
  }

  /**
   * Returns false instead of throwing when writing the file fails with an IOException, which
   * reports the disk write as unsuccessful to the caller.
   */
  @Override
  public boolean encode(@NonNull Resource<GifDrawable> resource, @NonNull File file, @NonNull Options options) {
    GifDrawable drawable = resource.get();
    boolean success;
    try {
      ByteBufferUtil.toFile(drawable.getBuffer(), file);
      success = true;
    } catch (IOException e) {
      success = false;
    }
    return success;
  }
}
