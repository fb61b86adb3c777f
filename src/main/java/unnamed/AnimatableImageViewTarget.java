/*
 * Glide view target that shows loaded resources in an ImageView and, when a resource is
 * Animatable, keeps it playing in step with the target's lifecycle. Load events route through
 * updateResource, which hands display to the subclass's showResource and then records or clears
 * the current animatable. onStart and onStop resume and halt that animation.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class AnimatableImageViewTarget<Z> extends ViewTarget<ImageView, Z> implements Transition.ViewAdapter {
  @Nullable
  public Animatable animatable;

  public AnimatableImageViewTarget(ImageView view) {
    super(view);
  }

  @Override
  public void onLoadStarted(@Nullable Drawable placeholder) {
    super.onLoadStarted(placeholder);
    updateResource(null);
    setDrawable(placeholder);
  }

  @Override
  public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
    // A transition that returns true has already put the resource on the view, so only its
    // animation is picked up; otherwise the resource is shown directly.
    if (transition == null || !transition.transition(resource, this)) {
      updateResource(resource);
    } else {
      applyAnimatable(resource);
    }
  }

  @Override
  public void onStart() {
    if (animatable != null) {
      animatable.start();
    }
  }

  @Override
  public void onStop() {
    if (animatable != null) {
      animatable.stop();
    }
  }

  public final void updateResource(@Nullable Z resource) {
    showResource(resource);
    applyAnimatable(resource);
  }

  @Override
  public void onLoadCleared(@Nullable Drawable placeholder) {
    super.onLoadCleared(placeholder);
    /* turn off animation while placeholder set */
    if (animatable != null) {
      animatable.stop();
    }
    updateResource(null);
    setDrawable(placeholder);
  }

  @Override
  public void onLoadFailed(@Nullable Drawable errorDrawable) {
    super.onLoadFailed(errorDrawable);
    updateResource(null);
    setDrawable(errorDrawable);
  }

  @Override
  @Nullable
  public Drawable getCurrentDrawable() {
    return view.getDrawable();
  }

  @Override
  public void setDrawable(Drawable drawable) {
    view.setImageDrawable(drawable);
  }

  public abstract void showResource(@Nullable Z resource);

  /**
   * Non-animatable or null resources clear the field, so lifecycle callbacks stop touching a
   * previous animation.
   */
  public final void applyAnimatable(@Nullable Z resource) {
    if (resource instanceof Animatable) {
      animatable = (Animatable) resource;
      animatable.start();
    } else {
      animatable = null;
    }
  }
}
