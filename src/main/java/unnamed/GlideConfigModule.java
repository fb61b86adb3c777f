/*
 * Glide module base that leaves the builder's default options unchanged and keeps manifest module
 * parsing on by returning true.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public abstract class GlideConfigModule extends AbstractGlideModule implements GlideModule {

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {}

  public boolean isManifestParsingEnabled() {
    return true;
  }
}
