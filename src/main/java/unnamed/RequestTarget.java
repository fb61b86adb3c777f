/*
 * Base Glide-style Target whose load and lifecycle callbacks do nothing and which stores the
 * Request set on it, leaving onResourceReady, getSize and removeCallback to subclasses.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import com.bumptech.glide.request.Request;

@Deprecated
public abstract class RequestTarget<Z> implements Target<Z> {

    /**
     * getRequest returns whatever setRequest last stored, including null.
     */
    private Request request;

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onStart() { }

    @Override
    public void onStop() { }

    @Override
    public void onDestroy() { }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Override
    @Nullable
    public Request getRequest() {
        return request;
    }
}
