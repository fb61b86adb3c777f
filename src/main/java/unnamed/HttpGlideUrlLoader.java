/*
 * Glide loader that fetches a GlideUrl as an InputStream by pairing it with an HttpUrlFetcher.
 * Loaders built by one Factory share its model cache, so later equal URLs are swapped for the
 * first instance stored, and the fetch timeout comes from TIMEOUT_OPTION.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class HttpGlideUrlLoader implements ModelLoader<GlideUrl, InputStream>
{
  public static final Option<Integer> TIMEOUT_OPTION;
  @Nullable
  public final ModelCache<GlideUrl, GlideUrl> modelCache;
  
  static
  {
    // Memory-only Glide option, so it does not enter the disk cache key; 2500 is used when a
    // request sets no timeout.
    TIMEOUT_OPTION = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", Integer.valueOf(2500));
  }
  
  public HttpGlideUrlLoader(@Nullable ModelCache<GlideUrl, GlideUrl> modelCache)
  {
    this.modelCache = modelCache;
  }
  
  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options)
  {
    GlideUrl url = model;
    if (modelCache != null)
    {
      // Lookups always use 0 by 0, so the cache is keyed by URL alone whatever size is requested.
      GlideUrl cached = modelCache.get(model, 0, 0);
      if (cached == null)
      {
        modelCache.put(model, 0, 0, model);
      }
      else
      {
        url = cached;
      }
    }
    int timeout = options.get(TIMEOUT_OPTION).intValue();
    return new ModelLoader.LoadData<>(url, new HttpUrlFetcher(url, timeout));
  }
  
  @Override
  public boolean handles(@NonNull GlideUrl model)
  {
    return true;
  }
  
  public static class Factory
    implements ModelLoaderFactory<GlideUrl, InputStream>
  {
    /**
     * Holds up to 500 URLs; each Factory has its own cache, shared by every loader it builds.
     */
    public final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500L);
    
    @Override
    @NonNull
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory)
    {
      return new HttpGlideUrlLoader(modelCache);
    }

    @Override
    public void teardown()
    {
      // Do nothing.
    }
  }
}
