/*
 * Holds one shared, empty OkHttp CacheControl that requests can use as an explicit no-directive
 * cache policy.
 */
package unnamed;

import okhttp3.CacheControl;

/**
 * Cache-Control values HttpApi puts on requests.
 */
public final class CachePolicy {

    private CachePolicy() {
    }

    /**
     * No directive: the request carries no Cache-Control header, so OkHttp's cache follows the
     * server's own caching headers.
     */
    public static final CacheControl REQUEST_DEFAULT = new CacheControl.Builder().build();
}
