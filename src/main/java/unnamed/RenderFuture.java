package unnamed;

import java.util.concurrent.Future;
import com.bumptech.glide.request.target.Target;

/**
 * A {@link Future} that is also a {@link ResourceTarget}.
 */
public interface RenderFuture<R> extends Future<R>, Target<R> {
}
