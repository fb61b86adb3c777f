/*
 * Callback built on Glide's Resource, DataSource and GlideException types. Besides the two outcome
 * methods, getModel returns an Object that the implementer chooses.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

/**
 * Receives one load outcome: a resource with its data source, or the failure.
 */
public interface ResourceCallback {
  void onResourceReady(Resource<?> resource, DataSource dataSource, boolean isLoadedFromAlternateCacheKey);
  
  void onLoadFailed(GlideException e);
  
  Object getModel();
}
