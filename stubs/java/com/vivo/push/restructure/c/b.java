// Stand-in for vivo push SDK: the implementation (obfuscated name restructure.c.b) of restructure.c.a, built on the device info; it only keeps it here.
package com.vivo.push.restructure.c;

public class b implements a {

    private final com.vivo.push.restructure.b.a deviceInfo;

    public b(com.vivo.push.restructure.b.a deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
