package unnamed;

import java.util.concurrent.Future;

/**
 * A {@link Future} that is also a {@link ResourceTarget}.
 */
public interface RenderFuture<R> extends Future<R>, ResourceTarget<R> {
}
