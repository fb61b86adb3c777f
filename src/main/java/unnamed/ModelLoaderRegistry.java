/*
 * Holds an ordered list of factory entries, each tied to a model class and a data class, and
 * builds loaders from the entries whose classes accept the requested ones. When several entries
 * match, their loaders are joined into one composite loader; when only one matches, its loader is
 * returned alone. A factory may call back into the registry while it builds, so the entries being
 * built are tracked in activeEntries and skipped to stop endless recursion. If a build throws,
 * that set is cleared.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pools;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.util.Preconditions;

public class ModelLoaderRegistry {
  /**
   * Order matters: build and getModelLoaders visit entries from front to back, so earlier entries
   * come first in the composite loader.
   */
  public final List<Entry<?, ?>> entries = new ArrayList<>();
  /**
   * Holds the entries whose factory is building right now, so a nested lookup made from inside
   * that factory skips them. The synchronized methods can re-enter on the same thread because Java
   * monitors are reentrant.
   */
  public final Set<Entry<?, ?>> activeEntries = new HashSet<>();

  public final Pools.Pool<List<Throwable>> throwableListPool;
  public final MultiModelLoaderFactory factory;
  public static final MultiModelLoaderFactory DEFAULT_FACTORY = new MultiModelLoaderFactory();
  public static final ModelLoader<Object, Object> EMPTY_MODEL_LOADER = new EmptyModelLoader();

  public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> throwableListPool) {
    this(throwableListPool, DEFAULT_FACTORY);
  }

  @VisibleForTesting
  public ModelLoaderRegistry(
      @NonNull Pools.Pool<List<Throwable>> throwableListPool,
      @NonNull MultiModelLoaderFactory factory) {
    this.throwableListPool = throwableListPool;
    this.factory = factory;
  }

  /** 在末尾追加注册一个模型加载器工厂。 */
  public synchronized <Model, Data> void append(
      @NonNull Class<Model> modelClass,
      @NonNull Class<Data> dataClass,
      @NonNull ModelDataLoaderFactory<? extends Model, ? extends Data> factory) {
    add(modelClass, dataClass, factory, /*append=*/ true);
  }

  public final <Model, Data> void add(
      @NonNull Class<Model> modelClass,
      @NonNull Class<Data> dataClass,
      @NonNull ModelDataLoaderFactory<? extends Model, ? extends Data> factory,
      boolean append) {
    Entry<Model, Data> entry = new Entry<>(modelClass, dataClass, factory);// 创建实体对象
    // With append true the entry goes to the end; otherwise it is inserted at index 0 and is
    // visited before all others.
    entries.add(append ? entries.size() : 0, entry);// 追加到末尾或插入到开头
  }

  /** 返回能处理给定类的模型加载器；若只有被跳过的条目则返回空加载器，否则抛出异常。 */
  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized <Model, Data> ModelLoader<Model, Data> build(
      @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
    try {
      List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
      boolean ignoredAnyEntries = false;
      // 遍历所有的实体对象
      for (Entry<?, ?> entry : entries) {
        if (activeEntries.contains(entry)) {
          // The skip is remembered so that, if nothing else matches, an empty loader is returned
          // instead of an exception.
          ignoredAnyEntries = true;
          continue;
        }
        if (entry.handles(modelClass, dataClass)) {
          // The entry is marked before building and unmarked after, so only the factory call
          // itself sees it as active.
          activeEntries.add(entry);
          loaders.add(this.<Model, Data>build(entry));
          activeEntries.remove(entry);
        }
      }
      if (loaders.size() > 1) {
        return factory.build(loaders, throwableListPool);
      } else if (loaders.size() == 1) {
        return (ModelLoader<Model, Data>) loaders.get(0);
      } else if (ignoredAnyEntries) {
        return emptyModelLoader();
      } else {
        throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
      }
    } catch (Throwable t) {
      // Clearing on failure stops a thrown build from leaving entries marked, which would make
      // later lookups skip them.
      activeEntries.clear();
      throw t;
    }
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized <Model> List<ModelLoader<Model, ?>> getModelLoaders(
      @NonNull Class<Model> modelClass) {
    try {
      List<ModelLoader<Model, ?>> loaders = new ArrayList<>();
      for (Entry<?, ?> entry : entries) {
        if (activeEntries.contains(entry)) {
          continue;
        }
        if (entry.handles(modelClass)) {
          activeEntries.add(entry);
          // The data class is not checked here, so each entry for a compatible model class adds
          // one loader.
          loaders.add(this.<Model, Object>build((Entry<Model, Object>) entry));
          activeEntries.remove(entry);
        }
      }
      return loaders;
    } catch (Throwable t) {
      activeEntries.clear();
      throw t;
    }
  }

  @NonNull
  public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
    List<Class<?>> result = new ArrayList<>();
    for (Entry<?, ?> entry : entries) {
      // Each data class appears once, in the order of the first entry that registered it.
      if (!result.contains(entry.dataClass) && entry.handles(modelClass)) {
        result.add(entry.dataClass);
      }
    }
    return result;
  }

  /**
   * Asks the entry's factory to build against this registry, so the factory can look up further
   * loaders; checkNotNull makes a factory that returns null fail at once.
   */
  @NonNull
  public final <Model, Data> ModelLoader<Model, Data> build(@NonNull Entry<?, ?> entry) {
    // noinspection unchecked cast to a known correct type
    return Preconditions.checkNotNull(((ModelDataLoaderFactory<Model, Data>) entry.factory).build(this));
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static <Model, Data> ModelLoader<Model, Data> emptyModelLoader() {
    return (ModelLoader<Model, Data>) EMPTY_MODEL_LOADER;
  }

  public static class Entry<Model, Data> {
    public final Class<Model> modelClass;
    public final Class<Data> dataClass;
    public final ModelDataLoaderFactory<? extends Model, ? extends Data> factory;

    public Entry(
        @NonNull Class<Model> modelClass,
        @NonNull Class<Data> dataClass,
        @NonNull ModelDataLoaderFactory<? extends Model, ? extends Data> factory) {
      this.modelClass = modelClass;
      this.dataClass = dataClass;
      this.factory = factory;
    }

    public boolean handles(@NonNull Class<?> modelClass) {
      // Matching uses isAssignableFrom, so an entry registered for Object handles a String model,
      // but not the reverse.
      return this.modelClass.isAssignableFrom(modelClass);
    }

    public boolean handles(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
      return handles(modelClass) && this.dataClass.isAssignableFrom(dataClass);
    }
  }

  /**
   * Only wraps the loader list in a composite loader; the second constructor accepts a different
   * factory in its place.
   */
  public static class MultiModelLoaderFactory {
    @NonNull
    public <Model, Data> CompositeModelDataLoader<Model, Data> build(
        @NonNull List<ModelLoader<Model, Data>> modelLoaders,
        @NonNull Pools.Pool<List<Throwable>> throwableListPool) {
      return new CompositeModelDataLoader<>(modelLoaders, throwableListPool);
    }
  }

  /**
   * Never produces load data and handles no model, so it adds nothing when it is returned.
   */
  public static class EmptyModelLoader implements ModelLoader<Object, Object> {
    @Nullable
    @Override
    public LoadData<Object> buildLoadData(
        @NonNull Object o, int width, int height, @NonNull Options options) {
      return null;
    }

    @Override
    public boolean handles(@NonNull Object o) {
      return false;
    }
  }
}
