/*
 * Marker interface that adds no members to GlideModule; deprecated.
 */
package unnamed;

import com.bumptech.glide.module.GlideModule;

@Deprecated
public interface CombinedListener extends GlideModule {
}
