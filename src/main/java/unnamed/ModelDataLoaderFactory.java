/*
 * Builds a Glide ModelLoader from T to Y on demand. build receives the registry and must return a
 * non-null loader.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;

/**
 * Builds a model loader for the entries of a {@link ModelLoaderRegistry}. The registry passes
 * itself, so a loader that wraps another one can look its delegate up there.
 */
public interface ModelDataLoaderFactory<T, Y> {
  @NonNull
  ModelLoader<T, Y> build(@NonNull ModelLoaderRegistry registry);
}
