/*
 * Glide-style target contract: it receives load callbacks, reports its size through
 * SizeReadyCallback, stores its request, and gets lifecycle events via LifecycleListener.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

public interface Target<R> extends LifecycleListener {
    void onLoadStarted(@Nullable Drawable placeholder);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onResourceReady(@NonNull R data,
            @Nullable Transition<? super R> imageTransition);

    void onLoadCleared(@Nullable Drawable placeholder);

    /**
     * Size arrives through the callback rather than as a return value, so it can come later;
     * removeCallback withdraws a pending callback.
     */
    void getSize(@NonNull SizeReadyCallback next);

    void removeCallback(@NonNull SizeReadyCallback next);

    void setRequest(@Nullable Request mRequest);

    @Nullable
    Request getRequest();
}
