/*
 * Glide ModelLoader that merges a list of loaders. buildLoadData collects the LoadData of every
 * loader that handles the model and builds one LoadData whose fetcher is a MultiFetcher.
 * MultiFetcher keeps a cursor into its fetchers and acts as the callback for each one. On a null
 * result or a failure it advances the cursor and reruns loadData with the stored priority and
 * callback. Failure causes gather in a list borrowed from a shared pool, and cleanup hands that
 * list back to the pool.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One loader made of several loaders for the same model and data class, as
 * {@link ModelLoaderRegistry.MultiModelLoaderFactory} builds it. The first loader that answers
 * gives the cache key, the keys of the others become alternate keys, and their fetchers are tried
 * in registration order until one of them delivers data.
 */
public class CompositeModelDataLoader<Model, Data> implements ModelLoader<Model, Data> {
  public final List<ModelLoader<Model, Data>> modelLoaders;
  public final Pools.Pool<List<Throwable>> exceptionListPool;

  public CompositeModelDataLoader(
      @NonNull List<ModelLoader<Model, Data>> modelLoaders,
      @NonNull Pools.Pool<List<Throwable>> exceptionListPool) {
    this.modelLoaders = modelLoaders;
    this.exceptionListPool = exceptionListPool;
  }

  @Nullable
  @Override
  public LoadData<Data> buildLoadData(
      @NonNull Model model, int width, int height, @NonNull Options options) {
    Key sourceKey = null;
    List<Key> alternateKeys = new ArrayList<>();
    List<DataFetcher<Data>> fetchers = new ArrayList<>(modelLoaders.size());
    for (ModelLoader<Model, Data> modelLoader : modelLoaders) {
      if (!modelLoader.handles(model)) {
        continue;
      }
      LoadData<Data> loadData = modelLoader.buildLoadData(model, width, height, options);
      if (loadData == null) {
        continue;
      }
      // The first usable loader's key becomes the source key. For example, with loaders A (does
      // not handle the model), B and C, the source key is B's, the alternates are [C's key], and
      // the fetchers are [B, C].
      if (sourceKey == null) {
        sourceKey = loadData.sourceKey;
      } else {
        alternateKeys.add(loadData.sourceKey);
      }
      fetchers.add(loadData.fetcher);
    }
    // Returns null when no loader handled the model, or when every one of them returned null
    // LoadData; a ModelLoader returns null when it cannot load the model.
    if (fetchers.isEmpty() || sourceKey == null) {
      return null;
    }
    return new LoadData<>(sourceKey, alternateKeys,
        new MultiFetcher<>(fetchers, exceptionListPool));
  }

  @Override
  public boolean handles(@NonNull Model model) {
    for (ModelLoader<Model, Data> modelLoader : modelLoaders) {
      if (modelLoader.handles(model)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return "CompositeModelDataLoader{modelLoaders="
        + Arrays.toString(modelLoaders.toArray()) + '}';
  }

  /**
   * Runs the fetchers one after the other: a failure moves on to the next one, and the load fails
   * with every cause collected only when the last one failed too.
   */
  public static class MultiFetcher<Data> implements DataFetcher<Data>, DataFetcher.DataCallback<Data> {
    public final List<DataFetcher<Data>> fetchers;
    public final Pools.Pool<List<Throwable>> throwableListPool;
    public int currentIndex;
    public Priority priority;
    public DataCallback<? super Data> callback;
    @Nullable
    public List<Throwable> exceptions;
    public boolean isCancelled;

    public MultiFetcher(
        @NonNull List<DataFetcher<Data>> fetchers,
        @NonNull Pools.Pool<List<Throwable>> throwableListPool) {
      this.throwableListPool = throwableListPool;
      // An empty fetcher list is rejected here, so getDataClass and getDataSource can always read
      // index 0.
      Preconditions.checkNotEmpty(fetchers);
      this.fetchers = fetchers;
      currentIndex = 0;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
      this.priority = priority;
      this.callback = callback;
      // A later fetcher keeps the causes that the earlier ones collected.
      if (exceptions == null) {
        exceptions = throwableListPool.acquire();
      }
      // Falls back to a fresh list when the pool has none to lend.
      if (exceptions == null) {
        exceptions = new ArrayList<>();
      }
      // Passes this MultiFetcher as the callback, so each fetcher's result comes back to
      // onDataReady or onLoadFailed here and not straight to the outer callback.
      fetchers.get(currentIndex).loadData(priority, this);
      // The callback may have been cancelled while the first fetcher started.
      if (isCancelled) {
        cancel();
      }
    }

    @Override
    public void cleanup() {
      if (exceptions != null) {
        exceptions.clear();
        throwableListPool.release(exceptions);
      }
      exceptions = null;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cleanup();
      }
    }

    @Override
    public void cancel() {
      isCancelled = true;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cancel();
      }
    }

    @NonNull
    @Override
    public Class<Data> getDataClass() {
      // Reports the first fetcher's class and source, even while a later fetcher is the one
      // running.
      return fetchers.get(0).getDataClass();
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      return fetchers.get(0).getDataSource();
    }

    @Override
    public void onDataReady(@Nullable Data data) {
      // A null result counts as a miss, not a failure: nothing is added to exceptions before the
      // next fetcher is tried.
      if (data != null) {
        callback.onDataReady(data);
      } else {
        startNextOrFail();
      }
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
      if (exceptions != null) {
        exceptions.add(e);
      }
      startNextOrFail();
    }

    public void startNextOrFail() {
      // After cancel, no further fetcher starts and the callback is not told of the failure.
      if (isCancelled) {
        return;
      }
      // With three fetchers, index 0 or 1 moves on to the next one. At index 2 the load fails with
      // a copy of the collected causes; the copy is made because cleanup clears the pooled list
      // and returns it to the pool.
      if (currentIndex < fetchers.size() - 1) {
        currentIndex++;
        loadData(priority, callback);
      } else {
        List<Throwable> causes = exceptions == null
            ? Collections.<Throwable>emptyList() : new ArrayList<>(exceptions);
        callback.onLoadFailed(new GlideException("Fetch failed", causes));
      }
    }
  }
}
