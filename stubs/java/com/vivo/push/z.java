// Stand-in for vivo push SDK: the push engine (obfuscated name z) built from the local cache and device info; it only keeps them here.
package com.vivo.push;

import com.vivo.push.restructure.b.a;

public final class z implements k {

    private final com.vivo.push.c.a cache;
    private final a deviceInfo;

    public z(com.vivo.push.c.a cache, a deviceInfo) {
        this.cache = cache;
        this.deviceInfo = deviceInfo;
    }
}
